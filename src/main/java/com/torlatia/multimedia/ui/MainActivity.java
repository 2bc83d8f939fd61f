/*
 * Hosts the app's main screen: a navigation drawer whose seven entries either swap an info,
 * privacy or legal fragment into the content frame or open an external page, with a radios
 * fragment shown at first launch. onCreate builds the drawer from two parallel arrays. Drawer taps
 * go through DrawerItemClickListener to selectItem, which switches on the tapped index. The static
 * POSICION_ACTIVE, shared with the back, home and resume handlers, decides whether a tap is
 * handled again. Lifecycle callbacks start and stop the Appoxee, Flurry, Google Analytics and
 * comScore sessions in matching pairs.
 */
package com.torlatia.multimedia.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.appoxee.Appoxee;
import com.appoxee.AppoxeeManager;
import com.appoxee.asyncs.initAsync;
import com.comscore.Analytics;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.torlatia.multimedia.R;
import com.torlatia.multimedia.adapters.MenuListAdapter;
import com.torlatia.multimedia.utils.Utils;

public class MainActivity extends AppCompatActivity {
	
	public static final String TAG = MainActivity.class.getName();
	
	private Tracker tracker;
	
	/**
	 * Index of the last drawer entry handled by selectItem, or -1 when none is active; a tap on
	 * the same index is ignored until something resets it to -1.
	 */
	public static int POSICION_ACTIVE;
	
	/**
	 * Each activity instance creates its own fragment objects, and selectItem reuses them on every
	 * tap.
	 */
	FragmentInfo fragmentInfo = new FragmentInfo();
	FragmentRadios fragmentRadios = new FragmentRadios();
	FragmentPrivacy fragmentPrivacy = new FragmentPrivacy();
	FragmentLegal fragmentLegal = new FragmentLegal();

	/**
	 * title and icon are parallel: index i gives the text and picture of drawer row i, and the
	 * same i is the case handled in selectItem.
	 */
	private String[] title;
	private int[] icon;
	
	private ActionBar mActionBar;
	/**
	 * Static, so these point at the views of the most recently created activity instance.
	 */
	public static DrawerLayout mDrawerLayout;
	public static ListView mDrawerList;
	public static MenuListAdapter mMenuAdapter;
	
	public static final String APP_KEY = "YOUR_APPOXEE_APP_KEY";
	public static final String SECRET_KEY = "YOUR_APPOXEE_SECRET_KEY";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.drawer_main);
		
		//Get actionBar
		mActionBar = getSupportActionBar();
		//Set icon actionBar
		mActionBar.setIcon(R.drawable.icon_actionbar);
		//Set Background Color actionBar
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setTitle("");

		// The order here fixes the switch cases in selectItem: 0 rates the app, 1 to 3 show
		// fragments, 4 to 6 open social pages.
		title = new String[]{
			getResources().getString(R.string.titulo_menu_valorar),	
			getResources().getString(R.string.titulo_menu_informacion),
			getResources().getString(R.string.titulo_menu_privacidad), 
			getResources().getString(R.string.titulo_menu_aviso), 
			getResources().getString(R.string.titulo_menu_facebook), 
			getResources().getString(R.string.titulo_menu_twiter), 
			getResources().getString(R.string.titulo_menu_youtube)				
		};

		icon = new int[] {
				R.drawable.star,
				R.drawable.info,
				R.drawable.privacy,
				R.drawable.warning,
				R.drawable.facebook,
				R.drawable.tuirer,
				R.drawable.youtube
		};
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer);
		
		mMenuAdapter = new MenuListAdapter(this, title, icon);
		
		mDrawerList.setAdapter(mMenuAdapter);
		
		// A cache color hint of 0 makes the list draw its real background while scrolling instead
		// of a solid color.
		mDrawerList.setCacheColorHint(0);
		
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Only on first creation; after recreation the fragment manager restores the shown
		// fragment itself, and replacing it here would discard that state.
		if (savedInstanceState == null) {
			android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.content_frame, fragmentRadios);
			ft.commit();
			mDrawerList.setItemChecked(0, true);
			mDrawerLayout.closeDrawer(mDrawerList);
		}
		
		//Servicio Appoxee
		try {
			initAsync lo = new initAsync(getApplicationContext(),  
	    			APP_KEY,
	    			SECRET_KEY,
	    			"com.torlatia.multimedia.ui.MainActivity",
	    			true);
	    	lo.execute();
			
			/* enable Appoxee debug mode */
			AppoxeeManager.setDebug(true);
			
			Log.i(TAG, "START APPOXXE");
			
		} catch (Exception e) {
			Log.i(TAG, "START fail APPOXXE" + e);
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Appoxee.onStart();
		// Opens a Flurry session that onStop closes; both calls take this activity.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
		EasyTracker.getInstance().activityStart(this);
		// selectItem sends events through this tracker, so it relies on onStart having run before
		// any drawer tap.
		tracker = EasyTracker.getTracker();
	}
	
	@Override
	protected void onRestart() {		
		super.onRestart();
	}
	
	@Override 
	protected void onStop() { 
		super.onStop(); 
		Appoxee.onStop(); 
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting on every resume means that after returning from an external page, for example
		// the Facebook entry at index 4, tapping that entry again opens it again.
		POSICION_ACTIVE = -1;
		Analytics.notifyEnterForeground();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.notifyExitForeground();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The radios fragment's media player service is stopped whenever the activity is
		// destroyed, including recreation.
		FragmentRadios.stopMediaPlayerService();			
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The extras are read but not kept; the point of a new intent here is to empty the back
		// stack through cleanStack.
		super.onNewIntent(intent);
		//Get extras passed in the Intent
		intent.getExtras();
		
		//limpiar todos los fragman.
		cleanStack();
	}
	
	/**
	 * Handles a drawer tap at position. Fragment entries queue a replace on one transaction;
	 * external entries start another activity; each entry then logs to Flurry, comScore and Google
	 * Analytics.
	 */
	private void selectItem(int position) {
		
		 // Tapping the entry already active does nothing but close the drawer below.
		 if ((POSICION_ACTIVE != position)) {
			//recoge posicion ultimo menu
			POSICION_ACTIVE = position;
			FragmentTransaction ft;
			
	    	// A transaction is opened for every position, and for entries 0 and 4 to 6 it is
	    	// committed with no operations.
	    	ft = getFragmentManager().beginTransaction();
        
			switch (position) {
			case 0:
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
				// NO_HISTORY keeps the store screen off the back stack once the user leaves it,
				// and NEW_TASK with MULTIPLE_TASK open it in a separate task.
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="
									+ getPackageName())));
				}
				
				// comScore errors are caught and logged so they cannot stop the Google Analytics
				// event after them.
				FlurryAgent.logEvent("Navegación/Valorar App");
				try {
					//Categoria, Accion, Etiqueta
					Utils.logHiddenComScore("Accion", "ValorarApp", "");
				} catch (Exception e) {
					Log.i("Error:", "MainActivity."+e.getMessage());
				}
				
				tracker.sendEvent("Navegación", "Valorar App", "", (long) 0);
				break;
			case 1:
				// When the stack already has an entry, popBackStack is queued before the commit at
				// the end, so the old entry is popped first and then the new one is pushed;
				// switching from Info to Privacy therefore leaves one entry, not two.
				if (getFragmentManager().getBackStackEntryCount() == 0) {
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.replace(R.id.content_frame, fragmentInfo).addToBackStack("Info");
				} else {
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.replace(R.id.content_frame, fragmentInfo).addToBackStack("Info");
					Utils.sDisableFragmentAnimations = true;
					getFragmentManager().popBackStack();
					Utils.sDisableFragmentAnimations = false;
				}
				
				FlurryAgent.logEvent("Navegación/Información");
				try {
					//Categoria, Accion, Etiqueta
					Utils.logHiddenComScore("Accion", "Informacion", "");
				} catch (Exception e) {
					Log.i("Error:", "MainActivity."+e.getMessage());
				}
				
				tracker.sendEvent("Navegación", "Información", "", (long) 0);
				break;
			case 2:
				if (getFragmentManager().getBackStackEntryCount() == 0) {
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.replace(R.id.content_frame, fragmentPrivacy).addToBackStack("Privacy");
				} else {
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.replace(R.id.content_frame, fragmentPrivacy).addToBackStack("Privacy");
					Utils.sDisableFragmentAnimations = true;
					getFragmentManager().popBackStack();
					Utils.sDisableFragmentAnimations = false;
				}
				
				FlurryAgent.logEvent("Navegación/Política de Privacidad");
				try {
					//Categoria, Accion, Etiqueta
					Utils.logHiddenComScore("Accion", "PoliticaDePrivacidad", "");
				} catch (Exception e) {
					Log.i("Error:", "MainActivity."+e.getMessage());
				}
				
				tracker.sendEvent("Navegación", "Política de Privacidad", "", (long) 0);
				break;
			case 3:
				if (getFragmentManager().getBackStackEntryCount() == 0) {
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.replace(R.id.content_frame, fragmentLegal).addToBackStack("Legal");
				} else {
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.replace(R.id.content_frame, fragmentLegal).addToBackStack("Legal");
					Utils.sDisableFragmentAnimations = true;
					getFragmentManager().popBackStack();
					Utils.sDisableFragmentAnimations = false;
				}
				
				FlurryAgent.logEvent("Navegación/Aviso Legal");
				try {
					//Categoria, Accion, Etiqueta
					Utils.logHiddenComScore("Accion", "AvisoLegal", "");
				} catch (Exception e) {
					Log.i("Error:", "MainActivity."+e.getMessage());
				}
				
				tracker.sendEvent("Navegación", "Aviso Legal", "", (long) 0);
				break;
			case 4:
				Uri uriUrlFace = Uri.parse(getResources().getString(R.string.URL_facebook));
				Intent launchBrowserFace = new Intent(Intent.ACTION_VIEW, uriUrlFace);
				startActivity(launchBrowserFace);
				
				FlurryAgent.logEvent("Navegación/Seguir en Facebook");
				try {
					//Categoria, Accion, Etiqueta
					Utils.logHiddenComScore("Accion", "Seguir/Facebook", "");
				} catch (Exception e) {
					Log.i("Error:", "MainActivity."+e.getMessage());
				}
				
				tracker.sendEvent("Navegación", "Seguir en Facebook", "", (long) 0);
				break;
			case 5:
				Uri uriUrlTwitter = Uri.parse(getResources().getString(R.string.URL_twitter));
				Intent launchBrowserTwitter = new Intent(Intent.ACTION_VIEW, uriUrlTwitter);
				startActivity(launchBrowserTwitter);
				
				FlurryAgent.logEvent("Navegación/Seguir en Twitter");
				try {
					//Categoria, Accion, Etiqueta
					Utils.logHiddenComScore("Accion", "Seguir/Twitter", "");
				} catch (Exception e) {
					Log.i("Error:", "MainActivity."+e.getMessage());
				}
				
				tracker.sendEvent("Navegación", "Seguir en Twitter", "", (long) 0);
				break;
			case 6:
				Uri uriUrlYoutube = Uri.parse(getResources().getString(R.string.URL_youtube));
				Intent launchBrowserYoutube = new Intent(Intent.ACTION_VIEW, uriUrlYoutube);
				startActivity(launchBrowserYoutube);
				
				FlurryAgent.logEvent("Navegación/Seguir en YouTube");
				try {
					//Categoria, Accion, Etiqueta
					Utils.logHiddenComScore("Accion", "Seguir/Youtube", "");
				} catch (Exception e) {
					Log.i("Error:", "MainActivity."+e.getMessage());
				}
				
				tracker.sendEvent("Navegación", "Seguir en YouTube", "", (long) 0);
				break;
			default:
				break;
			}
			
			// Committing with state loss allowed avoids an exception if the tap arrives after
			// state was saved, at the cost of the change not being restored.
			ft.commitAllowingStateLoss();
			
			// Highlights the tapped row, external entries included.
			mDrawerList.setItemChecked(position, true);
		}		
			
		// Runs for every tap, handled or not.
		mDrawerLayout.closeDrawer(mDrawerList);
	}
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
			selectItem(position);
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu's toggle button opens the drawer if closed and closes it if open.
		if (item.getItemId() == R.id.toggle_button) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            	mDrawerLayout.closeDrawer(mDrawerList);
            } else {            	
            	mDrawerLayout.openDrawer(mDrawerList);
            }
            
        } else if (item.getItemId() == android.R.id.home ) {     
        	// Home resets the active index so the entry left behind can be chosen again, then pops
        	// one fragment.
        	POSICION_ACTIVE = -1;
        	mDrawerLayout.closeDrawer(mDrawerList);
        	getFragmentManager().popBackStack();
        }		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {	
		
		// With the drawer open, back only closes it. Otherwise an empty stack falls through to the
		// default behavior, which leaves the activity; a non-empty one pops a single entry and
		// clears the active index.
		int count = getFragmentManager().getBackStackEntryCount();
		
		if (count == 0) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
	        	mDrawerLayout.closeDrawer(mDrawerList);
	        } else {
	        	POSICION_ACTIVE = -1;
	    		super.onBackPressed();
	        }	
		} else {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
	        	mDrawerLayout.closeDrawer(mDrawerList);
	        } else {
	        	POSICION_ACTIVE = -1;
	    		getFragmentManager().popBackStack();
	        }	
		}	
	}
		
	/**
	 * Returns true when getPackageInfo finds the named package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Pops every back stack entry at once; a null name with the inclusive flag clears the whole
	 * stack synchronously, leaving whatever fragment was added without a back stack entry.
	 */
	public void cleanStack(){
    	getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    } 
}

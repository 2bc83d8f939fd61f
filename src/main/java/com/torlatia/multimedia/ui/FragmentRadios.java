package com.torlatia.multimedia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appoxee.asyncs.alias.AliasInvocationClass;
import com.appoxee.asyncs.alias.DeviceAliasCallback;
import com.appoxee.asyncs.tags.DeviceTagsCallback;
import com.appoxee.asyncs.tags.TagsInvocationClass;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.torlatia.multimedia.R;
import com.torlatia.multimedia.RadiosData;
import com.torlatia.multimedia.adapters.MenuListAdapter;
import com.torlatia.multimedia.model.entities.RadioStation;
import com.torlatia.multimedia.services.MediaPlayerService;
import com.torlatia.multimedia.utils.PlsParser;
import com.torlatia.multimedia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows the stations from RadiosData, starts and stops MediaPlayerService, and keeps
 * the play state both in static fields and in the "UIData" preferences. It implements the tag and
 * alias callbacks used for the notification opt-in.
 */
public class FragmentRadios extends Fragment implements DeviceTagsCallback, DeviceAliasCallback {
	
	private static Activity activity;
    private Tracker tracker;
    private ProgressBar bar;
    private Dialog progressDialog;
    public static View view;
    public static List<RadioStation> radios;
    public static final String TAG = FragmentRadios.class.getName();
    MediaPlayerReceiver mpReceiver;
    private BroadcastReceiver connectionBroadcastReceiver;
    private CallStateListener callStateListener;
    private int intentos = 0;
    
    public static final String TAG_APPOXEE = "test_tag";
    public static final String ALIAS_APPOXEE = "android_test";
	
    // Whether a radio station is currently playing
    static boolean isPlaying = false;
    // Var to store current playing radio station position
    static int currentPlayingPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "OnCreate");
		super.onCreate(savedInstanceState);
		activity = getActivity();
		SharedPreferences prefs = getActivity().getSharedPreferences(MenuListAdapter.PREFERENCES_APPOXEE, Context.MODE_PRIVATE);  
		Boolean firstrun = prefs.getBoolean("firstRunApp", true);
		// removeTagAppoxee runs before the dialog, so the device starts untagged until the user
		// accepts. Both buttons write firstRunApp=false so the prompt appears once. Cancelling
		// with back finishes the activity without writing the flag, so the prompt returns on the
		// next launch.
		if(firstrun){
			removeTagAppoxee();
			AlertDialog alert = new AlertDialog.Builder(getActivity())
		    .setTitle("¡Imagen Radio te mantiene en sintonía!")
		    .setMessage("¿Deseas recibir notificaciones sobre las últimas noticias de Imagen Radio?")
		    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	SharedPreferences prefs = getActivity().getSharedPreferences(MenuListAdapter.PREFERENCES_APPOXEE, Context.MODE_PRIVATE);  
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("firstRunApp", false);
					editor.commit();
		        	addTagsAppoxee();
		        	dialog.dismiss();
		        }
		     })
		    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        	SharedPreferences prefs = getActivity().getSharedPreferences(MenuListAdapter.PREFERENCES_APPOXEE, Context.MODE_PRIVATE);  
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("firstRunApp", false);
					editor.commit();
		            removeTagAppoxee();
		            dialog.dismiss();
		        }
		     }).show();
	    	// Touching outside would otherwise cancel the dialog and, through the cancel listener,
	    	// finish the activity.
	    	alert.setCanceledOnTouchOutside(false);
	    	alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getActivity().finish();
				}
			});
		}
	}
	
	/**
	 * This uses the static activity, so onCreate must have run. The two get calls only produce log
	 * output through the callbacks below. The stored PREFERENCES_APPOXEE_ACTIVE flag records the
	 * user's choice.
	 */
	public void addTagsAppoxee(){
		Log.i(TAG, "ESTABLECE LOS TAGS Y ALIAS"+TAG_APPOXEE);
		TagsInvocationClass.getApplicationTagsAsync(this);
		TagsInvocationClass.getDeviceTagsAsync(this);
		ArrayList<String> array = new ArrayList<String>();
		array.add(TAG_APPOXEE);
		TagsInvocationClass.setDeviceTagsAsync(this, array);
		AliasInvocationClass.setDeviceAliasAsync(this, ALIAS_APPOXEE);
		SharedPreferences prefs = activity.getSharedPreferences(MenuListAdapter.PREFERENCES_APPOXEE, Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(MenuListAdapter.PREFERENCES_APPOXEE_ACTIVE, true);
		editor.commit();
	}
	
	public void removeTagAppoxee(){
		Log.i(TAG, "Elimina TAGS Y ALIAS");
		TagsInvocationClass.getApplicationTagsAsync(this);
		TagsInvocationClass.getDeviceTagsAsync(this);
		ArrayList<String> array = new ArrayList<String>();
		array.add(TAG_APPOXEE);
		TagsInvocationClass.removeDeviceTagsAsync(this, array);
		AliasInvocationClass.removeDeviceAliasAsync(this);
		SharedPreferences prefs = activity.getSharedPreferences(MenuListAdapter.PREFERENCES_APPOXEE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(MenuListAdapter.PREFERENCES_APPOXEE_ACTIVE, false);
		editor.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("LifeCycle", "OnCreateView");
		// With no container the fragment has no UI, and view and radios keep whatever value they
		// had before.
		if (container == null) {
            return null;
        }
		// Defining fragment view by inflating fragment_radios.xml layout
		view = inflater.inflate(R.layout.fragment_radios, container, false);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		// Defining custom font type
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				getResources().getString(R.string.font_name));
		txt_title.setTypeface(font);
		// Defining radios ArrayList, to handling all radios data in one object
		radios = new ArrayList<RadioStation>();				
		// Loading app UI
		for (int i = 0; i < RadiosData.radiosSize; i++) {
			// pos is a per-iteration copy that the anonymous listeners below capture; the loop
			// variable i changes, so it cannot be captured.
			int pos = i;
			// Entries are added in RadiosData order, so a position in radios is also a valid index
			// into every RadiosData array. onPostExecute relies on this when it reads titles,
			// messages and icons by position.
			radios.add(
					pos,
					new RadioStation(getString(RadiosData.urls_pls[pos]),
							getString(RadiosData.radios_titles[pos]), null, null, null, null,
							getString(RadiosData.motto[pos]), RadiosData.views[pos], false, false,
							getString(RadiosData.title[pos])));
			// Defining radiologo layout
			LinearLayout frame_radio = (LinearLayout) view
					.findViewById(RadiosData.views[pos]);
			// Defining radioloco buttons
			ImageView btn_play = (ImageView) frame_radio
					.findViewById(R.id.btn_play);
			ImageView btn_stop = (ImageView) frame_radio
					.findViewById(R.id.btn_stop);
			// Defining radio logo imageview
			ImageView img_radio = (ImageView) frame_radio
					.findViewById(R.id.img_radio);
			// Defining radioloco share button
			ImageView btn_share = (ImageView) frame_radio
					.findViewById(R.id.btn_share);
			// Defining textview to display "Escuchando/Aquí estoy" string
			TextView txt_playing = (TextView) frame_radio
					.findViewById(R.id.txt_playing);
			// Setting radiologo image
			img_radio.setImageResource(RadiosData.radios_icons[pos]);
			// Defing custom font type
			txt_playing.setTypeface(font);
			// Marquee settings
			txt_playing.setSelected(true);
			// Setting message by radio station
			txt_playing.setText(RadiosData.radios_messages[pos]);
			// Reloading app state trough shared preferences
			SharedPreferences prefs = getActivity().getSharedPreferences(
					"UIData", Context.MODE_PRIVATE);
			isPlaying = prefs.getBoolean("isPlaying", false);
			// -1 is the same "nothing playing" value written by stopMediaPlayerService, so with
			// the defaults no station matches pos below.
			currentPlayingPosition = prefs.getInt("positionPlaying", -1);
			Log.i("isPlaying", "" + isPlaying);
			Log.i("currentPlayingPosition", "" + currentPlayingPosition);
			//Evaluating if radio station is playing and updating app UI in consecuence
			if (isPlaying && currentPlayingPosition == pos) {
				// Set correct radioloco buttons status 
				btn_play.setImageResource(R.drawable.play_pressed);
				btn_stop.setImageResource(R.drawable.stop);
				// Marking the selected radioloco
				frame_radio.setBackgroundResource(R.color.background_selected);
				// Showing the playing controls
				showPlayingControl(pos, view);
				Log.i("OnCreateView", "SET PLAYING "
						+ radios.get(pos).getTitle());
			} else {
				// Set correct radioloco buttons status
				btn_play.setImageResource(R.drawable.play);
				btn_stop.setImageResource(R.drawable.stop_pressed);
				// Unmarking the other radiolocos
				frame_radio.setBackgroundResource(R.color.background_stations);
				// Hiding the playing controls, then showing again those of a station playing above
				hideAllPlayingControls(view);
				if (isPlaying && currentPlayingPosition < pos) showPlayingControl(currentPlayingPosition, view);
				Log.i("OnCreateView", "NOT PLAYING "
						+ radios.get(pos).getTitle());
			}
			// Defining on_click listeners
			// Play button listener
			btn_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checking internet connection
					if (Utils.isNetworkAvailable(getActivity())) {
						// While a station is playing, play is ignored; playing another station
						// needs stop first or a tap on its logo. isPlaying becomes true only after
						// the download finishes, so taps during "Sintonizando..." still start a
						// new play.
						if (!isPlaying) {
							// Playing the radio station
							playRadio(view, pos);
							Log.i("ClickListener", "btn_play: Play Radio");
						}else{
							Log.i("ClickListener", "btn_play: NO Play");
						}
					} else {
						Toast.makeText(getActivity(),
								getActivity().getResources().getString(R.string.offline_message),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			// Stop button listener
			btn_stop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stopping radio station
					stopMediaPlayerService();
				}
			});
			//Share button listener
			btn_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//Checking internet connection
					if (Utils.isNetworkAvailable(getActivity())) {
						// Checking if radio station list to open is available
						if (radios.get(pos).getPlay_list() == null || radios.get(pos).getPlay_list().isEmpty()) {
							//Downloading list to open
							new DownloadPlsAndShare().execute(pos);
						} else {
							share(pos);
						}
					} else {
						Toast.makeText(getActivity(),
								getActivity().getResources().getString(R.string.offline_message),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			// Frame logo listener
			img_radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Controlling if the play,stop and share button are already
					// displayed
					if (radios.get(pos).getShowControls()) {
						// If are displayed then the ui is updated and the
						// controls are hidden
						hideAllPlayingControls(view);
					} else {
						// If are not displayed then the UI is updated and the radloco controls are showed
						showPlayingControl(pos, view);
						// Controlling if Internet is available
						if (Utils.isNetworkAvailable(getActivity())) {
							// Controlling if the radio station is not playing
							if (pos != currentPlayingPosition) {
								// Playing the radio station
								playRadio(view, pos);
								Log.i("ClickListener", "frameRadio: Play Radio");
							} else {
								Log.i("POS", "" + pos);
								Log.i("ClickListener", "frameRadio: NO PLAY");
							}
						} else {
							Toast.makeText(
									getActivity(),
									getActivity().getString(
											R.string.offline_message),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			});
		}
		return view;
	}

	// Method called when the fragment is being displayed in the screen
	@Override
	public void onStart() {
		super.onStart();
		//Broadcast for detecting internet connection loss
		connectionBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Boolean noConnectivity = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				if (noConnectivity) {
					Log.d("Conectividad", "No hay  conectividad");
					// Stopping servicio
					stopMediaPlayerService();
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(R.string.offline_message),
							Toast.LENGTH_LONG).show();
				} else {
					Log.d("Conectividad", "Se recuperá la conectividad");
				}
			}
		};
		getActivity().registerReceiver(connectionBroadcastReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcast for detecting service media state messages
		mpReceiver = new MediaPlayerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("START_PLAYING");
		intentFilter.addAction("ERROR");
		intentFilter.addAction("INFO");
		intentFilter.addAction("STOP");
		getActivity().registerReceiver(mpReceiver, intentFilter);
		// Broadcast for detecting incoming call
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Only CALL_STATE_RINGING is acted on. Cancelling the progress dialog there goes through
		// its cancel listener and stops the service.
		tm.listen(callStateListener = new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		// Google tracker
		EasyTracker.getInstance().setContext(getActivity());
		tracker = EasyTracker.getTracker();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("LifeCycle", "onResume");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("LifeCycle", "onConfigChanged");
		try {
			Utils.logHiddenComScore("Accion", "Configuracion", "");
		} catch (Exception e) {
			Log.i("Error:", "MainActivity." + e.getMessage());
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onStop() {
		Log.i("LifeCycle", "onSTOP");
		// Unregestiring broadcast
		getActivity().unregisterReceiver(connectionBroadcastReceiver);
		getActivity().unregisterReceiver(mpReceiver);
		((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE))
				.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.i("LifeCycle", "OnDestroy");
		super.onDestroy();
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	public void playRadio(View view, int position) {
		// Resetting intentos here makes every user-started play begin with the first play-list
		// entry. Only receiver retries keep the counter.
		intentos = 0;
		// Stopping service if necessary
		stopMediaPlayerService();
		// Getting clicked radio station logo layout
		LinearLayout frame_radio = (LinearLayout) view.findViewById(radios.get(
				position).getLayout());
		ImageView btn_play = (ImageView) frame_radio
				.findViewById(R.id.btn_play);
		ImageView btn_stop = (ImageView) frame_radio
				.findViewById(R.id.btn_stop);
		// Marking the selected layout
		btn_play.setImageResource(R.drawable.play_pressed);
		btn_stop.setImageResource(R.drawable.stop);
		frame_radio.setBackgroundResource(R.color.background_selected);
		// Launching background tasks to download the .pls file
		DownloadPlsAndPlay my_task = new DownloadPlsAndPlay();
		// Executing task
		// Controlling android version of the device to add seriall or
		// paralellism
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			my_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
		} else {
			my_task.execute(position);
		}
		// Registrando play
		FlurryAgent.logEvent("Play/" + radios.get(position).getTitle());
		try {
			Utils.logComScore("Navegacion", "Play", radios.get(position)
					.getTitle());
		} catch (Exception e) {
			Log.i("Error:", "MainActivity." + e.getMessage());
		}
		// tracker is assigned in onStart, so playRadio requires onStart to have run.
		tracker.sendEvent("Play", radios.get(position).getTitle(), "", (long) 0);
	}

	// Stopping appliaction service
	public static void stopMediaPlayerService() {
		Log.d("SERVICE", "STOP SERVICE LAUNCHED");
		activity.stopService(new Intent(activity,
				MediaPlayerService.class));
		// Saving in Shared Preferences that the app is not playing. This is
		// useful for reloading app state when restarting the app.
		SharedPreferences prefs = activity.getSharedPreferences("UIData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isPlaying", false);
		editor.putInt("positionPlaying", -1);
		editor.commit();
		isPlaying = false;
		currentPlayingPosition = -1;
		Log.i("isPlaying", "" + isPlaying);
		Log.i("currentPlayingPosition", "" + currentPlayingPosition);
		// Loop to reset all radio stations layout to default checking
		// if there is something that is not by default
		for (RadioStation r : radios) {
			LinearLayout frame_radio = (LinearLayout) view.findViewById(r
					.getLayout());
			ImageView btn_play = (ImageView) frame_radio
					.findViewById(R.id.btn_play);
			ImageView btn_stop = (ImageView) frame_radio
					.findViewById(R.id.btn_stop);
			frame_radio.setBackgroundResource(R.color.background_stations);
			btn_play.setImageResource(R.drawable.play);
			btn_stop.setImageResource(R.drawable.stop_pressed);
		}
	}

	// Hiding UI elements for all radio stations logos (play,stop,share buttons)
	public void hideAllPlayingControls(View view) {
		// Looping trough all stations
		for (int i = 0; i < radios.size(); i++) {
			// Getting radio station layout
			LinearLayout frame_radio = (LinearLayout) view.findViewById(radios
					.get(i).getLayout());
			// Getting UI elements to hide
			LinearLayout playing_controls = (LinearLayout) frame_radio
					.findViewById(R.id.playing_controls);
			TextView title = (TextView) frame_radio.findViewById(R.id.texttitle);
			TextView motto = (TextView) frame_radio.findViewById(R.id.textMotto);
			playing_controls.setVisibility(View.INVISIBLE);
			int GRID_ITEM_HEIGHT = Math.round(getResources().getDimension(
					R.dimen.grid_item_height));
			frame_radio.getLayoutParams().height = GRID_ITEM_HEIGHT;
			title.setVisibility(View.VISIBLE);
			motto.setVisibility(View.VISIBLE);
			title.setText(radios.get(i).getShort_title());
			motto.setText(radios.get(i).getMotto());
			radios.get(i).setShowControls(false);
		}
	}

	// Showing UI elements for a single radio station logo (play,stop,share
	// buttons)
	// taking care of hiding the other radio station logos UI elements
	public void showPlayingControl(int position, View view) {
		// Looping trough all the radio stations
		for (int i = 0; i < radios.size(); i++) {
			// Getting radio station layout
			LinearLayout frame_radio = (LinearLayout) view.findViewById(radios
					.get(i).getLayout());
			// Getting UI elements
			LinearLayout playing_controls = (LinearLayout) frame_radio
					.findViewById(R.id.playing_controls);
			TextView title = (TextView) frame_radio.findViewById(R.id.texttitle);
			TextView motto = (TextView) frame_radio.findViewById(R.id.textMotto);
			// If layout is the one of the selected station then UI is updated
			//else UI is reverted to default (hiding UI elements are part of the other radio station layout)  
			if (i == position) {
				title.setVisibility(View.GONE);
				motto.setVisibility(View.GONE);
				playing_controls.setVisibility(View.VISIBLE);
				int GRID_ITEM_HEIGHT = Math.round(getResources().getDimension(
						R.dimen.grid_itemPlaying_height));
				ViewGroup.LayoutParams params = frame_radio.getLayoutParams();
				params.height = GRID_ITEM_HEIGHT;
				radios.get(i).setShowControls(true);
			} else {
				playing_controls.setVisibility(View.INVISIBLE);
				int GRID_ITEM_HEIGHT = Math.round(getResources().getDimension(
						R.dimen.grid_item_height));
				frame_radio.getLayoutParams().height = GRID_ITEM_HEIGHT;
				title.setVisibility(View.VISIBLE);
				motto.setVisibility(View.VISIBLE);
				radios.get(i).setShowControls(false);
			}
		}
	}

	// Share method. Launch the share menu to share over various social networks
	// or share via mail,messages,bluetooth, etc
	public void share(int pos) {
		// Controlling if the .pls file where download
		if (radios.get(pos).getPlay_list().size() != 0) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent
					.putExtra(Intent.EXTRA_SUBJECT,
							radios.get(pos)
									.getTitle());
			sharingIntent.putExtra(
					Intent.EXTRA_TEXT,
					"Estoy escuchando "
							+ radios.get(pos).getTitle()
							+ ": "
							+ radios.get(pos)
									.getPlay_list().get(0));
			startActivity(Intent.createChooser(sharingIntent, "¡Compártelo!"));
			// Registering share
			FlurryAgent.logEvent("Share/"
					+ radios.get(pos).getTitle());
			try {
				Utils.logComScore("Navegacion", "Share", radios
						.get(pos).getTitle());
			} catch (Exception e) {
				Log.i("Error:", "MainActivity." + e.getMessage());
			}
			tracker.sendEvent("Share",
					radios.get(pos)
							.getTitle(), "", (long) 0);
		} else {
			// If the .pls file didnt download correctly then an error message is displayed 
			createErrorDialog();
		}
	}
	
	
	// Method for creating customs progreesdialog. The dialog message is
	// customized and setted by a method attribute with the custom text
	public void createDialog(String message) {
		// Creating dialog
		progressDialog = new Dialog(getActivity());
		// Removing title bar
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.dialog_loading);
		// Setting dialog characteristics
		progressDialog.setCancelable(true);
		// Not canceled when user touches outside the dialog
		progressDialog.setCanceledOnTouchOutside(false);
		// Alpha 180 out of 255 leaves the black about 70% opaque.
		ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
		dialogColor.setAlpha(180);
		progressDialog.getWindow().setBackgroundDrawable(
				dialogColor);
		// Getting and configuring the the dialog progresbar
		bar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
		bar.setMax(100);
		bar.setProgress(0);
		// Setting the textView custom font
		TextView message_dialog = (TextView) progressDialog
				.findViewById(R.id.dialog_message);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				getResources().getString(R.string.font_name));
		message_dialog.setTypeface(font);
		// Setting the dialog message
		message_dialog.setText(message);
		// Cancelling by back press, or from CallStateListener on an incoming call, also stops
		// playback. The field is nulled, which is why most callers check progressDialog for null
		// before using it.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.i("RADIOS", "DIALOG CANCELED");
				stopMediaPlayerService();
				progressDialog = null;
			}
		});
	}

	// Method to create error dialogs. This dialog is used when error triggers
	// such as Damaged internetl file, Conexion loss and an error related with
	// the playing radio station
	public void createErrorDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle("¡Ocurrió un Error!")
				.setMessage("Verifica tu conexión a internet")
				.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	// Inner class to implement logic for downloading a .pls file in background
	// returning the radio statio position in the overall radio stations
	// ArrayList when the download fish
	private class DownloadPlsAndPlay extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			createDialog("Sintonizando...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... pos) {
			int position = pos[0];
			PlsParser parser = new PlsParser(radios.get(position),
					getActivity());
			RadioStation result = parser.downloadPlsAndParse();
			if (result != null) {
				radios.set(position, result);
			} else {
				position = -1;
			}
			return position;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			bar.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Integer position) {
			try {
				// The progress dialog is left open on success. MediaPlayerReceiver dismisses it
				// once the service reports isPlaying.
				if (position == -1) {
					Log.d("ERROR", "de position -1");
					stopMediaPlayerService();
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					createErrorDialog();
				} else {
					// intentos selects the play-list entry: 0 on a fresh play, 1 after one retry,
					// and so on. When it passes the end of the list, get throws
					// IndexOutOfBoundsException, and the catch below turns that into a stop and an
					// error dialog.
					MediaPlayerService.setRadio(radios.get(position).getPlay_list().get(intentos), 
							RadiosData.radios_titles[position], RadiosData.radios_messages[position], RadiosData.radios_icons[position]);
					// Launching radio station
					getActivity().startService(new Intent(getActivity(), MediaPlayerService.class).setAction("PLAY"));
					//Saving in Shared Preferences the play status 
					//Useful for reloading app state when restarting the app
					SharedPreferences prefs = getActivity().getSharedPreferences("UIData", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("isPlaying", true);
					editor.putInt("positionPlaying", position);
					editor.commit();
					// The static fields mirror what was just committed to "UIData", so the current
					// view and a later onCreateView agree.
					isPlaying = true;
					currentPlayingPosition = position;
					Log.i("isPlaying", "" + isPlaying);
					Log.i("currentPlayingPosition", "" + currentPlayingPosition);
				}
			} catch (Exception e) {
				Log.d("Radios", "Playing error");
				e.printStackTrace();
				stopMediaPlayerService();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				createErrorDialog();
			}
		}
	}
	
	// Inner class to implement logic for downloading a .pls file in background
	// and share it when download is complete
	private class DownloadPlsAndShare extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			createDialog("Recuperando información...");
			progressDialog.show();
		}
		@Override
		protected Integer doInBackground(Integer... pos) {
			int position = pos[0];
			PlsParser parser = new PlsParser(radios.get(position), getActivity());
			RadioStation result = parser.downloadPlsAndParse();
			// Keep the current radio when the download failed
			if (result == null) {
				return -1;
			}
			radios.set(position, result);
			return position;
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			bar.setProgress(progress[0]);
		}
		@Override
		protected void onPostExecute(Integer pos) {
			if (pos == -1) {
				createErrorDialog();
			} else {
				share(pos);
			}
			// The dialog is dismissed after the chooser or the error dialog is shown, on both the
			// success and the failure path.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * This receiver reads playback state only from boolean extras; the actions registered in
	 * onStart only decide which broadcasts arrive here.
	 */
	private class MediaPlayerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This local isPlaying shadows the static field, which this receiver never changes.
			// The flags are checked independently, so one broadcast carrying several of them
			// triggers every matching branch in this order.
			boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
			boolean isBuffering = intent.getBooleanExtra("isBuffering", false);
			boolean isError = intent.getBooleanExtra("isError", false);
			boolean isNewIntent = intent.getBooleanExtra("isNewIntent", false);
			boolean isErrorS3 = intent.getBooleanExtra("isErrorS3", false);
			boolean isStopped = intent.getBooleanExtra("isStopped", false);
			Log.d("OnReceive", "Playing: " + isPlaying);
			//Dismiss the dialog when playing
			if (isPlaying && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			//Stopping servicio
			if(isStopped){
				stopMediaPlayerService();
			}
			if(isBuffering && progressDialog != null){
				progressDialog.show();
			}
			//Handling S3 errors
			if(isNewIntent){
				// isNewIntent retries on the same station: it advances intentos so the next
				// download plays the following entry of the play list, and it skips playRadio so
				// the counter is not reset to 0.
				intentos = intentos + 1;
				//Si se creó el dialog lo quitamos
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(getActivity(), "Ocurrió un error, intentando de nuevo....", Toast.LENGTH_SHORT).show();
				DownloadPlsAndPlay my_task = new DownloadPlsAndPlay();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					my_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentPlayingPosition);
				} else {
					my_task.execute(currentPlayingPosition);
				}
			}
			if(isError){
				Log.d("OnReceive", "Error Normal");
				createErrorDialog();
				// The error dialog is shown before the stop, and the stop also resets every
				// station frame to the idle look.
				stopMediaPlayerService();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
			if(isErrorS3){
				Log.d("OnReceive", "Error diabólico del S3");
				Toast.makeText(getActivity(), "Ocurrió un error, intentando de nuevo....", Toast.LENGTH_SHORT).show();
				if (progressDialog != null) progressDialog.show();
			}
		}
	}

	// Inner class to manage the inbound calls
	private class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
				Log.d("Llamada", "Llamada entrante");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the in-memory flag is cleared. "UIData" still holds the last saved state, and
		// onCreateView reloads isPlaying from it.
		isPlaying = false;
	}

	@Override
	public void GetDeviceTagsCallback(ArrayList<String> tags) {
		Log.i(TAG, "GETDEVICETASGCLALBACK");
		try{
			// Iterating a null list throws NullPointerException, which the catch only logs.
			for(String list: tags){
				Log.i(TAG, ""+list);
			}
		}catch(Exception e){
			Log.i(TAG,""+e.getMessage());
		}
	}

	@Override
	public void SetDeviceTagsCallback(boolean result) {
		Log.i(TAG, "SETDEVICEtags:"+result);
	}

	/**
	 * This method and the other empty callbacks below exist only to satisfy the callback
	 * interfaces.
	 */
	@Override
	public void RemoveDeviceTagsCallback(boolean result) {
	}

	@Override
	public void GetAppTagsCallback(ArrayList<String> tags) {
		Log.i(TAG, "GETAPPTAGS");
		if(tags!=null){
			if(tags.size()>0){
				for(String list: tags){
					Log.i(TAG, "_Tags: "+list);
				}
			}
		}
	}

	@Override
	public void ClearTagsCacheCallback(boolean result) {
	}

	@Override
	public void SetAliasCallback(Boolean result) {
	}

	@Override
	public void GetAliasCallback(String alias_appoxee) {
	}

	@Override
	public void RemoveAliasCallback(Boolean result) {
	}

	@Override
	public void ClearAliasCacheCallback(Boolean result) {
	}

}

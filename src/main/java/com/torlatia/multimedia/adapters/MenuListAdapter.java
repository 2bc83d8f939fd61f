/*
 * Feeds the side menu: each title with its icon becomes a row, plus one extra row holding a
 * notifications toggle. The toggle state is kept in private SharedPreferences. getView reads it to
 * set the switch. Flipping the switch calls setEnablePN or setDisablePN, which update Appoxee tags
 * and alias, write the flag, and post a redraw of MainActivity's menu adapter. The Appoxee
 * callback methods at the end have empty bodies.
 */
package com.torlatia.multimedia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.appoxee.asyncs.alias.AliasInvocationClass;
import com.appoxee.asyncs.alias.DeviceAliasCallback;
import com.appoxee.asyncs.tags.DeviceTagsCallback;
import com.appoxee.asyncs.tags.TagsInvocationClass;
import com.torlatia.multimedia.R;
import com.torlatia.multimedia.ui.MainActivity;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter implements DeviceTagsCallback, DeviceAliasCallback
{
	LayoutInflater inflater;
	Context context;
	/**
	 * Titles and icons are parallel: a normal row at position p reads mTitle[p] and mIcon[p].
	 */
	String[] mTitle;
	int[] mIcon;
	/**
	 * Preference file and key shared by getView, which reads the flag, and the two toggle methods,
	 * which write it.
	 */
	public static String PREFERENCES_APPOXEE = "preferences_appoxee";
	public static String PREFERENCES_APPOXEE_ACTIVE = "isActive";

	public MenuListAdapter(Context ctx, String[] mTitle,  int[] mIcon)
	{
		context = ctx;
		this.mTitle = mTitle;
		this.mIcon = mIcon;
	}
	/**
	 * With 7 titles this returns 8, and the extra row at index 7 is drawn by getView as the
	 * notifications row.
	 */
	@Override
	public int getCount()
	{
		// add one item to cover notification section
		return mTitle.length +1;
	}
	/**
	 * Reads mTitle directly, so it is defined only for positions below mTitle.length.
	 */
	@Override
	public Object getItem(int position) 
	{
		return mTitle[position];
	}
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	/**
	 * Inflates a fresh view on every call and ignores convertView. Position 7 yields the
	 * notifications layout and any other position a title-and-icon row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Typeface font;


		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView;


		if (position == 7) {
			itemView = inflater.inflate(R.layout.drawer_list_notifications_item, parent, false);
			LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.list_row);
			layout.setBackgroundResource(R.color.background_lateral_menu);
			// initializing textView and setting the typeface
			TextView txtTitle = (TextView) itemView.findViewById(R.id.title);
			font = Typeface.createFromAsset(context.getAssets(), "GothamCond-Bold.otf");
			txtTitle.setTypeface(font);


			ToggleButton tgBtn = (ToggleButton) itemView.findViewById(R.id.tgBtn_notifications);

			// A missing flag reads as false, so notifications show as off until first enabled.
			SharedPreferences shared = context.getSharedPreferences(PREFERENCES_APPOXEE, Context.MODE_PRIVATE);
			Boolean isActive = shared.getBoolean(PREFERENCES_APPOXEE_ACTIVE, false);

			// The checked state is set before the listener is attached, so this initial sync does
			// not trigger the enable or disable calls.
			if(isActive) {
				tgBtn.setChecked(true);
			} else {
				tgBtn.setChecked(false);
			}
			tgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						// change the share Preferences and call appoxee API


						setEnablePN(context);

					}

					else{
						setDisablePN(context);

					}
				}
			});

		}

		else {

			itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);
			LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.list_row);



			// Every case, including default, sets the same background color.
			switch (position) {


			case 0:
				layout.setBackgroundResource(R.color.background_lateral_menu);
				break;
			case 1:
				layout.setBackgroundResource(R.color.background_lateral_menu);
				break;
			case 2:
				layout.setBackgroundResource(R.color.background_lateral_menu);
				break;
			case 3:
				layout.setBackgroundResource(R.color.background_lateral_menu);
				break;
			case 4:

				layout.setBackgroundResource(R.color.background_lateral_menu);
				break;

			default:
				layout.setBackgroundResource(R.color.background_lateral_menu);
				break;
			}

			// initializing textView and setting the typeface
			TextView txtTitle = (TextView) itemView.findViewById(R.id.title);
			ImageView imgIcon = (ImageView) itemView.findViewById(R.id.icon);
			font = Typeface.createFromAsset(context.getAssets(), "GothamCond-Bold.otf");
			txtTitle.setTypeface(font);

			// Both mTitle and mIcon need an entry at this position.
			txtTitle.setText(mTitle[position]);
			imgIcon.setImageResource(mIcon[position]);
		}

		return itemView;
	}
	/**
	 * Registers a fixed tag and alias asynchronously, with this adapter as callback. It then
	 * stores true under the flag and posts a message so MainActivity's menu adapter redraws.
	 */
	public void setEnablePN(Context ctx){


		// Enable Push Notification

		Handler mHandler = new Handler(){
			// Runs on the Looper of the thread that created the Handler, after the listener call
			// returns. It refreshes the static MainActivity.mMenuAdapter rather than this instance
			// directly.
			@Override
			public void handleMessage(Message msg) {

				MainActivity.mMenuAdapter.notifyDataSetChanged();
			}
		};
		final ArrayList<String> array = new ArrayList<String>();
		array.add("test_tag");
		// Both calls return before the server answers, and the flag below is written without
		// waiting for them.
		TagsInvocationClass.setDeviceTagsAsync(this, array);
		AliasInvocationClass.setDeviceAliasAsync(this, "android_test");


		// edit Shared Preferences
		SharedPreferences shared = ctx.getSharedPreferences(PREFERENCES_APPOXEE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editing = shared.edit();
		editing.putBoolean(PREFERENCES_APPOXEE_ACTIVE, true);
		// commit writes synchronously, so the refresh posted next sees the new flag when getView
		// runs.
		editing.commit();
		mHandler.sendEmptyMessage(0);
	}
	/**
	 * Mirror of setEnablePN: it removes the same tag and the alias, stores false, and posts the
	 * same refresh.
	 */
	public void setDisablePN(Context ctx){

		// Disable Push Notification

		Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				MainActivity.mMenuAdapter.notifyDataSetChanged();
			}
		};
		final ArrayList<String> array = new ArrayList<String>();
		array.add("test_tag");
		TagsInvocationClass.removeDeviceTagsAsync(this, array);
		AliasInvocationClass.removeDeviceAliasAsync(this);


		// edit Shared Preferences
		SharedPreferences shared = ctx.getSharedPreferences(PREFERENCES_APPOXEE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editing = shared.edit();
		editing.putBoolean(PREFERENCES_APPOXEE_ACTIVE, false);
		editing.commit();
		mHandler.sendEmptyMessage(0);


	}
	/**
	 * This and the following callbacks receive the Appoxee tag and alias results. All have empty
	 * bodies, so no result changes the stored flag or the menu.
	 */
	@Override
	public void SetAliasCallback(Boolean bsetalias) {

	}
	@Override
	public void GetAliasCallback(String sgetalias) {

	}
	@Override
	public void RemoveAliasCallback(Boolean bremovealias) {

	}
	@Override
	public void ClearAliasCacheCallback(Boolean bclearcache) {

	}
	@Override
	public void GetDeviceTagsCallback(ArrayList<String> arrstags) {

	}
	@Override
	public void SetDeviceTagsCallback(boolean success) {

	}
	@Override
	public void RemoveDeviceTagsCallback(boolean success) {

	}
	@Override
	public void GetAppTagsCallback(ArrayList<String> appTags) {

	}
	@Override
	public void ClearTagsCacheCallback(boolean success) {

	}
}

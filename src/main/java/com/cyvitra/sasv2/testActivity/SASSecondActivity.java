package com.cyvitra.sasv2.testActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cyvitra.sasv2.SmartAdServer;
import com.torravio.smartadserverv2.R;

/**
 * Second host activity for the shared SmartAdServer controller, opened from SASMainActivity. It
 * does not call the controller's onCreate: its onResume hands itself to the controller, which
 * moves the ad layer here and rebuilds the controls, keeping the active control type.
 */
public class SASSecondActivity extends Activity {

	/**
	 * Same page as SASMainActivity
	 */
	private final String ID_PAGE_HOME = "325743";
	Button btnAct = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The button of the shared layout returns to the previous activity
		btnAct = (Button) findViewById(R.id.btnActivity);
		btnAct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SmartAdServer.getInstance().updateIdPage(ID_PAGE_HOME);
		SmartAdServer.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SmartAdServer.getInstance().onPause();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		SmartAdServer.getInstance().onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Leaving this activity, the one shown next is resumed before this one stops, and it already
	 * holds the controller then. So the stop is forwarded only while this is still the host.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (SmartAdServer.getInstance().activity == this) SmartAdServer.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SmartAdServer.getInstance().onRestart();
	}

	/**
	 * The controller is destroyed only if this is still its host; on the way back to
	 * SASMainActivity it lives on there.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (SmartAdServer.getInstance().activity == this) SmartAdServer.getInstance().onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (!SmartAdServer.getInstance().onBackPressed()) {
			super.onBackPressed();
		}
	}
}

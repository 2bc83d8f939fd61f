/*
 * Main test screen for the singleton-driven flow. onCreate fills SASV2Configurations with fixed
 * ids and options and hands the activity to SmartAdServer, and each lifecycle callback after that
 * is forwarded to the singleton. A button opens SASSecondActivity.
 */
package com.cyvitra.sasv2.testActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SmartAdServer;
import com.torravio.smartadserverv2.R;

public class SASMainActivity extends Activity {

	private final int ID_SITE = 47728;
	private final String ID_PAGE_HOME = "325743";
	private final int ID_BANNER = 20444;
	private final int ID_INTERSTICIAL = 20445;
	private final int ID_VIDEOBANNNER = 20446;
	private RelativeLayout content = null;
	Button btnAct = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		btnAct = (Button) findViewById(R.id.btnActivity);
		btnAct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				startActivity(new Intent(SASMainActivity.this, SASSecondActivity.class));

			}
		});
		
		// Configuracion por defecto para los controles
		SASV2Configurations.enableDebugMode();
		// Static settings are written before the singleton's onCreate, so anything it reads there
		// sees these values.
		SASV2Configurations.CONNECTION_TIMEOUT = 10000;
		SASV2Configurations.ID_SITE = ID_SITE;
		SASV2Configurations.ID_BANNER = ID_BANNER;
		SASV2Configurations.ID_INTERSTICIAL = ID_INTERSTICIAL;
		SASV2Configurations.ID_VIDEOBANNNER = ID_VIDEOBANNNER;
		SASV2Configurations.isBannerExpandible = true;

		content = (RelativeLayout) findViewById(R.id.content_app);

		// Must follow the configuration block above.
		SmartAdServer.getInstance().onCreate(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page id is updated before onResume so the resumed singleton works with the home
		// page.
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
		// Forwarded to the singleton first; the default key handling still runs whatever it does.
		SmartAdServer.getInstance().onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Forwarded only while this activity is still the singleton's current one, so stopping
		// this screen after another has replaced it leaves the singleton alone.
		if (SmartAdServer.getInstance().activity == this) SmartAdServer.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SmartAdServer.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SmartAdServer.getInstance().onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default back action runs only when the singleton reports it did not handle the
		// press.
		if (!SmartAdServer.getInstance().onBackPressed()) {
			super.onBackPressed();
		}
	}
}

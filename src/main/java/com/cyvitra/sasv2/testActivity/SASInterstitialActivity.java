/*
 * Test screen that builds a SASV2Interstitial directly, attaches a listener that logs state
 * changes, and loads an ad from fixed ids. Calling loadAd itself skips show(), its ON_RESUME check
 * and its reset.
 */
package com.cyvitra.sasv2.testActivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SASV2Log;
import com.cyvitra.sasv2.controls.SASV2Interstitial;
import com.torravio.smartadserverv2.R;
import com.smartadserver.android.library.exception.SASNoAdToDeliverException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public class SASInterstitialActivity extends Activity {

	private SASV2Interstitial interstitial = null;
	private SASAdView.OnStateChangeListener stateListener = null;
	private SASAdView.AdResponseHandler handlerResponse = null;

	private RelativeLayout content = null;
	private int ID_SITE = 35176;
	private String ID_PAGE_HOME = "(news_activity)";
	private int ID_INTERSTICIAL = 12167;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		content = (RelativeLayout) findViewById(R.id.content_app);
		SASV2Configurations.enableDebugMode();

		handlerResponse = new SASAdView.AdResponseHandler() {

			@Override
			public void adLoadingFailed(Exception e) {

				if (e instanceof SASNoAdToDeliverException)
					SASV2Log.d("adLoadingFailed  Parametros invalidos");

				SASV2Log.d("adLoadingFailed  :" + e.getMessage());
			}

			@Override
			public void adLoadingCompleted(SASAdElement adElement) {
				SASV2Log.d("adLoadingComplete time :" + adElement.getAdDuration());
			}
		};
		stateListener = new SASAdView.OnStateChangeListener() {

			@Override
			public void onStateChanged(SASAdView.StateChangeEvent anEvent) {
				// The four state types are logged only, with the labels below. Any other type is
				// ignored.
				switch (anEvent.getType()) {
				case SASAdView.StateChangeEvent.VIEW_EXPANDED:
					SASV2Log.d("SASActiveControl","Cambio el estado : VIEW_EXPANDED ");
					break;
				case SASAdView.StateChangeEvent.VIEW_DEFAULT:
					SASV2Log.d("SASActiveControl","Cambio el estado : VIEW_DEFAULT ");
					break;
				case SASAdView.StateChangeEvent.VIEW_HIDDEN:
					SASV2Log.d("SASActiveControl","Cambio el estado : VIEW_HIDDEN ");
					break;
				case SASAdView.StateChangeEvent.VIEW_RESIZED:
					SASV2Log.d("SASActiveControl","Cambio el estado : VIEW_RESIZED ");
					break;
				default:
					break;
				}
			}
		};
		interstitial = new SASV2Interstitial(this);
		// The listener is added straight to the library view, so setStateChangeListener's null
		// check does not apply.
		interstitial.addStateChangeListener(stateListener);
		// The fixed ids here are passed straight in, not read from SASV2Configurations.
		interstitial.loadAd(ID_SITE, ID_PAGE_HOME, ID_INTERSTICIAL,	true, "", handlerResponse);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes teardown to the interstitial view after the activity's own.
		interstitial.onDestroy();
	}
}

/*
 * Test screen that creates a SASV2Video and loads a video ad from fixed ids, logging the duration
 * on success and the message on failure. The view is never added to the layout and no state
 * listener is registered.
 */
package com.cyvitra.sasv2.testActivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SASV2Log;
import com.cyvitra.sasv2.controls.SASV2Video;
import com.torravio.smartadserverv2.R;
import com.smartadserver.android.library.exception.SASNoAdToDeliverException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public class SASVideoActivity extends Activity {

	private SASV2Video video = null;
	private SASAdView.OnStateChangeListener stateListener = null;
	private SASAdView.AdResponseHandler handlerResponse = null;

	private RelativeLayout content = null;
	private int ID_SITE = 47728;
	private String ID_PAGE_HOME = "325743";
	private int ID_VIDEOBANNER = 20446;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		content = (RelativeLayout) findViewById(R.id.content_app);
		SASV2Configurations.enableDebugMode();

		handlerResponse = new SASAdView.AdResponseHandler() {

			@Override
			public void adLoadingFailed(Exception e) {

				// A no-ad exception gets an extra log line before the generic message.
				if (e instanceof SASNoAdToDeliverException)
					SASV2Log.d("adLoadingFailed  Parametros invalidos");

				SASV2Log.d("adLoadingFailed  :" + e.getMessage());
			}

			@Override
			public void adLoadingCompleted(SASAdElement adElement) {
				SASV2Log.d("adLoadingComplete time :" + adElement.getAdDuration());
			}
		};
		
		video = new SASV2Video(this);
		// Calling loadAd directly skips the control's show(), so its reset and the configured ids
		// are not used.
		video.loadAd(ID_SITE, ID_PAGE_HOME, ID_VIDEOBANNER,	true, "", handlerResponse);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes teardown to the video view after the activity's own.
		video.onDestroy();
	}
}

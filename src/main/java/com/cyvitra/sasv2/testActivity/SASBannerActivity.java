/*
 * Test screen that loads one banner from fixed ids into the layout's content container,
 * bottom-aligned, and logs the load outcome. The SmartAdServer singleton takes no part.
 */
package com.cyvitra.sasv2.testActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SASV2Log;
import com.torravio.smartadserverv2.R;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASNoAdToDeliverException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerActivity extends Activity {

	private SASBannerView banner = null;
	private SASAdView.OnStateChangeListener stateListener = null;
	private SASAdView.AdResponseHandler handlerResponse = null;
	private RelativeLayout content = null;
	
	
	private final int ID_SITE = 47728;
	private final String ID_PAGE = "325743";
	private final int ID_BANNER = 20444;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SASV2Configurations.enableDebugMode();

		setContentView(R.layout.activity_main);

		content = (RelativeLayout) findViewById(R.id.content_app);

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
				// Logs the click URL under the same label as the duration.
				SASV2Log.d("adLoadingComplete time :" + adElement.getClickUrl());
			}
		};

		// The banner starts zero pixels high and aligned to the parent's bottom edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		banner = new SASBannerView(this);
		banner.setLayoutParams(params);
		banner.setExpandPolicy(1);
		// The load starts before the view is attached to content.
		banner.loadAd(ID_SITE, ID_PAGE, ID_BANNER, true, "", handlerResponse);

		content.addView(banner);
	}

	public SASBannerActivity() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes teardown to the banner view after the activity's own.
		banner.onDestroy();
	}
}

/*
 * Banner ad control built on the Smart AdServer banner view. It starts hidden at a fixed height;
 * when asked to show, it becomes visible and requests an ad. When asked to hide, it waits,
 * notifies its message handler, records the time and type on SmartAdServer, then hides itself and
 * asks SmartAdServer to switch controls. SASActiveControl.setControl supplies the response handler
 * and the message handler, so that call should come before show.
 */
package com.cyvitra.sasv2.controls;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvitra.sasv2.SASControlType;
import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SASV2Log;
import com.cyvitra.sasv2.SASV2State;
import com.cyvitra.sasv2.SmartAdServer;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.util.SASUtil;

import java.util.Date;

public class SASV2Banner extends SASBannerView implements SASControl {

	private SASAdView.AdResponseHandler	  handlerResponse;

	public SASV2Banner(Context contexto) {
		super(contexto);
		setVisibility(View.GONE);
		setLayoutParams(getDefaultParams(contexto));
		setDefaultAdLoadingTimeout(SASV2Configurations.CONNECTION_TIMEOUT);
	}

	@Override
	public void show() {
		SASV2Log.d("SASVBanner", "Show()");
		// reset() runs before every request, so a retry from adLoadingFailed starts from a cleared
		// view.
		reset();

		if (getVisibility() != View.VISIBLE) {
			// Hacemos visible la vista Banner
			executeOnUIThread(new Runnable() {
				public void run()
				{
					setVisibility(View.VISIBLE);
					SASV2Log.d("SASV2Banner", "Se hace visible el banner");
				}
			});	
		}

		// Ads are requested only while SmartAdServer is in ON_RESUME. In any other state the
		// banner is made visible but nothing is loaded.
		if (SmartAdServer.getInstance().STATE == SASV2State.ON_RESUME) {
			// Example
			if (SASV2Configurations.USE_SAS_ID_EXAMPLE) {
				loadAd(35176, "(news_activity)", 15140, true, "M", handlerResponse);
			} else if (SASV2Configurations.HAS_PREFETCH_MODE) {

				SASV2Log.d("SASVBanner", "displayAndPrefetchAd("+SASV2Configurations.ID_SITE+","+SASV2Configurations.CURRENT_PAGE+","
				        +SASV2Configurations.ID_BANNER+",true,M,handlerResponse);");
				
				// Prefetch mode uses the same site, page and placement ids as the plain loadAd
				// branch below.
				displayAndPrefetchAd(SASV2Configurations.ID_SITE, SASV2Configurations.CURRENT_PAGE,
				        SASV2Configurations.ID_BANNER, true, "M", handlerResponse);
			} else {
				
				SASV2Log.d("SASVBanner", "loadAd("+SASV2Configurations.ID_SITE+","+SASV2Configurations.CURRENT_PAGE+","
				        +SASV2Configurations.ID_BANNER+",true,M,handlerResponse);");
				loadAd(SASV2Configurations.ID_SITE, SASV2Configurations.CURRENT_PAGE,
				        SASV2Configurations.ID_BANNER, true, "M", handlerResponse);
			}
		}

	}

	@Override
	public boolean getShowed() {
		return isAdWasOpened();
	}

	@Override
	public void hide() {
		// Wait before hiding the banner
		try {
			// hide() blocks its calling thread for WAITING_TIME ms (5000 by default). The view
			// changes are then posted to the UI thread.
			Thread.sleep(SASV2Configurations.WAITING_TIME);
		} catch (InterruptedException e) {
			SASV2Log.e("SASActiveControl", "hide() " + e.getStackTrace());
			// Because of the finally block, this return still lets the hidden message and the
			// control change run.
			return;
		} finally {

			// SASActiveControl.handleMessage stores this string as its STATE, which equals its
			// HIDDEN constant.
			sendMessage("hidden");

			if (SmartAdServer.getInstance() != null) {
				// Reset the displaying time for next request
				SmartAdServer.getInstance().setLastShowingTime(new Date().getTime());
				SmartAdServer.getInstance().setLastCreativeShowed(getType());
				executeOnUIThread(new Runnable() {
					public void run()
					{
						setVisibility(View.GONE);
						// From a banner, changeActiveControl picks the video or the interstitial
						// at random.
						SmartAdServer.getInstance().changeActiveControl();
					}
				});
			}
			SASV2Log.d("SASVBanner", "hide()");// Notificamos que se oculto
		}
	};

	@Override
	public void setResponseHandler(SASAdView.AdResponseHandler _handlerResponse) {
		handlerResponse = _handlerResponse;
	}

	/**
	 * Left empty: SASActiveControl tracks banners through setVisibilityHandler and registers state
	 * listeners only for non-banner controls.
	 */
	@Override
	public void setStateChangeListener(
	        com.smartadserver.android.library.ui.SASAdView.OnStateChangeListener _listener) {
	}

	@Override
	public SASControlType getType() {
		return SASControlType.BANNER;
	}

	/**
	 * Vamos a creal los parametros por defecto del banner
	 */
	private RelativeLayout.LayoutParams getDefaultParams(Context context) {
		RelativeLayout.LayoutParams params;
		if (SASV2Configurations.isBannerExpandible) {
		}
		// Width fills the parent and height is 50 dp in pixels. BANNER_POSITION (bottom by
		// default) sets the vertical placement.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
		        SASUtil.getDimensionInPixels(50, context.getResources()));
		params.addRule(SASV2Configurations.BANNER_POSITION);
		return params;
	}

	@Override
	public void setVisibilityHandler(com.smartadserver.android.library.ui.SASAdView.MessageHandler handler) {
		// A null handler keeps whatever handler was set before.
		if (handler != null) setMessageHandler(handler);
		
	}
}

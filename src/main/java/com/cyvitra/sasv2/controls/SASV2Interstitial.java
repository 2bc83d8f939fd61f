/*
 * Wraps the ad library's interstitial view as a SASControl that the shared SmartAdServer singleton
 * drives. The constructor sets the load timeout, sizes the ad's web view to a percentage of the
 * screen and installs a hidden spinner as the loader view. show() requests an ad only while the
 * singleton's STATE is ON_RESUME, and SASV2Configurations flags pick between a fixed example
 * placement, prefetch mode and a plain load. hide() waits five seconds, then on the UI thread
 * hides the view and makes the singleton switch to its next control.
 */
package com.cyvitra.sasv2.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyvitra.sasv2.SASControlType;
import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SASV2Log;
import com.cyvitra.sasv2.SASV2State;
import com.cyvitra.sasv2.SmartAdServer;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.ui.SASAdView;

public class SASV2Interstitial extends SASInterstitialView implements SASControl {
	private Context parentActivity;
	private int controlSize;
	/**
	 * Shared by every instance and kept within 1..100 by setHeigthSASV2; setSize reads it only
	 * from the constructor, so a change affects only controls built afterwards.
	 */
	private static int percentView = 100;
	/**
	 * A RelativeLayout rule verb that addRule applies to the web view's params to place the ad
	 * inside this view.
	 */
	private int positionInWindow = SASV2Configurations.VIDEO_POSITION;
	protected SASAdView.AdResponseHandler handlerResponse;
	
	public SASV2Interstitial(Context context) {
		super(context);
		this.parentActivity = context;
		this.setDefaultAdLoadingTimeout(SASV2Configurations.CONNECTION_TIMEOUT);
		// Sizing runs once, with the orientation and percentage current at construction; a later
		// rotation does not resize the control.
		setSize();
		addLoader();
	}
	
	private void setSize(){

		WindowManager wm = (WindowManager) parentActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int windowSize = -1;

		// Portrait takes the display height and any other orientation takes the width, so on a
		// typical device the longer side is used either way.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			windowSize = display.getHeight(); 
		else
			windowSize = display.getWidth();

		// Se descuenta la barra de estado si se muestra
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// The status bar is subtracted only when the platform dimen resolves (id > 0) and
		// SHOW_STATUSBAR is set.
		if (resourceId > 0 && SASV2Configurations.SHOW_STATUSBAR) {
			windowSize = windowSize - getResources().getDimensionPixelSize(resourceId);
		}

		// Multiplying before dividing keeps integer precision, e.g. 1920 px minus a 75 px bar at
		// 50% gives (50 * 1845) / 100 = 922.
		controlSize = (percentView * windowSize) / 100;

		this.setMeasuredDimension(display.getHeight(), controlSize);
		
		// mWebView comes from the library view; the cast requires its existing params to be
		// RelativeLayout params, and missing params are replaced by full-width ones.
		if(mWebView != null){
			RelativeLayout.LayoutParams prms = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
			if(prms != null)
				prms.height = controlSize;
			else 
				prms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, controlSize);
			
			// The position rule goes on both the reused and the newly built params.
			prms.addRule(positionInWindow);
			mWebView.setLayoutParams(prms);
		}
	}

	@Override
	public void setVisibilityHandler(SASAdView.MessageHandler msgHandler) {
		
	}

	@Override
	public void show() {
	SASV2Log.d("SASV2Interstitial", "Show()");
	this.reset();

	// In any other state show() only resets the view and requests nothing.
	if (SmartAdServer.getInstance().STATE == SASV2State.ON_RESUME) {
		// Example ids win when USE_SAS_ID_EXAMPLE is set; otherwise the configured site, page and
		// interstitial ids go through prefetch or a plain load.
		if (SASV2Configurations.USE_SAS_ID_EXAMPLE) {
			this.loadAd(35176, "(news_activity)", 12167, true, "", handlerResponse);
		} else if (SASV2Configurations.HAS_PREFETCH_MODE) {
			SASV2Log.d("SASV2Interstitial","displayAndPrefetchAd("+SASV2Configurations.ID_SITE +"," + SASV2Configurations.CURRENT_PAGE+ "," + SASV2Configurations.ID_BANNER +",true,M,handlerResponse);");
			this.displayAndPrefetchAd(SASV2Configurations.ID_SITE, SASV2Configurations.CURRENT_PAGE, SASV2Configurations.ID_INTERSTICIAL, true, "M", handlerResponse);
		} else {
			SASV2Log.d("SASV2Interstitial","loadAd("+SASV2Configurations.ID_SITE +"," + SASV2Configurations.CURRENT_PAGE+ "," + SASV2Configurations.ID_BANNER +",true,M,handlerResponse);");
			this.loadAd(SASV2Configurations.ID_SITE, SASV2Configurations.CURRENT_PAGE, SASV2Configurations.ID_INTERSTICIAL, true, "M", handlerResponse);
		}
	}
}

	@Override
	public SASControlType getType() {
		return SASControlType.INTERSTITIAL;
	}

	@Override
	public boolean getShowed() {
	// Reports whether the library marked the ad as opened.
	return this.isAdWasOpened();
}

	@Override
	public void hide() {
		// hide() returns at once; the hiding itself happens when the countdown finishes.
		try {
			SASV2Log.d("SASV2Interstitial & SASV2Video", "hide()");

			// Tras 5 segundos se oculta el control y se pasa al siguiente control activo
			CountDownTimer cdt = new CountDownTimer(5000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}
				
				@Override
				public void onFinish() {

					// With no activity on the singleton at finish time nothing happens: the view
					// stays visible and the active control does not change.
					if (SmartAdServer.getInstance().activity != null) {
						SmartAdServer.getInstance().activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The switch holds the monitor of the object returned by
								// getTimer(), so it cannot interleave with other blocks
								// synchronised on that object.
								synchronized (SmartAdServer.getInstance().getTimer()) {
									if (getVisibility() != View.GONE)
										setVisibility(View.GONE);

									SmartAdServer.getInstance().changeActiveControl();
								}
							}
						});
					}
				}
			};
			cdt.start();
		} catch (NullPointerException ex) {
			SASV2Log.e("SASV2Interstitial", "hide()" + ex.getMessage());
		}
	}

	@Override
	public void setResponseHandler(SASAdView.AdResponseHandler handler) {
		// Stored for the next show(); a load already under way keeps the handler it was given.
		handlerResponse = handler;
		
	}

	@Override
	public void setStateChangeListener(SASAdView.OnStateChangeListener listenerState) {
		// A null listener is not registered.
		if(listenerState != null)
			this.addStateChangeListener(listenerState);
		else
			new NullPointerException("SASV2Interstitial listenerState change NULL");
		
	}
	
	/**
	 * Metodo estatico para seleccionar el height del control
	 * @param paramsSASV2 el height en %
	 */
	public static void setHeigthSASV2(int paramsSASV2){
		// Values outside 1..100, including 0, are logged and leave the current percentage
		// unchanged.
		if(paramsSASV2 > 0 && paramsSASV2 <= 100)
			percentView = paramsSASV2;
		else
			Log.e("SASV2Insterstitial","el height para el Instertitial es invalido debe ser un valor valido entre 0-100");
	}
	
	/**
	 * Builds a transparent full-size container holding a centred ProgressBar that starts GONE, and
	 * hands it to the library as the loader view.
	 */
	public void addLoader(){
        RelativeLayout loaderContainer = new RelativeLayout(parentActivity);
        loaderContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loaderContainer.setBackgroundColor(Color.TRANSPARENT);
        ProgressBar progress = new ProgressBar(parentActivity);
        progress.setVisibility(View.GONE);
        loaderContainer.addView(progress);
        // Once addView has run, the RelativeLayout has given the bar generated params, which lets
        // the cast and addRule work.
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)progress.getLayoutParams();
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLoaderView(loaderContainer);
	}

}

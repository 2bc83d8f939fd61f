// Stand-in for the SmartAdServer SDK (an ad service), not the real SDK: only the members this app
// calls, with the plain behaviour that SASAdView describes.
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/**
 * Interstitial ad view: an SASAdView whose ad area (mWebView) subclasses may size.
 */
public class SASInterstitialView extends SASAdView {

	public SASInterstitialView(Context context) {
		super(context);
	}
}

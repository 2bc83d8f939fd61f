// Stand-in for the SmartAdServer SDK (an ad service), not the real SDK: only the members this app
// calls, with the plain behaviour that SASAdView describes.
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/**
 * Banner ad view: an SASAdView placed inside a layout.
 */
public class SASBannerView extends SASAdView {

	private int expandPolicy;

	public SASBannerView(Context context) {
		super(context);
	}

	/** Stored only: the stand-in's blank ads never expand. */
	public void setExpandPolicy(int policy) {
		expandPolicy = policy;
	}
}

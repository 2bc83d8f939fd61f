// Stand-in for the SmartAdServer SDK (an ad service), not the real SDK: only the members this app
// calls, with the plain behaviour that SASAdView describes.
package com.smartadserver.android.library.model;

/**
 * The ad delivered by a completed load. The stand-in delivers a blank ad: no duration, no click
 * URL.
 */
public class SASAdElement {

	private final int adDuration;
	private final String clickUrl;

	/** A blank ad. */
	public SASAdElement() {
		this(0, "");
	}

	public SASAdElement(int adDuration, String clickUrl) {
		this.adDuration = adDuration;
		this.clickUrl = clickUrl;
	}

	/** Display duration of the ad in milliseconds; 0 for the blank ad. */
	public int getAdDuration() {
		return adDuration;
	}

	/** Where a click on the ad leads; empty for the blank ad. */
	public String getClickUrl() {
		return clickUrl;
	}
}

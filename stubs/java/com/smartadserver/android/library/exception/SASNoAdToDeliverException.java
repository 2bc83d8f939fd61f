// Stand-in for the SmartAdServer SDK (an ad service), not the real SDK: only the members this app
// calls, with the plain behaviour that SASAdView describes.
package com.smartadserver.android.library.exception;

/**
 * Reported to an AdResponseHandler when a request names no valid placement (site id or format id
 * not positive), so there is no ad to deliver.
 */
public class SASNoAdToDeliverException extends Exception {

	public SASNoAdToDeliverException(String message) {
		super(message);
	}
}

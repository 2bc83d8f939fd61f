// Stand-in for the SmartAdServer SDK (an ad service), not the real SDK: only the members this app
// calls, with the plain behaviour that SASAdView describes.
package com.smartadserver.android.library.exception;

/**
 * Reported to an AdResponseHandler when an ad view is asked to load while one of its requests is
 * still pending.
 */
public class SASPendingRequestException extends Exception {

	public SASPendingRequestException(String message) {
		super(message);
	}
}

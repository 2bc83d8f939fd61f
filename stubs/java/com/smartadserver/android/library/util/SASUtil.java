// Stand-in for the SmartAdServer SDK (an ad service), not the real SDK: only the members this app
// calls, with the plain behaviour that SASAdView describes.
package com.smartadserver.android.library.util;

import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;

/**
 * Helpers of the SDK: logging switch and dp-to-pixel conversion.
 */
public class SASUtil {

	private static final String TAG = "SASStandIn";

	private static volatile boolean loggingEnabled = false;

	private SASUtil() {
	}

	/** Turns on the SDK's own log lines (android.util.Log, tag "SASStandIn"). */
	public static void enableLogging() {
		loggingEnabled = true;
	}

	/**
	 * The stand-in's own log line, written only after enableLogging(). (Used by the stand-in
	 * views; not part of what the app calls.)
	 */
	public static void logDebug(String message) {
		if (loggingEnabled) Log.d(TAG, String.valueOf(message));
	}

	/** Converts a size in dp to pixels for the given resources' display density. */
	public static int getDimensionInPixels(int dp, Resources resources) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
		        resources.getDisplayMetrics()));
	}
}

// Stand-in for the Google Mobile Ads SDK (not the real SDK): there is no ad service here.
// initialize() only notes that the app asked for it, so tests can check the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
        Log.i("MobileAds", "stand-in: initialize");
    }

    /** Stand-in only: true once initialize(Context) was called. */
    public static boolean isInitialized() {
        return initialized;
    }
}

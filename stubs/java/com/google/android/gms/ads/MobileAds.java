// Stand-in for the Google Mobile Ads SDK (not the real SDK): there is no ad service here.
// initialize() only logs that the app asked for it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.i("MobileAds", "stand-in: initialize");
    }
}

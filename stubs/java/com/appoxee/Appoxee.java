// Stand-in for the Appoxee push SDK (not the real SDK): there is no push service here.
// onStart/onStop only note whether an app session is open.
package com.appoxee;

import android.util.Log;

public final class Appoxee {

    private static volatile boolean sessionOpen;

    private Appoxee() {
    }

    public static void onStart() {
        sessionOpen = true;
        Log.i("Appoxee", "stand-in: onStart");
    }

    public static void onStop() {
        sessionOpen = false;
        Log.i("Appoxee", "stand-in: onStop");
    }

}

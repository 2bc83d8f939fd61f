// Stand-in for the Appoxee push SDK (not the real SDK): registers the device with the push
// service. Here execute() just records the registration (keys, activity to open).
package com.appoxee.asyncs;

import android.content.Context;
import android.util.Log;

public class initAsync {

    private static volatile boolean registered;
    private static volatile String registeredAppKey;
    private static volatile String registeredActivityClass;

    private final String appKey;
    private final String secretKey;
    private final String defaultActivityClass;
    private final boolean inboxEnabled;

    public initAsync(Context context, String appKey, String secretKey,
                     String defaultActivityClass, boolean inboxEnabled) {
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.defaultActivityClass = defaultActivityClass;
        this.inboxEnabled = inboxEnabled;
    }

    public void execute() {
        registeredAppKey = appKey;
        registeredActivityClass = defaultActivityClass;
        registered = true;
        Log.i("Appoxee", "stand-in: device registered for " + appKey
                + " (inbox " + inboxEnabled + ", opens " + defaultActivityClass + ")");
    }

    /** Stand-in only: true once a registration ran. */
    public static boolean isRegistered() {
        return registered;
    }

    /** Stand-in only: the app key of the last registration, or null. */
    public static String getRegisteredAppKey() {
        return registeredAppKey;
    }

    /** Stand-in only: the activity class name of the last registration, or null. */
    public static String getRegisteredActivityClass() {
        return registeredActivityClass;
    }

    /** Stand-in only: forget the registration (between tests). */
    public static void reset() {
        registered = false;
        registeredAppKey = null;
        registeredActivityClass = null;
    }
}

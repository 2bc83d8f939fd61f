// Stand-in for the Appoxee push SDK (not the real SDK): keeps the device's push alias itself.
// Each call changes that state at once and answers its callback from it, posted to the main
// thread: set/remove answer true, get answers the current alias (null when none).
package com.appoxee.asyncs.alias;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AliasInvocationClass {

    private static volatile String deviceAlias;

    private AliasInvocationClass() {
    }

    public static void setDeviceAliasAsync(final DeviceAliasCallback callback, String alias) {
        deviceAlias = alias;
        Log.i("Appoxee", "stand-in: device alias now " + alias);
        post(new Runnable() {
            @Override
            public void run() {
                callback.SetAliasCallback(Boolean.TRUE);
            }
        });
    }

    public static void removeDeviceAliasAsync(final DeviceAliasCallback callback) {
        deviceAlias = null;
        Log.i("Appoxee", "stand-in: device alias removed");
        post(new Runnable() {
            @Override
            public void run() {
                callback.RemoveAliasCallback(Boolean.TRUE);
            }
        });
    }

    /** Stand-in only: the device's current alias, or null. */
    public static String getDeviceAlias() {
        return deviceAlias;
    }

    /** Stand-in only: forget the alias (between tests). */
    public static void reset() {
        deviceAlias = null;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

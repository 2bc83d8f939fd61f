// Stand-in for the Appoxee push SDK (not the real SDK): registers the device with the push
// service. Here execute() only logs the registration (key, activity to open).
package com.appoxee.asyncs;

import android.content.Context;
import android.util.Log;

public class initAsync {

    private final String appKey;
    private final String defaultActivityClass;
    private final boolean inboxEnabled;

    public initAsync(Context context, String appKey, String secretKey,
                     String defaultActivityClass, boolean inboxEnabled) {
        this.appKey = appKey;
        this.defaultActivityClass = defaultActivityClass;
        this.inboxEnabled = inboxEnabled;
    }

    public void execute() {
        Log.i("Appoxee", "stand-in: device registered for " + appKey
                + " (inbox " + inboxEnabled + ", opens " + defaultActivityClass + ")");
    }
}

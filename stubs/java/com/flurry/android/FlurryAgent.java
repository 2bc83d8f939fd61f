// Stand-in for the Flurry analytics SDK (not the real SDK): there is no analytics service
// here. Logged events are kept in a list that tests can read, and everything is written to
// the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlurryAgent {

    /** Stand-in only: every event logged so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String key) {
        Log.i("FlurryAgent", "stand-in: session started");
    }

    public static void onEndSession(Context context) {
        Log.i("FlurryAgent", "stand-in: session ended");
    }

    public static void logEvent(String eventName) {
        EVENTS.add(eventName);
        Log.i("FlurryAgent", "stand-in: logEvent " + eventName);
    }
}

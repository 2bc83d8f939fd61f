// Stand-in for the Flurry analytics SDK (not the real SDK): there is no analytics service
// here. Sessions and logged events are kept (events in a list that tests can read) and
// written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlurryAgent {

    /** Stand-in only: every event logged so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static int openSessions;
    private static String apiKey;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        openSessions++;
        Log.i("FlurryAgent", "stand-in: session started");
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
        Log.i("FlurryAgent", "stand-in: session ended");
    }

    public static void logEvent(String eventName) {
        EVENTS.add(eventName);
        Log.i("FlurryAgent", "stand-in: logEvent " + eventName);
    }

    /** Stand-in only: sessions started and not yet ended. */
    public static synchronized int getOpenSessionCount() {
        return openSessions;
    }

    /** Stand-in only: the API key of the last started session, or null. */
    public static synchronized String getApiKey() {
        return apiKey;
    }

    /** Stand-in only: forget events and sessions (between tests). */
    public static synchronized void reset() {
        EVENTS.clear();
        openSessions = 0;
        apiKey = null;
    }
}

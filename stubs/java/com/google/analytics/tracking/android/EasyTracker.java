// Stand-in for Google Analytics v2 (not the real SDK): the shared tracker. activityStart
// sends the activity's class name as a screen view to the stand-in Tracker, which records it.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    private Context context;

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    public synchronized void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public void activityStart(Activity activity) {
        setContext(activity);
        TRACKER.sendView(activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i("GoogleAnalytics", "stand-in: activityStop " + activity.getClass().getName());
    }
}

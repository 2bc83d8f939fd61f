// Stand-in for Firebase Analytics (not the real SDK): no Firebase project or network here.
// Every logged event (name and a copy of its parameters) is kept in a list that tests can
// read, and written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    /** Event names used by the app (documented Firebase values). */
    public static final class Event {
        public static final String APP_OPEN = "app_open";
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SELECT_ITEM = "select_item";
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }

    /** Parameter names used by the app (documented Firebase values). */
    public static final class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";

        private Param() {
        }
    }

    /** Stand-in only: one logged event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Stand-in only: every event logged so far, oldest first. */
    public static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    /** The context is not needed by the stand-in and may be null. */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        EVENTS.add(new LoggedEvent(name, copy));
        Log.i("FirebaseAnalytics", "stand-in: logEvent " + name + " " + copy);
    }
}

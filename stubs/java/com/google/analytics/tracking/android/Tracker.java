// Stand-in for Google Analytics v2 (not the real SDK): there is no analytics service here.
// The tracker keeps every event and screen view it is given, in lists that tests can read,
// and writes them to the log.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {

    /** Stand-in only: one sent event. */
    public static final class SentEvent {
        public final String category;
        public final String action;
        public final String label;
        public final Long value;

        SentEvent(String category, String action, String label, Long value) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.value = value;
        }

        @Override
        public String toString() {
            return category + "/" + action + "/" + label + "/" + value;
        }
    }

    /** Stand-in only: events sent so far, oldest first. */
    public final List<SentEvent> events = Collections.synchronizedList(new ArrayList<SentEvent>());
    /** Stand-in only: screen names sent so far, oldest first. */
    public final List<String> views = Collections.synchronizedList(new ArrayList<String>());

    Tracker() {
    }

    public void sendEvent(String category, String action, String label, Long value) {
        events.add(new SentEvent(category, action, label, value));
        Log.i("GoogleAnalytics", "stand-in: event " + category + "/" + action + "/" + label + "/" + value);
    }

    public void sendView(String screenName) {
        views.add(screenName);
        Log.i("GoogleAnalytics", "stand-in: view " + screenName);
    }
}

/*
 * Turns a broadcast carrying an integer ARGS_EXTRA into an in-app local broadcast named
 * custom-event-name, whose message extra is PAUSE, PREVIOUS or NEXT, so app components can react
 * to playback commands.
 */
package com.torlatia.multimedia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MediaPlayerReceiver extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        String message;
        this.context = context;

        // Intents without the extra are ignored; for any other number, e.g. 0 or 4, the local
        // broadcast is still sent but carries no message extra.
        if (intent.hasExtra("ARGS_EXTRA")) {

            int value = intent.getIntExtra("ARGS_EXTRA", 0);
            Intent localIntent = new Intent("custom-event-name");

            if (value == 1) {
                message = "PAUSE";
                localIntent.putExtra("message", message);

            } else if (value == 2) {
                message = "PREVIOUS";
                localIntent.putExtra("message", message);

            } else if (value == 3) {
                message = "NEXT";
                localIntent.putExtra("message", message);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        }
    }
}

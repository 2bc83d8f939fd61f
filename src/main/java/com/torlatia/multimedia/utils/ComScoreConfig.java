/*
 * Registers a publisher configuration for the given client id with the analytics library, sets the
 * application name and usage-property update interval, then starts it; the configuration calls
 * come before start.
 */
package com.torlatia.multimedia.utils;

import android.content.Context;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;

public class ComScoreConfig {

    public static void initConfigComScore(Context context, String AppName, String clientId) {

        PublisherConfiguration config = new PublisherConfiguration.Builder()
                .publisherId(clientId)
                .build();

        Analytics.getConfiguration().addClient(config);
        Analytics.getConfiguration().setApplicationName(AppName);
        Analytics.getConfiguration().setUsagePropertiesAutoUpdateInterval(20500);
        Analytics.start(context);

    }
}

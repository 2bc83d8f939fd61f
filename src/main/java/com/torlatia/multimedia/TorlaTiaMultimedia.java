/*
 * Application subclass whose onCreate runs once per process before any activity, setting up the ad
 * SDK, Flurry and comScore in that order. Home, Detalle and Otros are string constants held
 * alongside.
 */
package com.torlatia.multimedia;

import android.app.Application;

import com.comscore.Analytics;
import com.flurry.android.FlurryAgent;
import com.cyvitra.sasv2.SASV2Configurations;
import com.torlatia.configuration.AdServerConfigurations;
import com.torlatia.multimedia.utils.ComScoreConfig;

public class TorlaTiaMultimedia extends Application {

    public static final String Home = "346325";
    public static final String Detalle = "346326";
    public static final String Otros = "346327";

    @Override
    public void onCreate() {
        super.onCreate();

        //SASConfigurations
        SASV2Configurations.enableDebugMode();
        // These static SDK fields are assigned before any activity starts, so ad views created
        // later read the configured IDs.
        SASV2Configurations.ID_SITE = AdServerConfigurations.ID_SITE;
        SASV2Configurations.ID_BANNER = AdServerConfigurations.ID_BANNER;
        SASV2Configurations.ID_INTERSTICIAL = AdServerConfigurations.ID_INTERSTICIAL;
        SASV2Configurations.ID_VIDEOBANNNER = AdServerConfigurations.ID_VIDEOBANNNER;

        //initialize flurry
        new FlurryAgent.Builder().withLogEnabled(false)
                .build(this, getResources().getString(R.string.flurry_key));

        initConfigComScore();

    }

    /**
     * Registers the comScore client first and only then calls Analytics.start, so the session
     * starts with that client attached. The app name, client id and key all come from string
     * resources.
     */
    public void initConfigComScore() {
        // get the comScore configuration from the Configuration class
        Analytics.getConfiguration().addClient(ComScoreConfig.getConfigComScore(getResources().getString(R.string.app_name)
                ,getResources().getString(R.string.comscore_clientid)
                ,getResources().getString(R.string.comscore_key)));

		/* start the Analytics process */
        Analytics.start(this);
    }
}

/*
 * Application subclass that, at process start, stores itself in a static instance, passes the app
 * name and client id to ComScoreConfig, registers a built HTTP client under "CLIENT_DEFAULT" and
 * starts the Mobile Ads SDK.
 */
package com.torlatia.multimedia

import android.app.Application
import com.torravio.common.network.RetrofitFactory
import com.google.android.gms.ads.MobileAds
import com.torlatia.multimedia.utils.ComScoreConfig

class ImagenRadioApp : Application() {

    companion object {
        /**
         * Assigned in onCreate; reading it before the Application is created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ImagenRadioApp
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        ComScoreConfig.initConfigComScore(this, getString(R.string.app_name), getString(R.string.comscore_clientId))

        val httpClient = RetrofitFactory.getHttpClient(this, true)
                .build()
        RetrofitFactory.addHttpClient ("CLIENT_DEFAULT", httpClient)

        MobileAds.initialize(this)
    }

}

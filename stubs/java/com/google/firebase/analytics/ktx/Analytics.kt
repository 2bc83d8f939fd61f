// Stand-in for Firebase Analytics KTX (not the real SDK): Firebase.analytics, the
// logEvent(name) { param(k, v) } builder and ParametersBuilder, over the stand-in
// FirebaseAnalytics, which records the events.
package com.google.firebase.analytics.ktx

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The shared FirebaseAnalytics; the application context is passed when one can be found. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(currentApplication())

/** Builds the parameters in [block] and logs the event [name] with them. */
inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    val builder = ParametersBuilder()
    builder.block()
    logEvent(name, builder.bundle)
}

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun param(key: String, value: Long) {
        bundle.putLong(key, value)
    }

    fun param(key: String, value: Double) {
        bundle.putDouble(key, value)
    }
}

// The running app's Application (android.app.ActivityThread is hidden API, hence reflection);
// null when there is none. The stand-in does not need it.
private fun currentApplication(): Context? =
    try {
        Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Context?
    } catch (e: Throwable) {
        null
    }

// Stand-in for Firebase Analytics KTX (not the real SDK): Firebase.analytics, the
// logEvent(name) { param(k, v) } builder and ParametersBuilder, over the stand-in
// FirebaseAnalytics, which records the events.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The shared FirebaseAnalytics; the stand-in needs no context. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(null)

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
}

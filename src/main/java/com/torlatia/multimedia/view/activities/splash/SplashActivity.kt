/*
 * Splash screen with no title bar or action bar. It logs an app-open event and, after two seconds,
 * starts HomeActivity and finishes itself. Cancelling the timer in onDestroy stops a destroyed
 * splash from launching the home screen later.
 */
package com.torlatia.multimedia.view.activities.splash

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.torravio.common.extentions.startActivityExt
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.torlatia.multimedia.R
import com.torlatia.multimedia.view.activities.home.HomeActivity

class SplashActivity : AppCompatActivity() {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before setContentView; requesting it afterwards
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash)
        supportActionBar?.hide()

        firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN){}

        // The timer runs 2000 ms in total, and its 1000 ms ticks are ignored, so only onFinish has
        // an effect.
        timer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                startActivityExt(HomeActivity::class.java)
                // Finishing removes the splash from the back stack, so pressing back from home
                // does not return here.
                finish()
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, leaving the splash early would still fire onFinish and open HomeActivity.
        timer?.cancel()
    }
}

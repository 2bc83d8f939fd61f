/*
 * Hosts the home content fragment inside a navigation drawer, wires the drawer's link and option
 * entries, and schedules in-app review prompts from dates kept in shared preferences. onCreate
 * builds the toolbar and drawer toggle, adds the fragment, and registers a local broadcast
 * receiver that turns media service messages into calls on that fragment. It then picks a prompt
 * interval from the install date and passes it to rateApp. The toggle is kept in step through
 * onPostCreate, onConfigurationChanged and onOptionsItemSelected. onDestroy stops the media
 * service and unregisters the receiver.
 */
package com.torlatia.multimedia.view.activities.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torravio.common.views.widgets.dialogs.CustomProgressIndicator
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.torlatia.multimedia.R
import com.torlatia.multimedia.services.MediaPlayerBoundService
import com.torlatia.multimedia.view.fragments.HomeContentFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class HomeActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Drawer Layout
     */
    private lateinit var drawer: DrawerLayout

    /**
     * Custom indicator
     */
    lateinit var progressIndicator: CustomProgressIndicator

    /**
     * Shared preferences to save data request times
     */
    lateinit var preferences: SharedPreferences

    /**
     * Firebase Analytics
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    //on-screen widgets
    lateinit var btnWeb: ImageView
    lateinit var btnFacebook: ImageView
    lateinit var btnTwitter: ImageView
    lateinit var btnYoutube: ImageView

    lateinit var optionValueApp: LinearLayout
    lateinit var optionPrivacy: LinearLayout

    private lateinit var toggle: ActionBarDrawerToggle

    /**
     * Day-only pattern used both to write and to parse DATE_INSTALL and DATE_RATE_REQUEST, so
     * stored values parse to midnight of that day.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // AppBar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // An empty title keeps the activity label out of the toolbar.
        toolbar.title = ""
        setSupportActionBar(toolbar)

        // Drawer
        drawer = findViewById(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // With the default indicator off, the toggle no longer opens the drawer on a navigation
        // click, so the listener below does it and ico_menu is shown in its place.
        toggle.isDrawerIndicatorEnabled = false
        toggle.setToolbarNavigationClickListener { drawer.openDrawer(Gravity.START) }
        toggle.setHomeAsUpIndicator(R.drawable.ico_menu)

        drawer.addDrawerListener(toggle)

        // The broadcast receiver reads fragments[0] as HomeContentFragment, so this fragment has
        // to stay first in the fragment manager.
        val fragment = HomeContentFragment.getInstance()
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.nav_enter, R.anim.nav_exit)
            .add(R.id.home_content, fragment).commit()
        progressIndicator = CustomProgressIndicator(this)

        // Only broadcasts with this exact action reach the receiver; it is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mMessageReceiver, IntentFilter("custom-event-name"))

        // Drawer menu
        btnWeb = findViewById<ImageView>(R.id.btn_web)
        btnWeb.setOnClickListener(this)

        btnFacebook = findViewById<ImageView>(R.id.btn_facebook)
        btnFacebook.setOnClickListener(this)

        btnTwitter = findViewById<ImageView>(R.id.btn_twitter)
        btnTwitter.setOnClickListener(this)

        btnYoutube = findViewById<ImageView>(R.id.btn_youtube)
        btnYoutube.setOnClickListener(this)

        optionValueApp = findViewById<LinearLayout>(R.id.option_value_app)
        optionValueApp.setOnClickListener(this)

        optionPrivacy = findViewById<LinearLayout>(R.id.option_privacy)
        optionPrivacy.setOnClickListener(this)

        //call preferences to validate times and request rating
        preferences = getSharedPreferences("ImagenRadioPreferences", MODE_PRIVATE)
        val stringDateInstall = preferences.getString("DATE_INSTALL", "")
        val stringDateRateRequest = preferences.getString("DATE_RATE_REQUEST", "")

        // First launch stores today as both install and last-request date, so no prompt appears
        // until an interval has passed.
        if (stringDateInstall!!.isEmpty()) {
            val editor = preferences.edit()
            editor.putString("DATE_INSTALL", simpleDateFormat.format(Date()))
            editor.putString("DATE_RATE_REQUEST", simpleDateFormat.format(Date()))
            editor.commit()
        } else {
            // Two thresholds are built from the install date: day 30 and day 60.
            val dateInstall: Date = simpleDateFormat.parse(stringDateInstall)
            val dayInstall = GregorianCalendar()
            dayInstall.time = dateInstall
            dayInstall.add(Calendar.DAY_OF_MONTH, 30)

            val validationDayInstall = GregorianCalendar()
            validationDayInstall.time = dateInstall
            validationDayInstall.add(Calendar.DAY_OF_MONTH, 60)

            val actualDay = GregorianCalendar()

            // now includes the time of day and the thresholds are midnight, so a threshold counts
            // as passed from its own day onward. For example, 45 days after install only the
            // day-30 mark is passed, so the 14-day rule applies.
            if (actualDay.after(validationDayInstall)) {
                ratingThirdRule(stringDateRateRequest!!)
            } else if (actualDay.after(dayInstall)) {
                ratingSecondRule(stringDateRateRequest!!)
            } else {
                ratingFirstRule(stringDateRateRequest!!)
            }
        }
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is shut.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done after state restore so the toggle matches whether the drawer is open.
        toggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        toggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Lets the toggle consume the home button before normal menu handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Interval for the first 30 days after install: at most one prompt every 7 days.
     */
    private fun ratingFirstRule(
        stringDateRateRequest: String
    ) {
        rateApp(stringDateRateRequest, 7)
    }

    /**
     * Interval between day 30 and day 60: every 14 days.
     */
    private fun ratingSecondRule(
        stringDateRateRequest: String
    ) {
        rateApp(stringDateRateRequest, 14)
    }

    /**
     * Interval after day 60: every 30 days.
     */
    private fun ratingThirdRule(
        stringDateRateRequest: String
    ) {
        rateApp(stringDateRateRequest, 30)
    }

    /**
     * Adds days to the last request date and asks for a review only once today is past that day.
     * For example, last request on day 0 with 7 days gives day 7 at midnight, so the prompt runs
     * from day 7 on. A days value of -1 skips the date check.
     */
    private fun rateApp(stringDateRateRequest: String, days: Int) {
        val dateRateRequest: Date = simpleDateFormat.parse(stringDateRateRequest)
        val dayRequest = GregorianCalendar()
        dayRequest.time = dateRateRequest
        dayRequest.add(Calendar.DAY_OF_MONTH, days)
        val actualDay = GregorianCalendar()

        if (actualDay.after(dayRequest) || days == -1) {
            val manager = ReviewManagerFactory.create(this)
            // The review info is requested asynchronously, and the flow can only be launched from
            // inside this callback.
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.getResult()
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    // Completion of the flow is treated as a finished request: it is logged to
                    // analytics and resets the interval start to today.
                    flow.addOnCompleteListener {
                        firebaseAnalytics = Firebase.analytics
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
                            param(FirebaseAnalytics.Param.ITEM_NAME, "Rate")
                        }
                        //If the review flow has completed in ReviewManager then the preferences should be saved again
                        val editor = preferences.edit()
                        editor.putString("DATE_RATE_REQUEST", simpleDateFormat.format(Date()))
                        editor.commit()
                    }
                } else {
                    // A failed request leaves DATE_RATE_REQUEST unchanged, so the next onCreate
                    // that qualifies tries again.
                    Log.e("Rate", "Error en valoración de App")
                }
            }
        }
    }

    /**
     * Receives media service events and forwards them to the home fragment
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null message is ignored, and strings not listed in the when cause no action.
            val message = intent.getStringExtra("message")
            val fragment = supportFragmentManager.fragments.get(0) as HomeContentFragment
            message?.let {
                when (it) {
                    "STOP_LOADER" -> fragment.stopLoader()
                    "PAUSE", "LOSS_AUDIO" -> fragment.onClickMute()
                    "NEXT" -> fragment.btnNext()
                    "PREVIOUS" -> fragment.btnPrev()
                    "ERROR" -> fragment.showDialogError()
                }
            }
        }
    }

    /**
     * Destroy launched service when app destroy
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops the media service when this activity is destroyed, so playback does not continue
        // without the screen.
        val musicIntent = Intent(this, MediaPlayerBoundService::class.java)
        stopService(musicIntent)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }

    /**
     * The clicked view is matched by reference against the stored widgets, and any click then
     * closes the drawer.
     */
    override fun onClick(view: View?) {
        if (view == btnWeb) {
            val url = "https://www.radio.example/"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } else if (view == btnFacebook) {
            val pageID = "000000000000000"
            // If no app handles the fb scheme, startActivity throws and the catch opens the page
            // in the browser.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$pageID")))
            } catch (exc: java.lang.Exception) {
                val profileFrag = "https://www.facebook.com/pages/Example-Page/$pageID"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(profileFrag)))
            }
        } else if (view == btnTwitter) {
            val url = "https://twitter.com/ExampleAccount"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } else if (view == btnYoutube) {
            val url = "https://www.youtube.com/user/ExampleChannel"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } else if (view == optionValueApp) {
            // Manual rating from the drawer passes today and -1, so the review flow starts
            // regardless of the schedule and still updates the last request date when it
            // completes.
            rateApp(simpleDateFormat.format(Date()), -1)
        } else if (view == optionPrivacy) {
            // Privacy opens the in-app web view screen.
            startActivity(Intent(this@HomeActivity, WebViewActivity::class.java))
        }

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        }
    }
}

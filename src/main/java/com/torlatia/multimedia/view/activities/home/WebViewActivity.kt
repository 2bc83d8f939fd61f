/*
 * Shows privacy content in a WebView, supplied as HTML through WebContentViewModel. initViewModel
 * first registers an observer and then asks the view model for the "privacy" content. When the
 * result arrives, the observer loads the body of the first entry as inline HTML. Each onResume
 * logs a Firebase screen view, and the toolbar's home button acts as back.
 */
package com.torlatia.multimedia.view.activities.home

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.torravio.common.utils.MyChromeClient
import com.torravio.common.views.activities.BinderModelActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.torlatia.multimedia.R
import com.torlatia.multimedia.databinding.ActivityWebViewBinding
import com.torlatia.multimedia.model.entities.WebContent
import com.torlatia.multimedia.viewmodel.WebContentViewModel

class WebViewActivity : BinderModelActivity<ActivityWebViewBinding, WebContentViewModel>() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override val layout: Int get() {
        return R.layout.activity_web_view
    }

    /**
     * This getter runs every time the toolbar is read, so the back icon and empty title are set
     * again on each access.
     */
    override val toolbar: Toolbar? get() {
        binder.toolbar.setNavigationIcon(R.drawable.arrow_back)
        binder.toolbar.title = ""
        return binder.toolbar
    }

    override fun createViewModel(): WebContentViewModel {
        return ViewModelProvider(this).get(WebContentViewModel::class.java)
    }

    override fun initViews(savedInstanceState: Bundle?) {

        binder.webViewContent.webChromeClient = MyChromeClient(this)
    }

    override fun initViewModel() {
        // The observer is registered with this activity as lifecycle owner, so results are
        // delivered only while the activity is active.
        viewModel.webContent.observe(this, webContentObserver)
        viewModel.readWebContent("privacy")
    }

    /**
     * Property initializers run when the activity is constructed, before any lifecycle callback,
     * so this observer already exists when initViewModel uses it.
     */
    private val webContentObserver = Observer<WebContent> {
        // If the list is empty, nothing is loaded and the WebView keeps what it showed before.
        // Only the first entry is ever displayed.
        if (it.data.size > 0) {
            // Every literal "#naioptout" is removed from the body before it is rendered as UTF-8
            // HTML.
            binder.webViewContent.loadDataWithBaseURL(null, it.data[0].body.replace("#naioptout", ""), "text/html", "UTF-8", null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar navigation icon sends android.R.id.home, so pressing it behaves like the
            // system back action.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // The screen view is logged on every resume, not only on first creation.
        firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW){
            param(FirebaseAnalytics.Param.SCREEN_NAME, "Privacy")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "WebViewActivity")
        }
    }
}

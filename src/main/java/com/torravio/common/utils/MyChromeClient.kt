package com.torravio.common.utils

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.torravio.common.views.activities.BaseActivity

/**
 * Shows the hosting BaseActivity's full progress while a page loads.
 */
class MyChromeClient(val activity: Activity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        (activity as? BaseActivity)?.showFullProgress(newProgress < 100)
    }
}

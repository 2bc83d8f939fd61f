/*
 * Holds what the screen base classes share: an abstract layout resource, an optional toolbar and a
 * progress dialog that subclasses create in onCreate.
 */
package com.torravio.common.views.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.torravio.common.views.widgets.dialogs.CustomProgressIndicator

abstract class BaseActivity : AppCompatActivity() {

    abstract val layout: Int
    open val toolbar: Toolbar?
        get() = null

    /**
     * Must be assigned before showFullProgress is called, or access throws.
     */
    lateinit var progressIndicator: CustomProgressIndicator

    open fun showFullProgress(show: Boolean) {
        if (!progressIndicator.isShowing && show) progressIndicator.show()
        else if (progressIndicator.isShowing && !show) progressIndicator.dismiss()
    }

    abstract fun initViews(savedInstanceState: Bundle?)
}

/*
 * Inflates layout with data binding, creates the progress dialog, sets any toolbar as action bar,
 * then calls initViews.
 */
package com.torravio.common.views.activities

import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.torravio.common.views.widgets.dialogs.CustomProgressIndicator

abstract class BinderActivity<B: ViewDataBinding> : BaseActivity() {

    lateinit var binder: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binder = DataBindingUtil.setContentView(this, layout)
        progressIndicator = CustomProgressIndicator(this)
        // Read after binder is set, so an override may return a view from the binding.
        toolbar?.let { setSupportActionBar(it) }
        initViews(savedInstanceState)
    }
}

/*
 * Sets a plain content view from layout, then creates the progress dialog and view model before
 * calling initViews and initViewModel.
 */
package com.torravio.common.views.activities

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.torravio.common.views.widgets.dialogs.CustomProgressIndicator

abstract class ModelActivity<M: ViewModel> : BaseActivity() {

    lateinit var viewModel: M

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        progressIndicator = CustomProgressIndicator(this)
        viewModel = createViewModel()
        // Read after setContentView, so an override may find the toolbar in the layout.
        toolbar?.let { setSupportActionBar(it) }
        initViews(savedInstanceState)
        initViewModel()
    }

    abstract fun createViewModel(): M
    abstract fun initViewModel()
}

/*
 * Sets up a data-bound layout and a view model in onCreate, then calls initViews followed by
 * initViewModel, so views exist before the model is wired to them.
 */
package com.torravio.common.views.activities

import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel

import com.torravio.common.views.widgets.dialogs.CustomProgressIndicator

abstract class BinderModelActivity<B: ViewDataBinding, M: ViewModel> : BaseActivity() {

    lateinit var viewModel: M
    lateinit var binder: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binder = DataBindingUtil.setContentView(this, layout)
        // Created before initViews, so view setup may already use viewModel.
        viewModel = createViewModel()
        progressIndicator = CustomProgressIndicator(this)
        toolbar?.let { setSupportActionBar(it) }
        initViews(savedInstanceState)
        initViewModel()
    }

    abstract fun createViewModel(): M
    abstract fun initViewModel()
}

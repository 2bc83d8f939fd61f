/*
 * Same binding and toolbar setup as BinderFragment, plus a view model set up in onActivityCreated:
 * createViewModel supplies it, then initViewModel wires it. Because onActivityCreated runs after
 * onViewCreated, initViews must not read viewModel.
 */
package com.torravio.common.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel

abstract class BinderModelFragment<B : ViewDataBinding, M : ViewModel> : BaseFragment() {

  lateinit var binder: B

  /**
   * lateinit, assigned only in onActivityCreated.
   */
  lateinit var viewModel: M

  override fun onCreateView(inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    this.binder = DataBindingUtil.inflate(inflater, getLayout(), container, false)

    return this.binder.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    getToolbar()?.let {
      (this.activity as AppCompatActivity).setSupportActionBar(it)
    }
    initViews(view, savedInstanceState)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Must be assigned before initViewModel runs, since that hook reads viewModel.
    this.viewModel = createViewModel()
    initViewModel()
  }

  /**
   * Implementations decide how the model is obtained, which governs whether it outlives the
   * fragment.
   */
  abstract fun createViewModel(): M

  abstract fun initViewModel()
}

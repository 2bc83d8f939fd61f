/*
 * Fragment base that inflates getLayout() through data binding, keeps the binding in binder and,
 * once the view exists, installs the optional toolbar before calling initViews.
 */
package com.torravio.common.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BinderFragment<B : ViewDataBinding> : BaseFragment() {

  /**
   * Assigned in onCreateView; reading it earlier throws.
   */
  lateinit var binder: B

  override fun onCreateView(inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the returned root to container
    // itself.
    this.binder = DataBindingUtil.inflate(inflater, getLayout(), container, false)

    return this.binder.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Requires an AppCompatActivity host whenever a toolbar is returned, otherwise the cast
    // throws.
    getToolbar()?.let {
      (this.activity as AppCompatActivity).setSupportActionBar(it)
    }
    initViews(view, savedInstanceState)
  }
}

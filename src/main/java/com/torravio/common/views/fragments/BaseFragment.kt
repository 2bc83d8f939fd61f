/*
 * Fragment base whose subclasses supply a layout resource, view setup and an optional toolbar; the
 * binding subclasses call these during their view lifecycle.
 */
package com.torravio.common.views.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.torravio.common.views.activities.BaseActivity

abstract class BaseFragment : Fragment() {

  @LayoutRes
  abstract fun getLayout(): Int

  /**
   * Called from onViewCreated, after any toolbar is installed.
   */
  abstract fun initViews(view: View, savedInstanceState: Bundle?)

  /**
   * The default null means no toolbar is set as the support action bar.
   */
  open fun getToolbar(): Toolbar? = null

  /**
   * Shows or hides the full-screen progress of the hosting BaseActivity.
   */
  open fun showFullProgress(show: Boolean) {
    (this.activity!! as BaseActivity).showFullProgress(show)
  }

}

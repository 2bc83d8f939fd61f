package com.torravio.common.views.adapters

import android.view.View

/**
 * Long-press callback; returning true marks the long click as consumed.
 */
interface OnRecyclerLongItemClick<in T> {

  fun onLongItemClick(view: View, item: T, position: Int): Boolean
}

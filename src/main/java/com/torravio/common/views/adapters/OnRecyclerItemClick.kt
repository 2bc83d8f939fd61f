package com.torravio.common.views.adapters

import android.view.View

/**
 * Callback for a tapped row, given its view, item and adapter position.
 */
interface OnRecyclerItemClick<in T> {

  fun onItemClick(view: View, item: T, position: Int)
}

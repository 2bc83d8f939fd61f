/*
 * Generic RecyclerView adapter over a nullable list: the count is 0 while items is null, and each
 * bind gives the holder the click listener and then its item.
 */
package com.torravio.common.views.adapters

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, B : ViewDataBinding>
  : RecyclerView.Adapter<BaseViewHolder<T, B>>() {

  var items: ArrayList<T>? = null
    set(value) {
      field = value
      // Any reassignment, even of the same list, redraws every row.
      notifyDataSetChanged()
    }

  var onRecyclerItemClick: OnRecyclerItemClick<T>? = null

  override fun getItemCount() = this.items?.size ?: 0

  fun clear() {
    // Empties the list in place, so other holders of the same ArrayList see it empty too.
    this.items?.let(ArrayList<T>::clear)
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: BaseViewHolder<T, B>, position: Int) {
    holder.onItemClick = this.onRecyclerItemClick
    // The !! holds because a null list reports 0 items, so no bind happens.
    holder.onBindViewHolder(this.items!!.get(position))
  }
}

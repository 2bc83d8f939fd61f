/*
 * ViewHolder base around a data binding: onBindViewHolder stores the item, and clicks or long
 * clicks forward that item and the adapter position to whichever listener is set.
 */
package com.torravio.common.views.adapters

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T, B : ViewDataBinding>(
    val binder: B
) : RecyclerView.ViewHolder(binder.root), View.OnClickListener,
    View.OnLongClickListener {

  var item: T? = null

  var onItemClick: OnRecyclerItemClick<T>? = null
    set(value) {
      // The holder registers itself even when value is null; such clicks reach onClick and are
      // dropped there.
      itemView.setOnClickListener(this)
      field = value
    }

  var onLongItemClick: OnRecyclerLongItemClick<T>? = null
    set(value) {
      itemView.setOnLongClickListener(this)
      field = value
    }


  open fun onBindViewHolder(item: T) {
    this.item = item
  }

  @Suppress("UNCHECKED_CAST")
  override fun onClick(view: View) {
    this.onItemClick?.onItemClick(view, this.item as T, adapterPosition)
  }

  @Suppress("UNCHECKED_CAST")
  override fun onLongClick(view: View) = this.onLongItemClick?.onLongItemClick(view, this.item as T, adapterPosition) ?: false

}

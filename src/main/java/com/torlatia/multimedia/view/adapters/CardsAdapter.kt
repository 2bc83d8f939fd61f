/*
 * RecyclerView-style adapter that inflates item_view_card with data binding and wraps each view in
 * a CardItemHolder. Item binding is left to the base adapter and the holder.
 */
package com.torlatia.multimedia.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.torravio.common.views.adapters.BaseAdapter
import com.torravio.common.views.adapters.BaseViewHolder
import com.torlatia.multimedia.R
import com.torlatia.multimedia.databinding.ItemViewCardBinding
import com.torlatia.multimedia.model.entities.RadioStation

class CardsAdapter : BaseAdapter<RadioStation, ItemViewCardBinding>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<RadioStation, ItemViewCardBinding> {
        val binding  = DataBindingUtil.inflate<ItemViewCardBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_view_card,
            parent,
            false
        )
        // viewType is ignored, so every item gets the same card holder.
        return CardItemHolder(binding)
    }
}

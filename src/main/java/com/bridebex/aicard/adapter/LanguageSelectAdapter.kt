/*
 * Shows the name of each CommonEnum entry as one row of a selectable list, with the row views
 * coming from getViewBinding.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.databinding.ItemLanguageSelectLayoutBinding
import com.bridebex.aicard.entity.CommonEnum

class LanguageSelectAdapter : BaseRecyclerViewAdapter<CommonEnum, ItemLanguageSelectLayoutBinding>() {


    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemLanguageSelectLayoutBinding>,
        item: CommonEnum?,
        position: Int
    ) {
        // A null item leaves the recycled row showing whatever text it held before.
        item?.let {
            holder.binding.tvContent.text = it.name
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemLanguageSelectLayoutBinding {
        return ItemLanguageSelectLayoutBinding.inflate(layoutInflater, parent, false)
    }
}

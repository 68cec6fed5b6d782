/*
 * Binds CommonEnum items into rows of a single text view. The text is the item's name, and the
 * optional resId is drawn as the text's start-side drawable.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.databinding.ItemVipBottomLayoutBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.drawable

class VipBottomAdapter : BaseRecyclerViewAdapter<CommonEnum, ItemVipBottomLayoutBinding>() {

    override fun onBindDefViewHolder(holder: BaseBindViewHolder<ItemVipBottomLayoutBinding>, item: CommonEnum?, position: Int) {
        item?.let {
            // The drawable is only placed when resId is non-null; the other three sides are always
            // passed as null.
            it.resId?.let {
                holder.binding.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable(holder.binding.tvContent.context, it), null, null, null)
            }
            holder.binding.tvContent.text = it.name
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemVipBottomLayoutBinding {
        return ItemVipBottomLayoutBinding.inflate(layoutInflater, parent, false)
    }
}

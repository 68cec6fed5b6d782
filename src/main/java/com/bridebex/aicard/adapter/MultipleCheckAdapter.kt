/*
 * Draws each CommonEnum entry as a row with a check icon and its name, where the icon reflects the
 * item's isChecked flag.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemMulCheckLayoutBinding
import com.bridebex.aicard.entity.CommonEnum

class MultipleCheckAdapter : BaseRecyclerViewAdapter<CommonEnum, ItemMulCheckLayoutBinding>() {


    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemMulCheckLayoutBinding>,
        item: CommonEnum?,
        position: Int
    ) {
        item?.let {
            // Nothing in this adapter changes isChecked, so the caller must update the item and
            // rebind for the icon to change.
            holder.binding.ivCheck.setImageResource(if (it.isChecked) R.mipmap.check_select else R.mipmap.check_unselect)
            holder.binding.tvContent.text = it.name
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemMulCheckLayoutBinding {
        return ItemMulCheckLayoutBinding.inflate(layoutInflater, parent, false)
    }
}

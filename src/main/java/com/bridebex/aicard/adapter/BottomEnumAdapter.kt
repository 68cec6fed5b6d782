/*
 * Lists CommonEnum entries as text rows, with the checked one larger and in the selection color.
 * Selection lives only in each item's isChecked flag, so callers change that flag and then call
 * updateSelectIndex to rebind the row.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemEmailLayoutBinding
import com.bridebex.aicard.entity.CommonEnum

class BottomEnumAdapter : BaseRecyclerViewAdapter<CommonEnum, ItemEmailLayoutBinding>() {

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemEmailLayoutBinding {
        return ItemEmailLayoutBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemEmailLayoutBinding>,
        item: CommonEnum?,
        position: Int
    ) {
        item?.let {
            holder.binding.apply {
                tvEmail.text = item.name
                val isCheck = item.isChecked
                val color = if (isCheck) R.color.select_color else R.color.un_select_color
                tvEmail.setTextColor(tvEmail.context.getColor(color))
                tvEmail.textSize = if (isCheck) 18f else 15f
            }
        }
    }

    /**
     * Only rebinds the row at index and leaves isChecked alone, so update the item first, e.g.
     * both the old and the new row when the choice moves.
     */
    fun updateSelectIndex(index: Int) {
        notifyItemChanged(index)
    }
}

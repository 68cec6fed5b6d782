/*
 * Shows a list of email address strings and highlights at most one row, the one at selectIndex, in
 * the title colour; -1 means no row is highlighted. Rows that are not highlighted are reset to the
 * text colours the layout itself defines, captured once when the first row is inflated, so a
 * recycled highlighted view does not keep its highlight.
 */
package com.bridebex.aicard.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemEmailLayoutBinding

class EmailAdapter : BaseRecyclerViewAdapter<String, ItemEmailLayoutBinding>() {

    private var selectIndex = -1
    private var defaultTextColors: ColorStateList? = null
    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemEmailLayoutBinding>,
        item: String?,
        position: Int
    ) {
        item?.let {
            holder.binding.tvEmail.text = it
            if (position == selectIndex){
                holder.binding.tvEmail.setTextColor(holder.binding.tvEmail.context.getColor(R.color.title_color))
            } else {
                defaultTextColors?.let { colors -> holder.binding.tvEmail.setTextColor(colors) }
            }
        }

    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemEmailLayoutBinding {
        return ItemEmailLayoutBinding.inflate(layoutInflater, parent, false).also {
            // This runs before any row is bound, so defaultTextColors is already set whenever
            // onBindDefViewHolder resets an unselected row.
            if (defaultTextColors == null) defaultTextColors = it.tvEmail.textColors
        }
    }

    /**
     * Rebinds the previously highlighted row and the row at the new index so the highlight moves.
     */
    fun updateSelectIndex(index:Int) {
        val oldIndex = selectIndex
        selectIndex = index
        if (oldIndex != -1 && oldIndex != index) notifyItemChanged(oldIndex)
        notifyItemChanged(index)
    }

}

package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemEmailLayoutBinding

class EmailAdapter : BaseRecyclerViewAdapter<String, ItemEmailLayoutBinding>() {

    /**
     * Position drawn in the title color. The value -1 means no row is highlighted.
     */
    private var selectIndex = -1
    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemEmailLayoutBinding>,
        item: String?,
        position: Int
    ) {
        item?.let {
            holder.binding.tvEmail.text = it
            if (position == selectIndex){
                holder.binding.tvEmail.setTextColor(holder.binding.tvEmail.context.getColor(R.color.title_color))
            }
        }

    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemEmailLayoutBinding {
        return ItemEmailLayoutBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * Rebinds only the row at the new index so it picks up the highlight.
     */
    fun updateSelectIndex(index:Int) {
        selectIndex = index
        notifyItemChanged(index)
    }

}

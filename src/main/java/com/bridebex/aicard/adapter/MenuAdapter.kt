/*
 * Renders each MenuBean as a title with its icon drawn above the text, and inflates one
 * ItemMenuBinding per row.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.databinding.ItemMenuBinding
import com.bridebex.aicard.entity.MenuBean
import com.bridebex.aicard.ext.drawable

class MenuAdapter : BaseRecyclerViewAdapter<MenuBean, ItemMenuBinding>() {

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemMenuBinding>,
        item: MenuBean?,
        position: Int
    ) {
        item?.let {
            holder.binding.tvTitle.text = it.title
            // Only the top slot gets a drawable; left, right and bottom are cleared with null, so
            // a recycled row never keeps stale side icons.
            holder.binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                null,
                holder.binding.root.drawable(it.icon),
                null,
                null
            )
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemMenuBinding {
        return ItemMenuBinding.inflate(layoutInflater, parent, false)
    }
}

/*
 * Lists CommonEnum entries as rounded choice cards: a checked entry gets the light blue stroked
 * background and a visible victory icon, and an unchecked one gets the f5f5 background with the
 * icon hidden.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemBottomSelectLayoutBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.drawable

class BottomSelectAdapter : BaseRecyclerViewAdapter<CommonEnum, ItemBottomSelectLayoutBinding>() {

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemBottomSelectLayoutBinding {
        return ItemBottomSelectLayoutBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemBottomSelectLayoutBinding>,
        item: CommonEnum?,
        position: Int
    ) {
        item?.let {
            // Background and icon are both set on every bind, so a recycled card takes this item's
            // state.
            holder.binding.consBg.background = holder.binding.consBg.drawable(if (it.isChecked) R.drawable.bg_light_blue_stroke_rad15 else R.drawable.bg_f5f5_rad15)
            holder.binding.apply {
                tvContent.text = item.name
                // INVISIBLE rather than GONE keeps the icon's space, so the card does not shift
                // when the check changes.
                ivVictory.visibility = if (item.isChecked) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}

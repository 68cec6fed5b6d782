/*
 * Renders each CommonEnum entry as a text chip whose background and text colour both switch on
 * isChecked.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemMulSelectLayoutBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.drawable

class MultipleSelectAdapter : BaseRecyclerViewAdapter<CommonEnum, ItemMulSelectLayoutBinding>() {


    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemMulSelectLayoutBinding>,
        item: CommonEnum?,
        position: Int
    ) {
        item?.let {
            holder.binding.tvContent.apply {
                text = it.name
                // Background and colour are both set on every bind because a recycled chip would
                // otherwise keep the previous item's style.
                background = drawable(if (it.isChecked) R.drawable.bg_black_rad5 else R.drawable.bg_f5f5_rad5)
                setTextColor(color(if(it.isChecked) R.color.white else R.color.title_color))
            }
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemMulSelectLayoutBinding {
        return ItemMulSelectLayoutBinding.inflate(layoutInflater, parent, false)
    }
}

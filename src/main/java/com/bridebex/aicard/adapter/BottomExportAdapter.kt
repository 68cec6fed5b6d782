/*
 * Lists CommonEnum entries as export options, each with a left icon from resId and its name, and a
 * blue tick on the right when the entry is checked.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemExportSelectLayoutBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.drawable

class BottomExportAdapter : BaseRecyclerViewAdapter<CommonEnum, ItemExportSelectLayoutBinding>() {

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemExportSelectLayoutBinding {
        return ItemExportSelectLayoutBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemExportSelectLayoutBinding>,
        item: CommonEnum?,
        position: Int
    ) {
        // A null item leaves the row unbound.
        item?.let {
            // The tick is only drawn together with the icon, so an entry whose resId is null gets
            // no drawables set here, whatever its isChecked.
            item.resId?.let {
                holder.binding.tvContent.setCompoundDrawablesWithIntrinsicBounds(
                    holder.binding.tvContent.context.drawable(it),
                    null,
                    if (item.isChecked) holder.binding.tvContent.context.drawable(R.mipmap.blue_right_icon) else null,
                    null
                )
            }
            holder.binding.apply {
                tvContent.text = item.name
            }
        }
    }
}

/*
 * Shows MenuInfo entries as tiles with a label and an icon above it, both looked up by the item's
 * summaryId in two resource arrays that are loaded once per adapter. summary_choices gives the
 * labels and summary_srcs the drawable ids, and both are read at the same index, so the two arrays
 * must keep the same length and order.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemBottomImageLayoutBinding
import com.bridebex.aicard.entity.MenuInfo
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.utils.AppGlobals

class BottomTipAdapter : BaseRecyclerViewAdapter<MenuInfo, ItemBottomImageLayoutBinding>() {
    private val summaryChoices =
        AppGlobals.getApplication().resources.getStringArray(R.array.summary_choices)
    /**
     * The typed array is copied into an IntArray of resource ids and recycled right away, and any
     * entry with no resource becomes -1.
     */
    private val images = AppGlobals.getApplication().resources.obtainTypedArray(R.array.summary_srcs)
        .let { arr -> IntArray(arr.length()) { arr.getResourceId(it, -1) }.also { arr.recycle() } }
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemBottomImageLayoutBinding {
        return ItemBottomImageLayoutBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemBottomImageLayoutBinding>,
        item: MenuInfo?,
        position: Int
    ) {
        item?.let {
            // summaryId is 1-based and the arrays are 0-based, e.g. summaryId 1 reads index 0. A
            // summaryId of 0 makes summaryChoices[pos] throw.
            val pos = item.summaryId - 1
            holder.binding.tvContent.text = summaryChoices[pos]
            holder.binding.tvContent.setCompoundDrawablesWithIntrinsicBounds(
                null,
                holder.binding.tvContent.context.drawable(images[pos]),
                null,
                null
            )
        }
    }
}

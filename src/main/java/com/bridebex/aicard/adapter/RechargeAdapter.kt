/*
 * Shows recharge records with a fixed title, a status tag styled by the status code, the creation
 * time and the charged amount in whole minutes.
 */
package com.bridebex.aicard.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemRechargeRecordLayoutBinding
import com.bridebex.aicard.entity.RechargeBean

class RechargeAdapter : BaseRecyclerViewAdapter<RechargeBean, ItemRechargeRecordLayoutBinding>() {

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemRechargeRecordLayoutBinding>,
        item: RechargeBean?,
        position: Int
    ) {
        item?.let {
            val context = holder.binding.tvTitle.context
            // Every row shows the same title string, whatever the record contains.
            holder.binding.tvTitle.text = context.getString(R.string.mine_tip4)
            // Only statuses 1 and 2 restyle the tag; any other value leaves the background, colour
            // and text of the recycled row as they were.
            when (it.status) {
                1 -> {
                    holder.binding.tvTag.background = context.getDrawable(R.drawable.bg_10red_rad3)
                    holder.binding.tvTag.setTextColor(Color.parseColor("#F45353"))
                    holder.binding.tvTag.text = context.getString(R.string.pending_payment)
                }
                2 -> {
                    holder.binding.tvTag.background =
                        context.getDrawable(R.drawable.bg_10light_blue_rad3)
                    holder.binding.tvTag.setTextColor(Color.parseColor("#069BE6"))
                    holder.binding.tvTag.text = context.getString(R.string.paid)
                }
            }
            holder.binding.tvTime.text = it.createTime
            holder.binding.tvPrice.text =
                " + " + (it.chargeTime ?: 0) / 60 + context.getString(R.string.minute)
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemRechargeRecordLayoutBinding {
        return ItemRechargeRecordLayoutBinding.inflate(layoutInflater, parent, false)
    }
}

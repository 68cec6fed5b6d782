/*
 * Shows cloud storage plans as price tiles, each with its size in GB, its price with a currency
 * suffix, and a badge on the user's active current plan. The screen sets selectedIndex and the
 * three current-plan fields, which are read only during binding, so rows must be rebound after a
 * change. A tile is highlighted when it is selected or is the active current plan. That current
 * tile is disabled and faded unless disableCurrentPlanSelection is false.
 */
package com.bridebex.aicard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemVipPriceBinding
import com.bridebex.aicard.entity.CloudStoragePlan
import com.bridebex.aicard.ext.drawable
import java.util.Locale

class CloudStoragePlanAdapter : BaseRecyclerViewAdapter<CloudStoragePlan, ItemVipPriceBinding>() {
    /**
     * Position of the chosen tile, where -1 means none.
     */
    var selectedIndex: Int = -1

    /** Mark which tier is the user's current cloud plan (by plan id). */
    var currentPlanId: Long? = null

    /** Pass in whether the user's current plan is still active. */
    var currentPlanActive: Boolean = false

    /** When true, the item of the active current plan is disabled. */
    var disableCurrentPlanSelection: Boolean = true

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemVipPriceBinding {
        return ItemVipPriceBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemVipPriceBinding>,
        item: CloudStoragePlan?,
        position: Int
    ) {
        item?.let {
            // Converts bytes to binary gigabytes, with a null size counting as 0. A value within
            // 0.01 of a whole number prints with no decimals, e.g. 5368709120 bytes is 5.0 and
            // prints 5, while 1.5 GB prints 1.5 with the locale's decimal mark.
            val gbValue = (it.spaceBytes ?: 0L) / (1024.0 * 1024.0 * 1024.0)
            val durationText = if (Math.abs(gbValue - kotlin.math.round(gbValue)) < 0.01) {
                kotlin.math.round(gbValue).toInt().toString()
            } else {
                String.format(Locale.getDefault(), "%.1f", gbValue)
            }
            // Requires an active plan and a non-null matching id, so an inactive current plan gets
            // no badge and stays selectable.
            val isCurrent = currentPlanActive && currentPlanId != null && currentPlanId == it.planId
            val isSelected = position == selectedIndex
            holder.binding.apply {
                tvDuration.text = durationText
                tvUnit.text = root.context.getString(R.string.storage_unit_gb)
                tvUnit.visibility = View.VISIBLE
                tvPrice.text = formatPrice(root.context, it.price)
                tvBadge.visibility = if (isCurrent) View.VISIBLE else View.GONE

                clItem.background = root.context.drawable(
                    if (isSelected || isCurrent) R.drawable.bg_vip_price_select else R.drawable.bg_vip_price
                )
            }
            val shouldDisableSelection = isCurrent && disableCurrentPlanSelection
            holder.itemView.isEnabled = !shouldDisableSelection
            holder.binding.clItem.alpha = if (shouldDisableSelection) 0.92f else 1f
        }
    }

    private fun formatPrice(context: Context, price: Double?): String {
        // A null price shows as 0.00.
        val base = price ?: 0.0
        val priceText = String.format(
            Locale.getDefault(),
            "%.2f",
            base
        )
        return priceText + context.getString(R.string.dollars)
    }
}

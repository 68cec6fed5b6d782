/*
 * Binds cloud storage subscription records into rows showing a plan title, a storage size in GB, a
 * price, an effective time, either the cancel or the expire time, and a status tag.
 * onBindDefViewHolder passes the record's raw nullable fields to three private formatters that
 * turn them into display strings, then styles the tag from the numeric status. The base adapter
 * inflates each row through getViewBinding before binding it.
 */
package com.bridebex.aicard.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemCloudSubscriptionRecordBinding
import com.bridebex.aicard.entity.CloudStorageSubscriptionRecord
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

class CloudSubscriptionHistoryAdapter :
    BaseRecyclerViewAdapter<CloudStorageSubscriptionRecord, ItemCloudSubscriptionRecordBinding>() {

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemCloudSubscriptionRecordBinding>,
        item: CloudStorageSubscriptionRecord?,
        position: Int
    ) {
        // A null record returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (item == null) return

        val context = holder.binding.root.context
        // If the formatted name is blank, as with a null or whitespace-only plan name, the generic
        // subscription title is shown instead.
        holder.binding.tvTitle.text = formatPlanName(context, item.planName).ifBlank {
            context.getString(R.string.cloud_storage_subscription)
        }
        holder.binding.tvSpace.text = formatSpace(
            spaceBytes = item.spaceBytes,
            unitText = context.getString(R.string.storage_unit_gb)
        )
        holder.binding.tvPrice.text = formatPrice(item.price, item.currency)
        holder.binding.tvEffectiveTime.text = context.getString(
            R.string.cloud_subscription_effective_time,
            item.effectiveTime ?: "-"
        )

        // A non-blank cancel time wins over the expire time; when both are null or blank, the
        // expire label is shown with "-".
        holder.binding.tvExpireTime.text = when {
            !item.cancelTime.isNullOrBlank() -> context.getString(
                R.string.cloud_subscription_cancel_time,
                item.cancelTime
            )
            !item.expireTime.isNullOrBlank() -> context.getString(
                R.string.cloud_subscription_expire_time,
                item.expireTime
            )
            else -> context.getString(R.string.cloud_subscription_expire_time, "-")
        }

        // Every branch sets background, text colour and text together, so a recycled row never
        // keeps another record's tag style. Statuses 4, 5, 6 and any unlisted value share the same
        // hint drawable and colour and differ only in text; unlisted values show the pending
        // label.
        when (item.status) {
            1 -> {
                holder.binding.tvTag.background =
                    context.getDrawable(R.drawable.bg_10light_blue_rad3)
                holder.binding.tvTag.setTextColor(
                    Color.parseColor("#069BE6")
                )
                holder.binding.tvTag.text =
                    context.getString(R.string.cloud_subscription_status_active)
            }

            2 -> {
                holder.binding.tvTag.background = context.getDrawable(R.drawable.bg_10red_rad3)
                holder.binding.tvTag.setTextColor(
                    Color.parseColor("#F45353")
                )

                holder.binding.tvTag.text =
                    context.getString(R.string.cloud_subscription_status_grace)
            }

            4 -> {
                holder.binding.tvTag.background =
                    context.getDrawable(R.drawable.bg_10hint_rad3)
                holder.binding.tvTag.setTextColor(
                    Color.parseColor("#8A8B95")
                )
                holder.binding.tvTag.text =
                    context.getString(R.string.cloud_subscription_status_canceled)
            }

            5,
            6 -> {
                holder.binding.tvTag.background = context.getDrawable(R.drawable.bg_10hint_rad3)
                holder.binding.tvTag.setTextColor(
                    Color.parseColor("#8A8B95")
                )
                holder.binding.tvTag.text =
                    context.getString(R.string.cloud_subscription_status_expired)
            }

            else -> {
                holder.binding.tvTag.background =
                    context.getDrawable(R.drawable.bg_10hint_rad3)
                holder.binding.tvTag.setTextColor(
                            Color.parseColor("#8A8B95")
                )
                holder.binding.tvTag.text =
                    context.getString(R.string.cloud_subscription_status_pending)
            }
        }
    }

    /**
     * Trims the name and, if it ends with one of the two plan suffixes, strips that suffix and
     * inserts the rest into the matching monthly or yearly format string; any other name is
     * returned trimmed, and null becomes an empty string.
     */
    private fun formatPlanName(context: Context, planName: String?): String {
        val rawName = planName?.trim().orEmpty()
        return when {
            rawName.endsWith("包月") -> context.getString(
                R.string.cloud_subscription_plan_monthly_format,
                rawName.removeSuffix("包月")
            )

            rawName.endsWith("包年") -> context.getString(
                R.string.cloud_subscription_plan_yearly_format,
                rawName.removeSuffix("包年")
            )

            else -> rawName
        }
    }

    private fun formatSpace(spaceBytes: Long?, unitText: String): String {
        // Divides by 1024^3, so 5368709120 bytes is exactly 5.0 and a null size counts as 0.
        val gb = (spaceBytes ?: 0L) / (1024.0 * 1024.0 * 1024.0)
        // Values within 0.01 of a whole number print as an integer: 5.0 gives "5" and 1610612736
        // bytes (1.5) gives "1.5", while 1.04 gives "1.0" because it is too far from 1 to round;
        // the decimal separator follows the default locale.
        val value = if (abs(gb - gb.roundToInt()) < 0.01) {
            gb.roundToInt().toString()
        } else {
            String.format(Locale.getDefault(), "%.1f", gb)
        }
        return "$value $unitText"
    }

    private fun formatPrice(price: Double?, currency: String?): String {
        val amount = price ?: 0.0
        // The code is upper-cased first, so "cny" also matches; a null currency or USD gives "$",
        // the three yuan codes give "¥", and any other code becomes a text prefix, e.g. EUR with
        // 12.5 gives "EUR 12.50", while a null price prints as 0.00.
        val code = (currency ?: "").uppercase(Locale.getDefault())
        val symbol = when (code) {
            "", "USD" -> "$"
            "CNY", "CNH", "RMB" -> "¥"
            else -> "$code "
        }
        return symbol + String.format(Locale.getDefault(), "%.2f", amount)
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemCloudSubscriptionRecordBinding {
        return ItemCloudSubscriptionRecordBinding.inflate(layoutInflater, parent, false)
    }
}

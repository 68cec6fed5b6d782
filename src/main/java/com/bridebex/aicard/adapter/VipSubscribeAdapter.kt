/*
 * Shows subscription plans as list rows: getViewBinding inflates each row's binding, and
 * onBindDefViewHolder fills it from one SubscribePayInfo. planId picks the button's colours and
 * the "Pro" or "Unlimited" title, and billingCycle picks the yearly or monthly wording. Button
 * taps hand the row's item to the onBtClick callback that the owner sets.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemVipSubscribeBinding
import com.bridebex.aicard.entity.SubscribePayInfo
import com.bridebex.aicard.ext.onClick

class VipSubscribeAdapter : BaseRecyclerViewAdapter<SubscribePayInfo, ItemVipSubscribeBinding>() {
    /**
     * Items are matched against these by exact string equality: any planId other than PRO is shown
     * as Unlimited, and any billingCycle other than YEAR is shown as monthly.
     */
    companion object {
        const val PRO = "1"
        const val UN_LIMIT = "2"
        const val MONTH = "monthly"
        const val YEAR = "yearly"
    }

    /**
     * Receives the tapped row's plan; while it is null, taps do nothing.
     */
    var onBtClick :((SubscribePayInfo?)->Unit)? = null

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemVipSubscribeBinding>,
        item: SubscribePayInfo?,
        position: Int
    ) {
        // A null item skips all binding, so the row keeps whatever an earlier bind put in it.
        item?.let {
            if (item.planId == PRO){
                holder.binding.proBt.background = holder.binding.root.context.getDrawable(R.drawable.bg_gradient_rad10)
                holder.binding.proBt.setTextColor(holder.binding.root.context.getColor(R.color.white))
            }else{
                holder.binding.proBt.background = holder.binding.root.context.getDrawable(R.drawable.bg_gradient_yellow_rad10)
                holder.binding.proBt.setTextColor(holder.binding.root.context.getColor(R.color.title_color))
            }
            // For trialDays 7, the button reads "7" directly followed by the day_for_free text.
            holder.binding.proBt.text = "${item.trialDays}${holder.binding.root.context.getString(R.string.day_for_free)}"
            // The listener is set again on every bind, so a recycled row reports its current item
            // rather than an old one.
            holder.binding.proBt.onClick {
                onBtClick?.invoke(item)
            }

            if (item.billingCycle == YEAR){//年会员
                if (item.planId == PRO){
                    holder.binding.proTitle.text = "Pro \uFFE5 ${item.price}/${holder.binding.root.context.getString(R.string.year)}"
                    // year_deduct is filled with trialDays then price, and the rule text follows
                    // on a new line.
                    holder.binding.proDesc.text = "${
                        holder.binding.root.context.getString(
                            R.string.year_deduct,
                            item.trialDays ,
                            item.price)}\n${holder.binding.root.context.getString(R.string.rule)}"
                }else{
                    holder.binding.proTitle.text = "Unlimited \uFFE5 ${item.price}/${holder.binding.root.context.getString(R.string.year)}"
                    holder.binding.proDesc.text = "${
                        holder.binding.root.context.getString(
                            R.string.year_deduct,
                            item.trialDays ,
                            item.price)}\n${holder.binding.root.context.getString(R.string.rule)}"
                }
            }else{//月会员
                // Same as the yearly branch but uses month_deduct and the month suffix.
                if (item.planId == PRO){
                    holder.binding.proTitle.text = "Pro \uFFE5 ${item.price}/${holder.binding.root.context.getString(R.string.month)}"
                    holder.binding.proDesc.text = "${
                        holder.binding.root.context.getString(
                            R.string.month_deduct,
                            item.trialDays ,
                            item.price
                        )
                    }\n${holder.binding.root.context.getString(R.string.rule)}"
                }else{
                    holder.binding.proTitle.text = "Unlimited \uFFE5 ${item.price}/${holder.binding.root.context.getString(R.string.month)}"
                    holder.binding.proDesc.text = "${
                        holder.binding.root.context.getString(
                            R.string.month_deduct,
                            item.trialDays ,
                            item.price
                        )
                    }\n${holder.binding.root.context.getString(R.string.rule)}"
                }
            }
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemVipSubscribeBinding {
        // Passing false leaves attaching the row to the RecyclerView itself.
        return ItemVipSubscribeBinding.inflate(layoutInflater, parent, false)
    }
}

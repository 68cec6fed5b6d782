/*
 * Binds purchasable transliteration minute packages. Each row shows the minutes, a per-minute
 * price and a total price, all formatted with ￥. Tapping the buy button hands the bound item to
 * onBtClick. A struck original price appears only when originalPrice is present.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemVipDurationBinding
import com.bridebex.aicard.entity.TransliterationPayInfo
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.string

class VipDurationAdapter : BaseRecyclerViewAdapter<TransliterationPayInfo, ItemVipDurationBinding>() {

    var onBtClick: ((TransliterationPayInfo) -> Unit)? = null

    override fun onBindDefViewHolder(holder: BaseBindViewHolder<ItemVipDurationBinding>, item: TransliterationPayInfo?, position: Int) {
        item?.let {
            // Number and unit are concatenated with no separator, e.g. minutes 60 gives "60"
            // directly followed by the minute string.
            holder.binding.tvDuration.text = "${it.minutes}${string(holder.binding.root.context, R.string.minute)}"
            holder.binding.tvMinutePrice.text = "￥${it.unitPrice}/${string(holder.binding.root.context, R.string.minute)}"
            holder.binding.tvPrice.text = "￥${it.price}"
            holder.binding.tvBuy.onClick {
                onBtClick?.invoke(item)
            }
            // The old price and its strike line are made visible together; both depend only on
            // originalPrice being non-null.
            if(it.originalPrice!=null){
                holder.binding.tvOldPrice.visibility=View.VISIBLE
                holder.binding.line.visibility=View.VISIBLE
                holder.binding.tvOldPrice.text="￥${it.originalPrice}"
            }
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemVipDurationBinding {
        return ItemVipDurationBinding.inflate(layoutInflater, parent, false)
    }

}

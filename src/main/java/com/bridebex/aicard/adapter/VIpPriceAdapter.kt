/*
 * Binds VIP price options. Each row shows its price with a currency suffix and its duration. The
 * row background switches between selected and normal drawables based on the item's isCheck flag.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemVipPriceBinding
import com.bridebex.aicard.entity.VIpPriceInfo
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.utils.AppGlobals

class VIpPriceAdapter : BaseRecyclerViewAdapter<VIpPriceInfo, ItemVipPriceBinding>() {

    override fun onBindDefViewHolder(holder: BaseBindViewHolder<ItemVipPriceBinding>, item: VIpPriceInfo?, position: Int) {
        item?.let {
            // The price is a string, so the suffix is appended as text; it is read through the
            // application context, not the view's.
            holder.binding.tvPrice.text = it.price + AppGlobals.getApplication().getString(R.string.dollars)
            holder.binding.tvDuration.text = it.time
            // The background is set on every bind, so a recycled row always reflects the current
            // isCheck.
            holder.binding.clItem.background =
                drawable(holder.binding.root.context, if (it.isCheck) R.drawable.bg_vip_price_select else R.drawable.bg_vip_price)
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemVipPriceBinding {
        return ItemVipPriceBinding.inflate(layoutInflater, parent, false)
    }

}

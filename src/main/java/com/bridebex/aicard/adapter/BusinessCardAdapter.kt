/*
 * Shows each BusinessCardBean as a card with name, position, company, phone, email, a circular
 * avatar and a background image. Taps on edit, submit and the default badge go back to the screen
 * through three callbacks. The adapter changes no data itself.
 */
package com.bridebex.aicard.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemBusinessCardLayoutBinding
import com.bridebex.aicard.entity.BusinessCardBean
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.utils.glide.setUrl
import com.bridebex.aicard.utils.glide.setUrlCircle

class BusinessCardAdapter : BaseRecyclerViewAdapter<BusinessCardBean, ItemBusinessCardLayoutBinding>() {
    /**
     * The click listeners read these properties at tap time, so they may be set or replaced after
     * rows are bound, and a null one makes the tap do nothing.
     */
    var onEditCallBack: ((BusinessCardBean) -> Unit)? = null
    var onSubmitCallBack: ((BusinessCardBean) -> Unit)? = null
    var onRightClick: ((BusinessCardBean, Int) -> Unit)? = null
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemBusinessCardLayoutBinding {
        return ItemBusinessCardLayoutBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemBusinessCardLayoutBinding>,
        item: BusinessCardBean?,
        position: Int
    ) {
        item?.let {
            holder.binding.apply {
                // The default card shows card_checked with fully white text, and other cards show
                // card_un_check with white text at 0x99 alpha, about 60% opacity.
                tvDefault.background = if (item.isDefault) root.context.getDrawable(R.mipmap.card_checked) else root.context.getDrawable(
                    R.mipmap.card_un_check)
                tvDefault.setTextColor(Color.parseColor(if (item.isDefault) "#ffffff" else "#99ffffff"))
                tvName.text = item.name
                tvOffice.text = item.position
                tvCompany.text = item.company
                tvPhone.text = item.phone
                tvEmail.text = item.email
                ivAvatar.setUrlCircle(item.avatar)
                ivBg.setUrl(item.backgroundImage, R.mipmap.b_card_top)
                llEdit.onClick {
                    onEditCallBack?.invoke(item)
                }
                llSubmit.onClick {
                    onSubmitCallBack?.invoke(item)
                }
                tvDefault.onClick {
                    // Passes the item along with the position captured when this row was bound.
                    onRightClick?.invoke(item, position)
                }
            }
        }
    }
}

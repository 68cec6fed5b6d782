/*
 * Shows a VIP rights table whose rows use one of four layouts, selected by VipBean.type.
 * getDefItemViewType returns the type as the view type, getViewBinding inflates the matching
 * binding, and onBindDefViewHolder casts the binding back based on that same type. The casts are
 * only valid while both when blocks map types to the same binding classes. Type 4 rows are
 * inflated but get no data, and any type other than 2, 3 or 4 uses the one-column layout.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bridebex.aicard.databinding.ItemVipFourBinding
import com.bridebex.aicard.databinding.ItemVipOneBinding
import com.bridebex.aicard.databinding.ItemVipThreeBinding
import com.bridebex.aicard.databinding.ItemVipTwoBinding
import com.bridebex.aicard.entity.VipBean

class VipRightsAdapter : BaseRecyclerViewAdapter<VipBean, ViewBinding>() {

    companion object {
        const val VIP_RIGHT_ONE = 1
        const val VIP_RIGHT_TWO = 2
        const val VIP_RIGHT_THREE = 3
        const val VIP_RIGHT_FOUR = 4
    }

    override fun onBindDefViewHolder(holder: BaseBindViewHolder<ViewBinding>, item: VipBean?, position: Int) {
        item?.let {
            // Each branch's cast must match the class getViewBinding inflates for that type; a
            // mismatch throws ClassCastException at bind time.
            when (item.type) {
                VIP_RIGHT_TWO -> {
                    (holder.binding as ItemVipTwoBinding).tvKey.text = it.key
                }

                VIP_RIGHT_THREE -> {
                    (holder.binding as ItemVipThreeBinding).tvKey.text = it.key
                    (holder.binding as ItemVipThreeBinding).tvValue1.text = it.valueS
                    (holder.binding as ItemVipThreeBinding).tvValue2.text = it.valueP
                    (holder.binding as ItemVipThreeBinding).tvValue3.text = it.valueU
                }

                VIP_RIGHT_FOUR -> {}
                else -> {
                    (holder.binding as ItemVipOneBinding).tvKey.text = it.key
                    // The divider is hidden only on the last row, so the table has no trailing
                    // line.
                    if (position == data.size - 1) {
                        (holder.binding as ItemVipOneBinding).vLine.visibility = View.GONE
                    } else {
                        (holder.binding as ItemVipOneBinding).vLine.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewBinding {
        return when (viewType) {
            VIP_RIGHT_TWO -> ItemVipTwoBinding.inflate(layoutInflater, parent, false)
            VIP_RIGHT_THREE -> ItemVipThreeBinding.inflate(layoutInflater, parent, false)
            VIP_RIGHT_FOUR -> ItemVipFourBinding.inflate(layoutInflater, parent, false)
            else -> ItemVipOneBinding.inflate(layoutInflater, parent, false)
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // type must be non-null for every item; a null type throws NullPointerException here.
        return data[position].type!!
    }

}

/*
 * Bottom popup listing the membership benefits in a vertical RecyclerView. Each time it is created
 * it builds a fixed list of eight entries, each pairing a string resource with its icon, and hands
 * that list to the adapter. Nothing here subscribes or purchases: the close button only dismisses
 * the popup.
 */
package com.bridebex.aicard.ui.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.adapter.VipBottomAdapter
import com.bridebex.aicard.databinding.VipBottomListBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick

/**
 * 应用内开通会员弹窗，需要滚动
 */

class VipBottomPopup : BottomPopupView(ActivityUtils.getTopActivity()) {
    override fun getImplLayoutId(): Int {
        return R.layout.vip_bottom_list
    }

    override fun onCreate() {
        super.onCreate()
        val binding = VipBottomListBinding.bind(popupImplView)
        // A vertical, non-reversed list, so entries appear top to bottom in the order they are
        // added below.
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Passes 20 through dp2px as the spacing value for each item decoration.
        val itemDecoration = HorizontalItemDecoration(dp2px(20f))
        binding.recyclerView.addItemDecoration(itemDecoration)
        val adapter = VipBottomAdapter()
        binding.recyclerView.adapter = adapter
        // The entries are built from resources in onCreate, so their text follows the current
        // locale. The first entry uses the new-card string, and the next seven use the numbered
        // description strings with icons 2 to 8.
        val dataList = mutableListOf<CommonEnum>()
        dataList.add(
            CommonEnum(
                name = context.getString(R.string.ai_new_card),
                resId = R.mipmap.vip_b_icon1
            )
        )
        dataList.add(
            CommonEnum(
                name = context.getString(R.string.vip_b_rv_desc1),
                resId = R.mipmap.vip_b_icon2
            )
        )
        dataList.add(
            CommonEnum(
                name = context.getString(R.string.vip_b_rv_desc2),
                resId = R.mipmap.vip_b_icon3
            )
        )
        dataList.add(
            CommonEnum(
                name = context.getString(R.string.vip_b_rv_desc3),
                resId = R.mipmap.vip_b_icon4
            )
        )
        dataList.add(
            CommonEnum(
                name = context.getString(R.string.vip_b_rv_desc4),
                resId = R.mipmap.vip_b_icon5
            )
        )
        dataList.add(
            CommonEnum(
                name = context.getString(R.string.vip_b_rv_desc5),
                resId = R.mipmap.vip_b_icon6
            )
        )
        dataList.add(
            CommonEnum(
                name = context.getString(R.string.vip_b_rv_desc6),
                resId = R.mipmap.vip_b_icon7
            )
        )
        dataList.add(
            CommonEnum(
                name = context.getString(R.string.vip_b_rv_desc7),
                resId = R.mipmap.vip_b_icon8
            )
        )
        // The whole list is set once here. Changing an entry means editing the additions above.
        adapter.setData(dataList)

        // Dismissal is the only action bound in this popup.
        binding.tvClose.onClick {
            dismiss()
        }

    }
}

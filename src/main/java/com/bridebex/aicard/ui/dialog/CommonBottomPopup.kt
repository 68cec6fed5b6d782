/*
 * Shows a bottom sheet of CommonEnum options with a given title and submit label, and keeps at
 * most one item checked. Taps edit the isChecked flags of the caller's list in place, so those
 * items keep the new flags. Submitting dismisses the sheet and then reports the checked item to
 * the callback.
 */
package com.bridebex.aicard.ui.dialog

import android.annotation.SuppressLint

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.databinding.PopupBottomListBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.onClick

@SuppressLint("ViewConstructor")
class CommonBottomPopup(
    title: String,
    bt:String,
    list: MutableList<CommonEnum>,
    val callback: (CommonEnum) -> Unit) : BottomPopupView(ActivityUtils.getTopActivity()){
    private val tvTittle = title
    private val tvBt = bt
    private val dataList = list
    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_list
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()
        val binding = PopupBottomListBinding.bind(popupImplView)
        binding.tvTitle.text = tvTittle
        binding.tvSubmit.text = tvBt
        binding.tvClose.onClick {
            dismiss()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        val adapter = BottomSelectAdapter()
        binding.recyclerView.adapter = adapter
        // The adapter gets the same list object, so the isChecked edits in the click handler show
        // up in its rows.
        adapter.data = dataList
        // Only the rows that changed are refreshed with updateItem. For example, going from item 2
        // to item 0 unchecks and redraws row 2, then checks and redraws row 0. Tapping the item
        // that is already checked just sets it true again.
        adapter.setOnItemClickListener { _, index ->
            // 查找当前选中的项的索引
            val currentIndex = dataList.indexOfFirst { it.isChecked }
            // 如果找到了当前选中的项，并且它不是新选中的项，则取消选中并刷新
            if (currentIndex != -1 && currentIndex != index) {
                dataList[currentIndex].isChecked = false
                adapter.updateItem(currentIndex, dataList[currentIndex])
            }
            // 设置新选中的项为选中状态
            dataList[index].isChecked = true
            adapter.updateItem(index, dataList[index])
        }
        binding.tvSubmit.onClick {
            dismissWith {
                // If nothing is checked, item 0 is reported. An empty list gives null, and then
                // the callback is skipped.
                val selectedItem = dataList.firstOrNull { it.isChecked } ?: dataList.firstOrNull()
                selectedItem?.let { callback(it) }
            }
        }
    }
}

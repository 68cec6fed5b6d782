/*
 * Shows a centered confirm dialog on the top activity, with optional title, content and button
 * labels. Pressing confirm gives true to the callback and pressing cancel gives false. Each button
 * dismisses the popup before calling back.
 */
package com.bridebex.aicard.ui.dialog

import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.PopupCenterCommonBinding
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.onClick

class ConfirmDialog(
    val title: String?=null,
    val content: String?=null,
    val warn: Boolean?=false,
    val rightText: String?=null,
    val leftText: String?=null,
    val callback:(res:Boolean)->Unit): CenterPopupView(ActivityUtils.getTopActivity()) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_common
    }
    override fun onCreate() {
        super.onCreate()
        val binding = PopupCenterCommonBinding.bind(popupImplView)
        title?.let {
            binding.tvTitle.text = title
        }
        content?.let{
            binding.tvContent.text = content
        }
        // The confirm button always gets a label. When rightText is null it falls back to the
        // confirm string resource.
        binding.tvConfirm.text = rightText?:ActivityUtils.getTopActivity().getString(R.string.confirm)
        leftText?.let {
            binding.tvCancel.text = leftText
        }
        // Cancel is hidden when leftText is null or empty, leaving a one-button dialog.
        if(leftText.isNullOrEmpty()){
            binding.tvCancel.visibility = View.GONE
        }
        // warn is nullable, so only an explicit true turns the title and the confirm text red.
        if(warn == true){
            binding.tvTitle.setTextColor(color(R.color.red_color))
            binding.tvConfirm.setTextColor(color(R.color.red_color))
        }
        binding.tvCancel.onClick {
            this.dismiss()
            callback(false)
        }
        binding.tvConfirm.onClick {
            this.dismiss()
            callback(true)
        }
    }
}

/*
 * Centered dialog with a title, a message and one or two buttons, shown over the activity that is
 * on top when it is constructed. onCreate fills in the texts and uses leftText to choose between a
 * one-button and a two-button row, and each button closes the dialog before it runs its handler.
 */
package com.bridebex.aicard.ui.dialog

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.PopupCenterBindErrorBinding
import com.bridebex.aicard.ext.onClick

@SuppressLint("ViewConstructor")
class DeviceBindErrorDialog(
    private val title: String,
    private val content: String,
    private val rightText: String,
    private val leftText: String? = null,
    private val onRightClick: () -> Unit,
    private val onLeftClick: (() -> Unit)? = null
) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.popup_center_bind_error

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCenterBindErrorBinding.bind(popupImplView)
        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.tvRight.text = rightText
        // A null, empty or blank leftText hides the left button and the divider, and the right
        // button is given MATCH_PARENT params so it fills the row alone.
        if (leftText.isNullOrBlank()) {
            binding.tvLeft.visibility = View.GONE
            binding.viewDivider.visibility = View.GONE
            binding.tvRight.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            binding.tvLeft.text = leftText
            binding.tvLeft.visibility = View.VISIBLE
            binding.viewDivider.visibility = View.VISIBLE
            binding.tvLeft.onClick {
                dismiss()
                onLeftClick?.invoke()
            }
        }
        // dismiss is called before the handler, so any popup or navigation the handler starts
        // comes after this dialog has begun closing.
        binding.tvRight.onClick {
            dismiss()
            onRightClick()
        }
    }
}

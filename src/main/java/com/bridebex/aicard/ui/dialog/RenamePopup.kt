/*
 * Bottom popup for renaming: it shows a title, optionally pre-fills the current name, and returns
 * the edited text through callBack. Close and cancel only dismiss it, and submit dismisses it and
 * then reports the text.
 */
package com.bridebex.aicard.ui.dialog

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.PopupRenameFileBinding
import com.bridebex.aicard.ext.onClick

/**
 * 重命名弹窗
 */

class RenamePopup(val title: String, val input: String? = null, val callBack: (s: String) -> Unit) : BottomPopupView(ActivityUtils.getTopActivity()) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_rename_file
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupRenameFileBinding.bind(popupImplView)
        binding.tvClose.onClick {
            dismiss()
        }
        binding.tvCancel.onClick {
            dismiss()
        }
        binding.tvTitle.text = title
        // When input is given, it fills the field and moves the cursor to its end so typing
        // appends.
        input?.let {
            binding.etInput.setText(it)
            binding.etInput.setSelection(binding.etInput.text.length)
        }
        // The raw text goes to callBack, even when it is empty or unchanged.
        binding.tvSubmit.onClick {
            dismiss()
            callBack(binding.etInput.text.toString())
        }

    }


}

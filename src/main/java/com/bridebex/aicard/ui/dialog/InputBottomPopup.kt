/*
 * Bottom sheet for entering text, shown over the activity that is on top when it is constructed.
 * onCreate sets the title, the optional tag, prefilled text and button label, then keeps the
 * submit button enabled only while the field is non-empty. Submitting closes the sheet and passes
 * the field's text to callBack.
 */
package com.bridebex.aicard.ui.dialog

import android.annotation.SuppressLint
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.PopupCenterInputBinding
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick

@SuppressLint("ViewConstructor")
class InputBottomPopup(
    val title: String,
    val input: String? = null,
    val start: String? = null,
    val bottom: String? = null,
    val callBack: (String) -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.popup_center_input

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCenterInputBinding.bind(popupImplView)
        binding.tvClose.onClick { dismiss() }
        binding.tvTitle.text = title
        // A null start, input or bottom leaves that part as the layout defines it.
        start?.let {
            binding.startTag.visibility = View.VISIBLE
            binding.startTag.text = it
        }
        input?.let {
            binding.etInput.setText(it)
            // Puts the cursor after the prefilled text, for example at position 5 for "hello".
            binding.etInput.setSelection(binding.etInput.text.length)
        }
        bottom?.let {
            binding.tvSubmit.text = it
        }
        // Submit is enabled only while the text is non-empty. This runs only on changes, so the
        // starting state is set from the current text below.
        binding.etInput.setOnTextChangedListener {
            if (it.isNotEmpty()) {
                binding.tvSubmit.isEnabled = true
                binding.tvSubmit.background = drawable(R.drawable.btn_rad25)
            } else {
                binding.tvSubmit.background = drawable(R.drawable.bg_999_rad15)
                binding.tvSubmit.isEnabled = false
            }
        }
        // For example, input "abc" starts with submit enabled on btn_rad25, while null or ""
        // starts disabled on bg_999_rad15.
        val hasText = binding.etInput.text.isNotEmpty()
        binding.tvSubmit.isEnabled = hasText
        binding.tvSubmit.background = drawable(if (hasText) R.drawable.btn_rad25 else R.drawable.bg_999_rad15)
        binding.tvSubmit.onClick {
            dismiss()
            // The text is read at tap time, so callBack gets the field as edited rather than the
            // initial input.
            callBack.invoke(binding.etInput.text.toString())
        }
    }
}

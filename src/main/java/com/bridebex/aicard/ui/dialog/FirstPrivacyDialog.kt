/*
 * Consent dialog that shows text with two tappable document titles and reports the choice through
 * the callback, false for disagree and true for agree, dismissing first in both cases.
 * buildPrivacyContent puts together the text as the prefix, then each title on its own line, then
 * the suffix. addClickable makes each title open WebActivity with that title's address and name.
 */
package com.bridebex.aicard.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.PopupCenterPrivacyFirstBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.WebActivity

class FirstPrivacyDialog(
    private val callback: (Boolean) -> Unit
) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.popup_center_privacy_first

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCenterPrivacyFirstBinding.bind(popupImplView)
        binding.tvTitle.text = context.getString(R.string.privacy_first_dialog_title)
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // keeps a colored block from showing behind a title while it is pressed.
        binding.tvContent.highlightColor = Color.TRANSPARENT
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvContent.text = buildPrivacyContent()
        binding.tvCancel.text = context.getString(R.string.privacy_first_dialog_disagree)
        binding.tvConfirm.text = context.getString(R.string.privacy_first_dialog_agree)
        binding.tvCancel.onClick {
            dismiss()
            callback.invoke(false)
        }
        binding.tvConfirm.onClick {
            dismiss()
            callback.invoke(true)
        }
    }

    /**
     * Each title is wrapped in its own SpannableString so its spans cover only that title and not
     * the prefix or suffix, and SpannableStringBuilder.append carries those spans into the
     * combined text.
     */
    private fun buildPrivacyContent(): CharSequence {
        val userAgreement = SpannableString(context.getString(R.string.login_privacy1))
        val privacyPolicy = SpannableString(context.getString(R.string.login_privacy2))
        addClickable(
            text = userAgreement,
            url = "http://privacy.app.example/#/?lang=zh",
            titleRes = R.string.login_privacy1
        )
        addClickable(
            text = privacyPolicy,
            url = "http://privacy.app.example/privacy.html",
            titleRes = R.string.login_privacy2
        )
        return SpannableStringBuilder()
            .append(context.getString(R.string.privacy_first_dialog_prefix))
            .append("\n\n")
            .append(userAgreement)
            .append("\n")
            .append(privacyPolicy)
            .append("\n\n")
            .append(context.getString(R.string.privacy_first_dialog_suffix))
    }

    /**
     * Both spans cover 0 to text.length, the whole title, so a tap anywhere on the title opens its
     * page.
     */
    private fun addClickable(
        text: SpannableString,
        url: String,
        titleRes: Int,
    ) {
        text.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The address goes under the web_url extra and the title string under
                    // web_title, the two values WebActivity is started with.
                    context.startActivity(
                        Intent(context, WebActivity::class.java)
                            .putExtra("web_url", url)
                            .putExtra("web_title", context.getString(titleRes))
                    )
                }

                // Draws the title bold in green_bg and removes the underline a link gets by
                // default.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.green_bg)
                    ds.typeface = Typeface.DEFAULT_BOLD
                    ds.isUnderlineText = false
                }
            },
            0,
            text.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // A second span colors the same range with color_label, so both this span and the
        // ClickableSpan set the text color when it is drawn.
        text.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_label)),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/*
 * A checkbox whose label is assembled from four string resources, with the user-agreement and
 * privacy-policy pieces made tappable. Tapping either piece runs the listener registered through
 * setOnPrivacyClickListener, if one is set. Otherwise it starts WebActivity with that piece's page
 * address and its label as the title. LinkMovementMethod is what lets the spans receive taps
 * inside the checkbox text.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.bridebex.aicard.R
import com.bridebex.aicard.ui.WebActivity

class PrivacyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
): AppCompatCheckBox(context, attrs, defStyleAttr) {

    private var privacyClickListener: (() -> Unit)? = null

    init {
        initComponent()
    }

    private fun initComponent() {
        val privacy = SpannableString(context.getString(R.string.login_privacy))
        val and = SpannableString(context.getString(R.string.and))
        val userAgreement = SpannableString(context.getString(R.string.login_privacy1))
        val privacyPolicy = SpannableString(context.getString(R.string.login_privacy2))

        // The type number only selects which page opens when no listener is set: 1 selects the
        // user agreement and any other value selects the privacy policy.
        addClickable(userAgreement, 1)
        addClickable(privacyPolicy, 2)

        // 使用 SpannableStringBuilder 组合文本片段
        val spannableStringBuilder = SpannableStringBuilder()
        // The append order fixes the visible sentence: the intro text, the first link, the
        // connector, then the second link.
        spannableStringBuilder.append(privacy)
            .append(userAgreement)
            .append(and)
            .append(privacyPolicy)


        // 设置整体属性和样式
        gravity = Gravity.CENTER_VERTICAL
        compoundDrawablePadding = 0 // 图标与文字间距
        highlightColor = Color.TRANSPARENT // 去除点击高亮
        movementMethod = LinkMovementMethod.getInstance() // 使可点击文本可交互
        text = spannableStringBuilder
        isChecked = false // 默认不选中

    }

    // 添加可点击属性
    private fun addClickable(privacyText: SpannableString, type: Int) {
        // 设置点击事件
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 未设置监听时在内置网页中打开
                privacyClickListener?.invoke() ?: run {
                    if (type == 1) {
                        goToPrivacy1()
                    } else {
                        goToPrivacy2()
                    }
                }
            }

            // Draws the link text in green_bg, bold and without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.green_bg)
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = false
            }
        }

        // The click span covers the whole segment, so any character in it reacts to a tap.
        privacyText.setSpan(
            clickableSpan,
            0,
            privacyText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // 设置显示颜色
        privacyText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_label)),
            0,
            privacyText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Passes the user-agreement address under "web_url" and that segment's label string under
     * "web_title".
     */
    private fun goToPrivacy1() {
        context.startActivity(
            Intent(
                context, WebActivity::class.java
            ).putExtra(
                "web_url", "http://privacy.app.example/#/?lang=zh"
            ).putExtra(
                "web_title", context.getString(R.string.login_privacy1)
            )
        )
    }

    /**
     * Same as goToPrivacy1, but for the privacy-policy segment and its label.
     */
    private fun goToPrivacy2() {
        context.startActivity(
            Intent(
                context, WebActivity::class.java
            ).putExtra(
                "web_url", "http://privacy.app.example/privacy.html"
            ).putExtra(
                "web_title", context.getString(R.string.login_privacy2)
            )
        )
    }

    /**
     * Stores a single listener, replacing any earlier one, which overrides the built-in navigation
     * for both segments.
     */
    fun setOnPrivacyClickListener(listener: () -> Unit) {
        privacyClickListener = listener
    }
}

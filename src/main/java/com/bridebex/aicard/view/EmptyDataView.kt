/*
 * Shows an empty-state placeholder made of an image and a line of text, inflated from a binding
 * into this FrameLayout. When XML attributes are present, the constructor reads the text and image
 * from them and passes both through the same public setters that callers use later, so a zero
 * resource id hides the image either way.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ViewEmptyDataBinding

class EmptyDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is lazy, but the setters touch it during init whenever attrs exist. Inflation attaches
     * the layout to this view, so it happens at most once.
     */
    private val binding by lazy {
        ViewEmptyDataBinding.inflate(
            LayoutInflater.from(context).cloneInContext(context), this, true
        )
    }

    init {
        obtainAttributes(context, attrs)
    }

    private fun obtainAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.EmptyDataView, 0, 0)

            val text = typedArray.getString(R.styleable.EmptyDataView_emptyText)
            // getResourceId returns the default mipmap when emptyImage is not set in XML.
            val image =
                typedArray.getResourceId(
                    R.styleable.EmptyDataView_emptyImage,
                    R.mipmap.empty_recharge_history
                )
            setImageResource(image)
            setText(text)

            typedArray.recycle()
        }

    }

    fun setImageResource(resId: Int) {
        // Zero means no image, and GONE removes the image from layout instead of leaving a blank
        // gap.
        if (resId == 0) {
            binding.ivNoData.visibility = GONE
            return
        }
        binding.ivNoData.visibility = View.VISIBLE
        binding.ivNoData.setImageResource(resId)
    }

    fun setText(str: String?) {
        binding.tvNoData.text = str
    }
}

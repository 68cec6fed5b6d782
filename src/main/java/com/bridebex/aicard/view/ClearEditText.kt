/*
 * An EditText that shows a clear icon on the right while it is focused and non-empty, and empties
 * the field when that icon area is tapped. It rejects spaces and newlines by default. It registers
 * itself as its own TextWatcher: beforeTextChanged records lastText, onTextChanged marks
 * isTextChange while focused, and afterTextChanged forwards the new text to onTextChangedListener
 * only when it differs from lastText. The setText override routes programmatic changes through the
 * same path.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bridebex.aicard.R

class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) :
    EditText(context, attrs, defStyle), View.OnFocusChangeListener,
    TextWatcher {
    /**
     * 删除按钮的引用
     */
    private var mClearDrawable: Drawable? = null

    /**
     * 控件是否有焦点
     */
    private var mHasFocus = false
    private var lastText = ""
    private var isTextChange = false

    private var originalFilters: Array<InputFilter>? = null

    /**
     * Rejects the whole inserted chunk if it contains a space or newline, so pasting "a b" inserts
     * nothing. Returning null keeps the input as typed.
     */
    private val spaceAndNewlineFilter = InputFilter { source, _, _, _, _, _ ->
        if (source.contains(' ') || source.contains('\n')) "" else null
    }

    init {
        // Index 2 is the right compound drawable, e.g. one set in XML. ic_close is used when none
        // is set.
        mClearDrawable = compoundDrawables[2]
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_close)
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
        // size here.
        mClearDrawable?.setBounds(0, 0, mClearDrawable!!.intrinsicWidth, mClearDrawable!!.intrinsicHeight)
        setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
        enableSpaceAndNewlineFilter(true)
    }

    /**
     * 因为不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件<br></br>
     * 当我们按下的位置在EditText的宽度-图标到控件右边的间距-图标的宽度和EditText的宽度-图标到控件右边的间距之间我们就算点击了图标，竖直方向就不管了<br></br>
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (compoundDrawables[2] != null) {
                // The hit zone is the icon plus its padding. Example: width 300, paddingRight 10,
                // totalPaddingRight 60 gives a tap zone of x in (240, 290). Only the x position is
                // checked.
                val isInnerWidth = (event.x > width - totalPaddingRight && event.x < width - paddingRight)
                if (isInnerWidth) {
                    this.setText("")
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun enableSpaceAndNewlineFilter(enable: Boolean) {
        if (enable) {
            if (originalFilters == null) {
                // The snapshot of the existing filters is taken once and excludes this filter, so
                // calling enable repeatedly does not stack duplicates.
                originalFilters = filters.filter { it != spaceAndNewlineFilter }.toTypedArray()
            }
            filters = originalFilters?.plus(spaceAndNewlineFilter) ?: arrayOf(spaceAndNewlineFilter)
        } else {
            // Restores the snapshot, or no filters at all if enable was never called.
            filters = originalFilters ?: arrayOf()
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    fun setClearIconVisible(visible: Boolean) {
        val right = if (visible) mClearDrawable else null
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.mHasFocus = hasFocus
        if (hasFocus) {
            isTextChange = false
            // The icon appears on focus only when text is already present.
            setClearIconVisible(!text.isNullOrEmpty() && text.length > 0)
        } else {
            setClearIconVisible(false)
        }

    }
    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        if (mHasFocus) {
            // The icon is re-fetched on each change while focused and sized again, because its
            // bounds must be set before it is drawn.
            mClearDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_close)
            mClearDrawable?.setBounds(0, 0, mClearDrawable!!.intrinsicWidth, mClearDrawable!!.intrinsicHeight)
            isTextChange = true
            setClearIconVisible(text.isNotEmpty())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        lastText = s.toString()
    }

    override fun afterTextChanged(s: Editable) {
        val currentText = s.toString()

        // Fires only after a focused edit or setText has set isTextChange, and only when the
        // content actually changed. Updating lastText stops the same value from firing twice.
        if (isTextChange && currentText != lastText) {
            val result = currentText
            onTextChangedListener?.invoke(result)
            lastText = result
        }
    }

    /**
     * 设置晃动动画
     */
    fun setShakeAnimation() {
        // The shake is a 10px horizontal sway that cycles 5 times over 1000 ms.
        this.animation = shakeAnimation(5)
    }


    /**
     * 晃动动画
     */
    private fun shakeAnimation(counts: Int): Animation {
        val translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
        translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
        translateAnimation.duration = 1000
        return translateAnimation
    }

    private var onTextChangedListener: ((String) -> Unit)? = null

    fun setOnTextChangedListener(listener: ((String) -> Unit)?) {
        this.onTextChangedListener = listener
    }

    /**
     * Unlike the Boolean overload, this appends the filter to the current filters and leaves the
     * originalFilters snapshot alone.
     */
    fun enableSpaceAndNewlineFilter() {
        val currentFilters = filters.toMutableList()
        if (!currentFilters.contains(spaceAndNewlineFilter)) {
            currentFilters.add(spaceAndNewlineFilter)
            filters = currentFilters.toTypedArray()
        }
    }

    /**
     * Removes only this filter. All other filters stay in place.
     */
    fun disableSpaceAndNewlineFilter() {
        val currentFilters = filters.toMutableList()
        currentFilters.remove(spaceAndNewlineFilter)
        filters = currentFilters.toTypedArray()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        val shownText = this.text.toString()
        // If the field was focused, afterTextChanged has already fired and synced lastText, so
        // this branch is skipped. When unfocused, it forces the listener call with the filtered
        // text actually shown.
        if (shownText != lastText) {
            isTextChange = true
            afterTextChanged(Editable.Factory.getInstance().newEditable(shownText))
        }
    }
}

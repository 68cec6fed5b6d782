package com.bridebex.aicard.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that turns half a circle about its centre, so a person on the other side of the
 * device can read it; calling rotate180() again turns it back.
 */
class CenterRotatableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun rotate180() {
        // The default pivot is the view's centre.
        rotation = if (rotation == 180f) 0f else 180f
    }
}

/*
 * Bottom-sheet popup that shows a caller-chosen layout and then passes itself to the callback, so
 * the caller binds and wires that layout.
 */
package com.bridebex.aicard.ui.dialog

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView

/**
 *
 * BottomPopupView弹出视图
 *
 */
class CustomerBottomPopup(
    context: Context,
    layoutId: Int,
    val callback: (BottomPopupView) -> Unit,
) : BottomPopupView(context) {
    private var resourceId = layoutId
    override fun getImplLayoutId(): Int {
        return resourceId
    }

    override fun onCreate() {
        super.onCreate()
        callback.invoke(this)
    }
}

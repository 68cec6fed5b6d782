/*
 * Centered popup with a caller-supplied layout, and the callback runs after super.onCreate, when
 * that layout's views exist, so the caller can find and set them.
 */
package com.bridebex.aicard.ui.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

/**
 *
 * CenterPopupView弹出视图
 *
 */
class CustomerCenterPopup(
    context: Context,
    layoutId: Int,
    val callback: (CenterPopupView) -> Unit,
) : CenterPopupView(context) {
    private var resourceId = layoutId
    override fun getImplLayoutId(): Int {
        return resourceId
    }

    override fun onCreate() {
        super.onCreate()
        callback.invoke(this)
    }
}

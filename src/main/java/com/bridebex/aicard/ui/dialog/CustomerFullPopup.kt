/*
 * Full-screen popup that shows a caller-supplied layout and passes itself to the callback once
 * created, leaving all view setup to that callback.
 */
package com.bridebex.aicard.ui.dialog

import android.content.Context
import com.lxj.xpopup.impl.FullScreenPopupView

class CustomerFullPopup(
    context: Context,
    layoutId: Int,
    val callback: (FullScreenPopupView) -> Unit,
) : FullScreenPopupView(context) {
    private var resourceId = layoutId
    override fun getImplLayoutId(): Int {
        return resourceId
    }

    override fun onCreate() {
        super.onCreate()
        callback.invoke(this)
    }
}

/*
 * Side-drawer popup over the activity that is on top at construction, which shows a
 * caller-supplied layout and passes itself to the callback once created.
 */
package com.bridebex.aicard.ui.dialog

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.DrawerPopupView

class DrawerPopup(
    layoutId: Int,
    val callback: (DrawerPopupView) -> Unit
) : DrawerPopupView(ActivityUtils.getTopActivity()) {
    private var resourceId = layoutId
    override fun getImplLayoutId(): Int {
        return resourceId
    }

    override fun onCreate() {
        super.onCreate()
        callback.invoke(this)
    }
}

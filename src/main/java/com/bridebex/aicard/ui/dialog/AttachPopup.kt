/*
 * Shows a caller-chosen layout as an attach popup on the top activity, then hands the popup to the
 * callback once created so the caller can wire its views.
 */
package com.bridebex.aicard.ui.dialog

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
class AttachPopup(layoutId:Int,val callback: (AttachPopupView) -> Unit) : AttachPopupView (ActivityUtils.getTopActivity()){
    private var resourceId = layoutId
    override fun getImplLayoutId(): Int {
        return resourceId
    }
    override fun onCreate() {
        super.onCreate()
        callback(this)
    }
}

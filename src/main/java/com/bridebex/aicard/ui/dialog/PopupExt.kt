/*
 * Top-level helpers that show XPopup popups over whichever activity ActivityUtils reports as
 * topmost at call time. Each builder runs in view mode with auto-dismiss and destroy-on-dismiss,
 * then adds what its popup kind needs: an anchor view, the soft keyboard, touch-outside and Back
 * handling, size caps or blur. The given or newly built popup is wrapped with asCustom and shown
 * at once. The layout-id variants build the popup themselves and hand the caller's callback to it.
 * The receiver forms at the end forward to the parameter versions.
 */
package com.bridebex.aicard.ui.dialog

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.bridebex.aicard.ext.dp2px

/**
 * showPopup
 */

fun showAttachPopup(view: View, attachPopup: AttachPopupView, showShadow: Boolean) {
    // Positions the popup against view; destroy-on-dismiss releases the popup when it closes, so
    // each call should get a fresh popup instance rather than one shown before.
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        isViewMode(true)
        atView(view)
        hasShadowBg(showShadow)
        autoDismiss(true)
        isDestroyOnDismiss(true)
    }.asCustom(attachPopup).show()
}

fun showDrawerPopup(pagerDrawerPopup: DrawerPopupView, showShadow: Boolean) {
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        isViewMode(true)
        hasShadowBg(showShadow)
        autoDismiss(true)
        isDestroyOnDismiss(true)
    }.asCustom(pagerDrawerPopup).show()
}

fun showBottomInputPopup(bottomPopup: BottomPopupView, showShadow: Boolean) {
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        isViewMode(true)
        // Raises the soft keyboard when the popup opens, for bottom popups that hold an input
        // field.
        autoOpenSoftInput(true)
        hasShadowBg(showShadow)
        autoDismiss(true)
        isDestroyOnDismiss(true)
    }.asCustom(bottomPopup).show()
}

fun showCustomerBottomPopup(bottomPopup: BottomPopupView, showShadow: Boolean, outDismiss: Boolean? = true) {
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        isViewMode(true)
        hasShadowBg(showShadow)
        // outDismiss defaults to true and is passed through unchanged, null included.
        dismissOnTouchOutside(outDismiss)
        autoDismiss(true)
        isDestroyOnDismiss(true)
    }.asCustom(bottomPopup).show()
}

/**
 * Same as the first showAttachPopup, but with the view last and touch-outside dismissal set to
 * true explicitly.
 */
fun showAttachPopup(attachPopupView: AttachPopupView, showShadow: Boolean, view: View) {
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        atView(view)
        isViewMode(true)
        hasShadowBg(showShadow)
        autoDismiss(true)
        dismissOnTouchOutside(true)
        isDestroyOnDismiss(true)
    }.asCustom(attachPopupView).show()
}

fun showCustomerCenterPopup(layoutId: Int, showShadow: Boolean, callback: (CenterPopupView) -> Unit) {
    val popup = CustomerCenterPopup(ActivityUtils.getTopActivity(), layoutId, callback)
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        // Allows the centered popup to be as wide as the whole screen.
        maxWidth(ScreenUtils.getScreenWidth())
        isViewMode(true)
        hasShadowBg(showShadow)
        autoDismiss(true)
        isDestroyOnDismiss(true)
    }.asCustom(popup).show()
}

fun showCustomerFullPopup(layoutId: Int, showShadow: Boolean, blurBg: Boolean? = false, callback: (FullScreenPopupView) -> Unit) {
    val popup = CustomerFullPopup(ActivityUtils.getTopActivity(), layoutId, callback)
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        isViewMode(true)
        hasShadowBg(showShadow)
        // blurBg is nullable, so comparing it with true maps both null and false to no blur.
        hasBlurBg(blurBg == true)
        autoDismiss(true)
        isDestroyOnDismiss(true)
    }.asCustom(popup).show()
}

/**
 * Defaults: a tap outside does not close it, but Back does. For example, showCenterPopup(p,
 * showShadow = true) stays up after an outside tap and closes on Back.
 */
fun showCenterPopup(centerPopup: CenterPopupView, outDismiss: Boolean = false, showShadow: Boolean, backDismiss: Boolean = true) {
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        maxWidth(ScreenUtils.getScreenWidth())
        isViewMode(true)
        hasShadowBg(showShadow)
        autoDismiss(true)
        dismissOnTouchOutside(outDismiss)
        dismissOnBackPressed(backDismiss)
        isDestroyOnDismiss(true)
    }.asCustom(centerPopup).show()
}

fun showCustomerBottomPopup(layoutId: Int, showShadow: Boolean, callback: (BottomPopupView) -> Unit) {
    val popup = CustomerBottomPopup(ActivityUtils.getTopActivity(), layoutId, callback)
    XPopup.Builder(ActivityUtils.getTopActivity()).apply {
        isViewMode(true)
        // Caps the height at 660 converted by dp2px, so a tall layout stops at that limit.
        maxHeight(dp2px(660f))
        hasShadowBg(showShadow)
        autoDismiss(true)
        isDestroyOnDismiss(true)
    }.asCustom(popup).show()
}

/**
 * Receiver forms of the helpers above, for callers that build the popup first.
 */
@JvmName("showCenterPopupOf")
fun CenterPopupView.showCenterPopup(outDismiss: Boolean, showShadow: Boolean, backDismiss: Boolean = true) = showCenterPopup(this, outDismiss, showShadow, backDismiss)

/**
 * Each receiver form has the same JVM signature as its parameter version, because the receiver
 * becomes the first argument, so JvmName gives it a distinct Java name. In the body, the extra
 * leading argument makes Kotlin pick the top-level function instead of the extension itself.
 */
@JvmName("showCustomerBottomPopupOf")
fun BottomPopupView.showCustomerBottomPopup(showShadow: Boolean, outDismiss: Boolean? = true) = showCustomerBottomPopup(this, showShadow, outDismiss)

@JvmName("showBottomInputPopupOf")
fun BottomPopupView.showBottomInputPopup(showShadow: Boolean) = showBottomInputPopup(this, showShadow)

@JvmName("showDrawerPopupOf")
fun DrawerPopupView.showDrawerPopup(showShadow: Boolean) = showDrawerPopup(this, showShadow)

/**
 * For activities whose callback takes the popup as its receiver (this@showCustomerBottomPopup).
 */
fun Activity.showCustomerBottomPopup(layoutId: Int, showShadow: Boolean, init: BottomPopupView.() -> Unit) =
    showCustomerBottomPopup(layoutId, showShadow) { popup -> popup.init() }

package com.bridebex.aicard.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A floating window over the activity that shows the given content view.
 */
class PopupWindowFactory(activity: Activity, view: View) {

    private val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        if (!window.isShowing) window.showAtLocation(parent, gravity, x, y)
    }

    fun dismiss() {
        window.dismiss()
    }
}

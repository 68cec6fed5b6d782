/*
 * Holds one lazily created, cancelable CenterLoadingView per instance. showLoading dismisses any
 * visible dialog, sets the title when the text is non-empty, and shows it. Both methods do nothing
 * once an Activity context is finishing or destroyed, and both swallow exceptions from show or
 * dismiss.
 */
package com.bridebex.aicard.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.view.CenterLoadingView

class LoadingUtils(private val mContext: Context) {
    private var loadView: CenterLoadingView? = null
    fun showLoading(txt: String?) {
        if (loadView == null) {
            loadView = CenterLoadingView(mContext, R.style.loading_dialog)!!
            loadView!!.setCancelable(true)
            loadView!!.setCanceledOnTouchOutside(true)
        }
        // A repeated call dismisses and re-shows the same dialog, so the new title is applied.
        if (loadView != null && loadView!!.isShowing) loadView!!.dismiss()
        if (!TextUtils.isEmpty(txt)) loadView!!.setTitle(txt as CharSequence)
        if (mContext is Activity && (mContext.isFinishing || mContext.isDestroyed)
        ) {
            return
        }
        try {
            loadView!!.show()
        } catch (e: Exception) {
            return
        }
    }

    fun dismissLoading() {
        if (mContext is Activity && (mContext.isFinishing || mContext.isDestroyed)
        ) {
            return
        }
        try {
            if (loadView != null && loadView!!.isShowing) loadView!!.dismiss()
        } catch (e: Exception) {
            return
        }
    }
}

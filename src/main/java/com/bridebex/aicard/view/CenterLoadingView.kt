/*
 * A borderless modal dialog that shows a spinning image and an optional message. The rotation is
 * started in show and cleared in dismiss, so it only runs while the dialog is visible.
 */
package com.bridebex.aicard.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.DialogLoadingBinding

class CenterLoadingView(context: Context, themeResId: Int) :
    Dialog(context, R.style.loading_dialog) {
    private var animation: Animation? = null
    private val mBinding=DialogLoadingBinding.inflate(LayoutInflater.from(context))
    init {
        // requestWindowFeature must precede setContentView, otherwise the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mBinding.root)
        initAnim()
    }

    private fun initAnim() {
        // Pivots at 0.5 relative to self, so the image spins around its own centre.
        animation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // 2000 ms per turn with 40 repeats gives 41 turns, about 82 s, after which it stops.
        // fillAfter holds the final angle.
        animation!!.duration = 2000
        animation!!.repeatCount = 40
        animation!!.fillAfter = true
    }

    override fun show() {
        super.show()
        mBinding.ivImage.startAnimation(animation)
    }

    override fun dismiss() {
        super.dismiss()
        mBinding.ivImage.clearAnimation()
    }

    override fun setTitle(title:CharSequence?) {
        // A null or empty title leaves the existing message text unchanged.
        if (title == null || title.isEmpty()) {
            return
        }
        mBinding.tvMsg.text = title
    }
}

/*
 * Shows toasts through a single SafeToast held in a companion field and created once by init with
 * the application context. show does nothing until init has run, and it skips callers whose
 * Activity is finishing or destroyed. Otherwise the instance cancels any toast it still shows and
 * builds a new one, using a custom layout on Android 11 and later and the stock text toast below
 * that.
 */
package com.bridebex.aicard.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bridebex.aicard.R

class SafeToast private constructor(private val context: Context) {

    private var toast: Toast? = null

    private fun showToast(
        context: Context,
        message: String,
        duration: Int,
        gravity: Int,
        yOffset: Int
    ) {
        // Cancelling first keeps at most one toast from this instance on screen.
        toast?.cancel()

        toast = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用 Toast.setView()
            Toast(context).apply {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.layout_toast_custom, null)
                // Throws if the custom layout has no tv_toast_message view.
                val text = view.findViewById<TextView>(R.id.tv_toast_message)!!
                text.text = message
                this.view = view
                this.duration = duration
                this.setGravity(gravity, 0, yOffset)
            }
        } else {
            // 低版本继续使用传统方式
            Toast.makeText(context, message, duration).apply {
                this.setGravity(gravity, 0, yOffset)
            }
        }

        toast?.show()
    }

    fun cancel() {
        toast?.cancel()
        toast = null
    }

    companion object {
        private var instance: SafeToast? = null

        /**
         * Later calls return the existing instance and ignore their context.
         */
        fun init(context: Context): SafeToast {
            if (instance == null) {
                instance = SafeToast(context.applicationContext)  // 确保仅初始化一次
            }
            return instance!!
        }

        fun show(
            context: Context,
            message: String,
            duration: Int = Toast.LENGTH_SHORT,
            gravity: Int = Gravity.CENTER,
            yOffset: Int = 160
        ) {
            // && binds tighter than ||, so each check applies only to Activity callers, and other
            // contexts always pass.
            if (context is Activity && context.isFinishing || context is Activity && context.isDestroyed) {
                return  // 如果Activity已经结束或销毁，直接返回不显示Toast
            }
            // The stored application context is used here, not the caller's context.
            instance?.let { it.showToast(it.context, message, duration, gravity, yOffset) }
        }
    }
}

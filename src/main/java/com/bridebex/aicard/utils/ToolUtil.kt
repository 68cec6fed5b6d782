/*
 * Small device helpers: one reads the activity's display metrics, the other plays a one-shot
 * vibration through the application context.
 */
package com.bridebex.aicard.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.VibrationEffect
import android.os.Vibrator
import com.bridebex.aicard.MyApplication

object ToolUtil {

    /**
     * The size of the activity's window in pixels.
     */
    fun getScreenSize(activity: Activity): Point {
        val metrics = activity.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    fun vibrate(ms: Long) {
        // Returns silently when the service is not a Vibrator, so the caller gets neither a
        // vibration nor an error.
        val vibrator = MyApplication.CONTEXT.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

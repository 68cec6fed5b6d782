/*
 * Small helpers for views and resources: click listeners, drawable, colour and string lookup by
 * id, dp to pixel conversion, a timestamp reformatter for file names, visibility helpers and a tap
 * handler for an edit text's end drawable. Each free function delegates to its extension twin, so
 * both forms give the same result.
 */
package com.bridebex.aicard.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * onClick and click both set a listener that passes the view itself back, typed as T.
 */
fun <T : View> T.onClick(action: (T) -> Unit) {
    setOnClickListener { action(this) }
}

fun <T : View> T.click(action: (T) -> Unit) {
    setOnClickListener { action(this) }
}

/**
 * The JvmName stops this extension from clashing with drawable(Context, Int) below, as both would
 * compile to the same static signature; the other JvmNames here do the same.
 */
@JvmName("contextDrawable")
fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

@JvmName("viewDrawable")
fun View.drawable(@DrawableRes id: Int): Drawable? = context.drawable(id)

fun drawable(context: Context, @DrawableRes id: Int): Drawable? = context.drawable(id)

fun drawable(view: View, @DrawableRes id: Int): Drawable? = view.context.drawable(id)

@ColorInt
@JvmName("contextColor")
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
@JvmName("viewColor")
fun View.color(@ColorRes id: Int): Int = context.color(id)

@ColorInt
fun color(context: Context, @ColorRes id: Int): Int = context.color(id)

/**
 * Called with R.color ids, so it resolves a colour.
 */
@ColorInt
fun integer(context: Context, @ColorRes id: Int): Int = context.color(id)

@JvmName("contextString")
fun Context.string(@StringRes id: Int): String = getString(id)

fun string(context: Context, @StringRes id: Int): String = context.getString(id)

/**
 * Uses the system display density, not a Context's; adding 0.5f before truncation rounds to
 * nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("floatDp2px")
fun Float.dp2px(): Int = dp2px(this)

/**
 * Device/recording file names start with yyyyMMddHHmmss; gives "yyyy-MM-dd HH:mm:ss", or the
 * input unchanged when it does not parse.
 */
fun convertDateFormat(fileName: String): String {
    // Digits come from the last path segment only and join up across any separators; only the
    // first 14 are parsed.
    val digits = fileName.substringAfterLast('/').filter { it.isDigit() }
    if (digits.length < 14) return fileName
    return try {
        // Non-lenient parsing rejects out-of-range fields such as month 13 by throwing, which
        // returns the input.
        val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).apply { isLenient = false }
            .parse(digits.substring(0, 14)) ?: return fileName
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
    } catch (e: Exception) {
        fileName
    }
}

@JvmName("stringConvertDateFormat")
fun String.convertDateFormat(): String = convertDateFormat(this)

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.toggleVisibility() {
    // INVISIBLE counts as not visible, so it turns VISIBLE.
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

fun View.setWidthAndHeight(dp: Float) {
    val size = dp2px(dp)
    // Reassigning layoutParams makes the view request a new layout; the view must already have
    // layout params.
    layoutParams = layoutParams.apply {
        width = size
        height = size
    }
}

/**
 * Taps on the end compound drawable run block.
 */
@SuppressLint("ClickableViewAccessibility")
fun AppCompatEditText.setDrawableClickListener(block: () -> Unit) {
    // The end drawable falls back to the right-hand drawable when no relative one is set.
    setOnTouchListener { v, event ->
        val end = compoundDrawablesRelative[2] ?: compoundDrawables[2]
        // Only ACTION_UP can trigger block; other events return false so the edit text handles
        // them.
        if (event.action == MotionEvent.ACTION_UP && end != null &&
            if (v.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // In RTL the end drawable is on the left; in LTR with width 600, paddingEnd 20 and
                // a 48px drawable, taps at x >= 532 count.
                event.x <= v.paddingEnd + end.bounds.width()
            } else {
                event.x >= v.width - v.paddingEnd - end.bounds.width()
            }
        ) {
            // Returning true consumes this event.
            block()
            true
        } else {
            false
        }
    }
}

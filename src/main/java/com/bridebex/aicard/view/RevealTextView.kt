/*
 * A text view that draws its own text one character at a time, fading characters in as a
 * ValueAnimator moves progress from 0 to 1. Each frame, onDraw shows the first round(progress ×
 * length) characters. Their alphas are kept in charAlphas and only ever increase. The normal text
 * drawing is not called, so text appears only through this loop, on one baseline starting at x =
 * 0.
 */
package com.bridebex.aicard.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.roundToInt

class RevealTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var currentProgress = 0f
    private val textPaint = Paint()
    private val charAlphas = mutableListOf<Int>()
    private var originalTextColor: Int = 0 // 存储原始文本颜色

    init {
        // The color is captured once at construction, so a later setTextColor does not reach
        // textPaint.
        originalTextColor = currentTextColor // 获取XML中设置的文本颜色
        textPaint.color = originalTextColor
        textPaint.textSize = textSize
        textPaint.isAntiAlias = true
    }

    fun startRevealAnimation(duration: Long, callBak: () -> Unit) {
        // Clearing the list makes a restarted reveal fade in from zero alpha again.
        charAlphas.clear()
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener {
                currentProgress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // ValueAnimator also calls onAnimationEnd after a cancel, so the callback runs
                    // then too.
                    callBak()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        val text = text.toString()
        // For example, with 10 characters and progress 0.45, 4.5 rounds to 5 visible characters.
        val visibleChars = text.substring(0, (currentProgress * text.length).roundToInt())

        // 确保charAlphas列表覆盖所有可见字符
        while (charAlphas.size < visibleChars.length) {
            charAlphas.add(0)
        }

        visibleChars.forEachIndexed { index, char ->
            // 计算透明度（从0到255）
            val targetAlpha = (255 * (visibleChars.length - index) / (text.length - index).toFloat()).roundToInt()

            // 更新透明度
            if (targetAlpha > charAlphas[index]) {
                // Only raising the stored value keeps a character from dimming between frames.
                charAlphas[index] = targetAlpha
            }

            textPaint.alpha = charAlphas[index]
            canvas.drawText(
                char.toString(),
                paint.measureText(visibleChars.substring(0, index)),
                baseline.toFloat(),
                textPaint
            )
        }
    }

}

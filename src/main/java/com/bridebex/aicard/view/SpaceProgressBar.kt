/*
 * Draws a rounded storage bar: a light background, a fill covering the used fraction of the width,
 * and an optional used/total label at the right. Size changes rebuild the clipping path and enable
 * drawing, while initProgress sets the fraction and label and requests a redraw.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bridebex.aicard.R
import com.bridebex.aicard.ext.dp2px

class SpaceProgressBar @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : View(context, attributeSet) {
    private var barWidth: Int = 0
    private var barHeight: Float = 30F
    private var canCanvas: Boolean = false
    private var paint: Paint = Paint()
    private var ratio = 0F
    private val dynamicRadius = dp2px(5F).toFloat()
    private var content: String = "";
    private val roundedRectPath = Path()

    init {
        paint.color = context.getColor(R.color.color_f5f5)
        paint.style = Paint.Style.FILL
        paint.textSize = resources.getDimensionPixelSize(R.dimen.sp_11).toFloat()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        barWidth = w
        barHeight = h.toFloat()

        // 生成角圆矩形 Path
        val rectF = RectF(0f, 0f, barWidth.toFloat(), barHeight)
        roundedRectPath.reset()
        roundedRectPath.addRoundRect(rectF, dynamicRadius, dynamicRadius, Path.Direction.CW)
        // Until this runs, onDraw draws nothing because no size is known.
        canCanvas = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!canCanvas) return

        // 设置剪切区域
        canvas.clipPath(roundedRectPath)

        // 底色（浅灰）
        paint.color = context.getColor(R.color.color_f5f5)
        // Both rectangles are cut to the rounded path clipped above, which gives the bar its
        // corners.
        canvas.drawRect(RectF(0f, 0f, barWidth.toFloat(), barHeight), paint)

        // 填充主色（蓝色）
        paint.color = context.getColor(R.color.light_blue)
        canvas.drawRect(RectF(0f, 0f, barWidth * ratio, barHeight), paint)

        // 可选：绘制文字
        if (content.isNotEmpty()) {
            paint.color = context.getColor(R.color.title_color)
            val textWidth = paint.measureText(content)
            // Right-aligns the label with 20 px of padding.
            val x = barWidth - textWidth - 20
            // Centres the text box vertically; ascent is negative, so subtracting it moves down to
            // the baseline: height 30, text height 16 and ascent -12 give y 19.
            val y = (barHeight - textHeight) / 2 - paint.ascent()
            canvas.drawText(content, x, y, paint)
        }
    }

    private val textHeight: Float
        get() {
            return paint.fontMetrics.bottom - paint.fontMetrics.top
        }

    fun initProgress(currentSpace: Long, maxSpace: Long) {
        // For 300 of 1000 the ratio is 0.3, which fills 150 px of a 500 px bar under the label
        // 300MB/1000MB.
        ratio = currentSpace.toFloat() / maxSpace
        val text = "${currentSpace}MB/${maxSpace}MB"
        content = text
        invalidate()
    }
}

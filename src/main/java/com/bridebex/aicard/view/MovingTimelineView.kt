/*
 * Draws a horizontal time ruler with one tick per second, spaced 40 px apart, and a taller labeled
 * tick every fifth second. In center mode, the default, a fixed red center line marks the current
 * elapsed time and the ticks slide past it as update calls supply new times. In the other mode,
 * ticks are placed from a scroll offset. Every update method funnels into updateElapsedTimeMillis,
 * which stores the time, derives the offset and invalidates. Drawing happens only on those
 * invalidations, and onDraw never reads the running flag that start and stop toggle.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.bridebex.aicard.R
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class MovingTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // =============================================
    // 【核心参数】
    // 1秒 = 40像素
    // =============================================

    private val lineWidth = 2f   // 竖线宽度
    private val normalLineHeight = 28f  // 普通刻度高度
    private val majorLineHeight = 42f   // 5的倍数刻度高度（比普通长）
    /**
     * This is the pixels-per-second scale. Tick positions, the visible tick count and the scroll
     * offset are all derived from it.
     */
    private val gridSpacing = 40f      // 刻度间距（默认40，即1秒）
    private val textSize = sp2px(8f) // 时间文字大小
    private val textMarginTop = sp2px(5f)        // 刻度和文字间距

    // 画笔配置
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.hint_color)
        strokeWidth = 2f
        style = Paint.Style.STROKE
    }
    private val centerLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.red_color)
        strokeWidth = 3f
        style = Paint.Style.STROKE
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.hint_color)
        textSize = this@MovingTimelineView.textSize.toFloat()
        textAlign = Paint.Align.CENTER
    }

    /**
     * Only the non-center branch of onDraw reads this value. Updates set it to minus the elapsed
     * seconds times gridSpacing.
     */
    private var scrollOffset = 0f
    private var currentElapsedMs = 0L
    private var isRunning = false
    private var syncToCenterMode = true

    init {
        // 使用硬件层绘制
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // 高度根据刻度和文字计算
        val height = (majorLineHeight + textSize + textMarginTop * 2).toInt()
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 屏幕中心X坐标
        val centerX = width / 2f
        // 刻度Y坐标（顶部）
        val lineTopY = 0f
        // 中心线底部Y坐标
        val textBottomY = lineTopY + majorLineHeight + 8
        if (syncToCenterMode) {
            canvas.drawLine(centerX, lineTopY, centerX, textBottomY, centerLinePaint)

            // This counts ticks on each side of the center, plus two spares so that partial ticks
            // at both edges still get drawn. For example, width 400 gives 400 / 40 / 2 = 5, so
            // indices run from -7 to 7.
            val visibleHalf = (width / gridSpacing / 2f).toInt() + 2
            val currentSecond = currentElapsedMs / 1000L
            // This is the sub-second part, from 0 to 1. Shifting every tick left by it makes the
            // ruler slide smoothly between whole seconds. For example, at 12,350 ms, second 12 is
            // drawn at centerX - 14 px.
            val fractionOffset = (currentElapsedMs % 1000L) / 1000f

            for (index in -visibleHalf..visibleHalf) {
                val drawX = centerX + (index - fractionOffset) * gridSpacing
                // The tick under the center line (index 0) is drawn without a label so the label
                // does not collide with the red line.
                drawTick(canvas, drawX, lineTopY, currentSecond + index, showLabel = index != 0)
            }
        } else {
            // This tick range is derived from the offset, and drawTick skips any tick that lands
            // more than one spacing outside the view.
            val startTick = floor(scrollOffset / gridSpacing).toInt()
            val endTick = ceil((width - scrollOffset) / gridSpacing).toInt()

            for (tick in startTick..endTick) {
                val drawX = tick * gridSpacing + scrollOffset
                drawTick(canvas, drawX, lineTopY, tick.toLong())
            }
        }
    }

    private fun drawTick(canvas: Canvas, x: Float, lineTopY: Float, secondOffset: Long, showLabel: Boolean = true) {
        if (x < -gridSpacing || x > width + gridSpacing) return
        // Kotlin's % keeps the sign, but the remainder is still 0 for -5 and -10, so negative
        // multiples of five are major ticks too.
        val isMajor = secondOffset % 5 == 0L
        val lineHeight = if (isMajor) majorLineHeight else normalLineHeight
        val lineEndY = lineTopY + lineHeight
        canvas.drawLine(x, lineTopY, x, lineEndY, linePaint)
        if (isMajor && showLabel) {
            val textY = lineEndY + textSize + textMarginTop
            canvas.drawText(formatOffsetTime(secondOffset), x, textY, textPaint)
        }
    }

    // 开始运行
    fun start() {
        if (isRunning) return
        // While the view is not visible, start does nothing and isRunning stays false.
        if (visibility != View.VISIBLE) return
        isRunning = true
        syncToCenterMode = true
        invalidate()
    }

    // 停止
    fun stop() {
        isRunning = false
        invalidate()
    }

    // 重置到初始位置
    fun reset() {
        scrollOffset = 0f
        currentElapsedMs = 0L
        invalidate()
    }

    fun updateElapsedSeconds(seconds: Int) {
        // Negative seconds are clamped to 0 before conversion.
        updateElapsedTimeMillis(seconds.coerceAtLeast(0) * 1000L)
    }

    /**
     * Parses "h:m:s". Any other number of parts resets the time to 0, and each part that fails to
     * parse counts as 0. countInSecond is clamped to 0..99 and counted in hundredths: "00:01:05"
     * with 42 gives 65,000 + 420 = 65,420 ms.
     */
    fun updateElapsedTime(formattedTime: String, countInSecond: Int) {
        val parts = formattedTime.split(":")
        if (parts.size != 3) {
            updateElapsedTimeMillis(0L)
            return
        }
        val hour = parts[0].toLongOrNull() ?: 0L
        val minute = parts[1].toLongOrNull() ?: 0L
        val second = parts[2].toLongOrNull() ?: 0L
        val totalMs = (hour * 3600 + minute * 60 + second) * 1000L +
            countInSecond.coerceIn(0, 99) * 10L
        updateElapsedTimeMillis(totalMs)
    }

    fun updateElapsedTimeMillis(elapsedMs: Long) {
        syncToCenterMode = true
        currentElapsedMs = elapsedMs.coerceAtLeast(0L)
        // The offset is derived from the time, so 2,500 ms gives -100 px.
        scrollOffset = -(currentElapsedMs / 1000f) * gridSpacing
        invalidate()
    }

    /**
     * Turning this off hides the center line and places ticks from scrollOffset. Any later time
     * update turns it back on.
     */
    fun setCenterModeEnabled(enabled: Boolean) {
        syncToCenterMode = enabled
        invalidate()
    }

    // 格式化时间为 mm:ss，负数前加“-”
    private fun formatOffsetTime(secondOffset: Long): String {
        val absSecond = abs(secondOffset)
        val minutes = absSecond / 60
        val seconds = absSecond % 60
        return if (secondOffset < 0L) {
            String.format("-%02d:%02d", minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    // sp转px
    fun sp2px(sp: Float): Int {
        // scaledDensity includes the user's font scale, and adding 0.5 rounds to the nearest
        // pixel.
        val scale = context.resources.displayMetrics.scaledDensity
        return (sp * scale + 0.5f).toInt()
    }

    // 离开窗口时停止
    override fun onDetachedFromWindow() {
        // Stopping here clears the running flag before the view leaves its window.
        stop()
        super.onDetachedFromWindow()
    }
}

/*
 * Draws a waveform as a row of rounded bars inside a white rounded card and lets the user seek by
 * touch, with progress kept as a percentage from 0 to 100. Raw bytes enter through
 * updateFromByteArray: WaveformProcessor is handed the 16-bit PCM decoder, and the resulting peaks
 * go through setSampleFrom, which reduces them to at most 100 bars. onDraw scales every bar to the
 * tallest one and paints bars before the progress index with a horizontal gradient and the rest in
 * light grey. Touch events turn an x position into a percentage and route it through setProgress,
 * which stores it, redraws and notifies the listener.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.utils.WaveformProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min

open class CustomWaveformSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), WaveformSeekBarInterface {

    /**
     * Receives (progress, false, false) from every setProgress call, (progress, true, false) after
     * each down or move, and (currentProgress, false, true) on up or cancel, so a down or move
     * reaches it twice.
     */
    private var onProgressChangedListener: ((Float, Boolean, Boolean) -> Unit)? = null

    private val waveformPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        style = Paint.Style.FILL
        strokeWidth = 2f
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.FILL
        strokeWidth = 2f
    }

    /**
     * Non-negative bar heights after reduceDensity; while empty, onDraw draws nothing, not even
     * the card.
     */
    private var waveformData = intArrayOf()
    private var currentProgress = 0f
    private var isDragging = false

    fun setOnProgressChangedListener(listener: (Float, Boolean, Boolean) -> Unit) {
        onProgressChangedListener = listener
    }

    override fun setSampleFrom(data: IntArray) {
        waveformData = reduceDensity(data, targetDensity = 100)
        invalidate()
    }

    override fun setProgress(progress: Float) {
        // 120 becomes 100 and -5 becomes 0; the listener gets the clamped value while the log
        // shows the raw one.
        currentProgress = progress.coerceIn(0f, 100f)
        LogUtils.i("CustomWaveformSeekBar setProgress: $progress")
        invalidate()
        onProgressChangedListener?.invoke(currentProgress, false, false)
    }

    override fun getProgress(): Float = currentProgress

    override fun updateFromByteArray(bytes: ByteArray, progress: Float) {
        try {
            // Any exception from the processor or the decoder is swallowed; that, or an empty
            // result, leaves the previous bars and progress in place.
            val waveformData = WaveformProcessor.process(bytes) {
                convert16BitPcmToIntArray(it)
            }

            if (waveformData.isNotEmpty()) {
                setSampleFrom(waveformData)
                setProgress(progress)
            }
        } catch (e: Exception) {

        }
    }

    override fun reset() {
        // Clears the view without notifying the listener, unlike setProgress.
        waveformData = intArrayOf()
        currentProgress = 0f
        invalidate()
    }

    // Downsamples to at most targetDensity bars, keeping the peak of each group
    private fun reduceDensity(data: IntArray, targetDensity: Int = 100): IntArray {
        if (data.isEmpty()) return data
        // Targets below 20 are raised to 20; inputs no longer than the target pass through as they
        // are, without taking absolute values.
        val effectiveTarget = targetDensity.coerceAtLeast(20)
        if (data.size <= effectiveTarget) return data

        val result = IntArray(effectiveTarget)
        // Rounding the group size up keeps the bar count within the target: 250 samples with
        // target 100 give step ceil(2.5) = 3, so groups of 3 yield 84 bars, the last holding only
        // sample 249.
        val step = ceil(data.size / effectiveTarget.toDouble()).toInt().coerceAtLeast(1)
        var i = 0
        var count = 0
        while (i < data.size && count < effectiveTarget) {
            var maxValue = 0
            val end = min(i + step, data.size)
            while (i < end) {
                val value = data[i]
                val absValue = abs(value)
                if (absValue > maxValue) maxValue = absValue
                i++
            }
            result[count] = maxValue
            count++
        }
        // When there are fewer groups than the target, as with 84 from 250, the unused zero tail
        // is trimmed off.
        return if (count == effectiveTarget) {
            result
        } else {
            result.copyOf(count)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (waveformData.isEmpty()) {
            return
        }
        val width = width.toFloat()
        val height = height.toFloat()
        val maxValue = waveformData.maxOrNull() ?: 1
        val totalWidth = width
        // The bar band is 80dp tall, or the whole view height if that is smaller, and bars use at
        // most 80% of it.
        val energyHeightPx = min(height, resources.displayMetrics.density * 80f)
        val barMaxHeight = energyHeightPx * 0.8f
        // 背景
        val bgHeightPx = resources.displayMetrics.density * 140f
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        val radius = resources.displayMetrics.density * 24f
        // The 140dp card is centred vertically; in a view shorter than 140dp bgTop is negative and
        // the card is clipped, while the bar band stays centred inside it.
        val bgTop = (height - bgHeightPx) / 2f
        canvas.drawRoundRect(0f, bgTop, width, bgTop + bgHeightPx, radius, radius, bgPaint)
        val barTop = bgTop + (bgHeightPx - energyHeightPx) / 2f
        // Fractional index: with 84 bars at 50% it is 42, so bars 0 to 41 get the gradient and the
        // rest stay light grey.
        val progressIndex = (waveformData.size * currentProgress / 100f)
        // 每段左右间隙 + 圆角半径（左右圆角弧形）
        val barGapPx = resources.displayMetrics.density * 1f
        // Each slot is width / size wide, and its bar fills the slot minus a 1dp gap on the right.
        val barWidthPx = (width / waveformData.size) - barGapPx
        val barRadiusPx = min(barWidthPx / 2f, resources.displayMetrics.density * 6f) // 适度圆角
        // The gradient spans the full view width, so a played bar's colour depends on its x
        // position, not on how far playback has gone.
        val gradient = LinearGradient(
            0f, 0f, width, 0f, intArrayOf(
                Color.parseColor("#8A2BE2"),
                Color.parseColor("#1E90FF")
            ), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP
        )
        progressPaint.shader = gradient
        for (i in waveformData.indices) {
            val amplitude = waveformData[i].toFloat()
            val barHeight = (amplitude / maxValue) * barMaxHeight
            val x = i * (totalWidth / waveformData.size.toFloat())
            val y = barTop + (energyHeightPx - barHeight) / 2f
            if (i < progressIndex) {
                canvas.drawRoundRect(
                    x, y, x + barWidthPx, y + barHeight, barRadiusPx, barRadiusPx, progressPaint
                )
            } else {
                canvas.drawRoundRect(
                    x, y, x + barWidthPx, y + barHeight, barRadiusPx, barRadiusPx, waveformPaint
                )
            }
        }
    }

    private fun convert16BitPcmToIntArray(bytes: ByteArray): IntArray {
        // Empty or odd-length input yields no samples.
        if (bytes.size == 0 || bytes.size % 2 != 0) {
            return IntArray(0)
        }
        val millisecond = 100
        val totalSamples: Int = bytes.size / 2
        // Samples are read as signed big-endian 16-bit values at absolute byte offsets, so the
        // buffer position never moves.
        val buffer: ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
        // Up to 1000 samples, each sample becomes its own absolute value; -32768 widened to Int
        // gives 32768.
        if (totalSamples <= 1000) {
            val result = IntArray(totalSamples)
            var i = 0
            while (i < totalSamples) {
                result[i] = abs(buffer.getShort(i * 2).toInt())
                i++
            }
            return result
        } else {
            // Longer input is split into windows of 100 samples, each kept as its peak; the
            // division truncates, so 2550 samples give 25 points and the last 50 are dropped.
            val targetPointCount: Int = totalSamples / millisecond
            val result = IntArray(targetPointCount)
            var i = 0
            while (i < targetPointCount) {
                var maxVal: Int = 0
                var j = i * millisecond
                val end = min(j + millisecond, totalSamples)
                while (j < end) {
                    val value = abs(buffer.getShort(j * 2).toInt())
                    if (value > maxVal) maxVal = value
                    j++
                }
                result[i] = maxVal
                i++
            }
            return result
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = true
                invalidate()
                val progress = getProgressFromTouch(event.x)
                if (progress != null) {
                    setProgress(progress)
                    onProgressChangedListener?.invoke(progress, true, false)
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val progress = getProgressFromTouch(event.x)
                if (progress != null) {
                    setProgress(progress)
                    onProgressChangedListener?.invoke(progress, true, false)
                }

                return true
            }

            // Release reports the stored progress with the third flag set and does not read the up
            // event's x.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                invalidate()
                onProgressChangedListener?.invoke(currentProgress, false, true)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    // Returns null while the view has no width yet
    private fun getProgressFromTouch(touchX: Float): Float? {
        val width = width.toFloat()
        // Before layout the width is 0, so touches produce no progress.
        if (width <= 0) {
            return null
        }
        val x = touchX
        // Touches beyond either edge clamp to 0 or 100; x = 150 in a 300px view gives 50.
        return (x / width * 100).coerceIn(0f, 100f)
    }
}

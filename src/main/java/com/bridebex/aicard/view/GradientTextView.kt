/*
 * Paints a TextView's text with a linear gradient built from up to three optional colors. The
 * constructor reads the colors and a vertical flag from XML. onSizeChanged builds the shader once
 * the view has a real size, and setColors replaces the colors and rebuilds the shader at once. The
 * gradient's end point is the current width or height, so the shader has to be rebuilt whenever
 * the size changes.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bridebex.aicard.R

@Suppress("unused", "DEPRECATION")
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    enum class Orientation { HORIZONTAL, VERTICAL }

    // 用Int存纯色，null表示不使用该颜色
    private var startColor: Int? = null
    private var centerColor: Int? = null
    private var endColor: Int? = null

    private var gradientOrientation: Orientation = Orientation.HORIZONTAL

    init {
        context.obtainStyledAttributes(attrs, R.styleable.GradientTextView).also { arr ->
            try {
                // 先用hasValue校验，再取值
                startColor = if (arr.hasValue(R.styleable.GradientTextView_startColor))
                    arr.getColor(R.styleable.GradientTextView_startColor, 0) else null
                centerColor = if (arr.hasValue(R.styleable.GradientTextView_centerColor))
                    arr.getColor(R.styleable.GradientTextView_centerColor, 0) else null
                endColor = if (arr.hasValue(R.styleable.GradientTextView_endColor))
                    arr.getColor(R.styleable.GradientTextView_endColor, 0) else null
                // A missing verticalGradient attribute reads as false, which gives a horizontal
                // gradient.
                val vertical = arr.getBoolean(R.styleable.GradientTextView_verticalGradient, false)

                gradientOrientation = if (vertical) Orientation.VERTICAL else Orientation.HORIZONTAL
            } finally {
                arr.recycle()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width or height would put the gradient's start and end at the same point, so
        // building waits for a real size.
        if (w > 0 && h > 0) applyGradient()
    }

    private fun applyGradient() {
        // 收集所有非null的颜色（按start→center→end顺序）
        val colors = mutableListOf<Int>().apply {
            startColor?.let { add(it) }
            centerColor?.let { add(it) }
            endColor?.let { add(it) }
        }
        // With fewer than two colors the method returns without touching paint, so any shader set
        // earlier stays in place.
        if (colors.size < 2) return  // 不足2种颜色，无法展示渐变

        // 根据颜色数量动态生成位置（均匀分布）
        val count = colors.size
        // Stops are spread evenly from 0 to 1: three colors give 0, 0.5 and 1, and two give 0 and
        // 1. count is at least 2 here, so the divisor is never zero.
        val positions = FloatArray(count) { index ->
            // 公式：(index) / (count - 1) → 确保所有颜色均匀铺开
            index.toFloat() / (count - 1)
        }

        // 生成渐变（使用动态匹配的colors和positions）
        val shader = when (gradientOrientation) {
            // The horizontal gradient runs from x = 0 to the current width. CLAMP extends the end
            // colors past that range.
            Orientation.HORIZONTAL -> LinearGradient(
                0f, 0f, width.toFloat(), 0f,
                colors.toIntArray(), positions, Shader.TileMode.CLAMP
            )
            Orientation.VERTICAL -> LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                colors.toIntArray(), positions, Shader.TileMode.CLAMP
            )
        }

        // 直接设置shader
        paint.shader = shader
        invalidate()
    }

    /**
     * 动态设置颜色（支持减少颜色数量）
     * - 传null表示不使用该颜色
     * - 至少需要2个非null颜色才会生效
     */
    fun setColors(start: Int? = null, center: Int? = null, end: Int? = null) {
        startColor = start
        centerColor = center
        endColor = end
        // This uses the current size, which is still 0 before the first layout. onSizeChanged
        // later rebuilds the shader from the stored colors.
        applyGradient()
    }
}

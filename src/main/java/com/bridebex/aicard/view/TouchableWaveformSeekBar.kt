package com.bridebex.aicard.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 波形进度条组件
 *
 * 继承自 [CustomWaveformSeekBar]，触摸事件交由父类处理。
 *
 * @param context 上下文
 * @param attrs 属性集
 * @param defStyleAttr 默认样式属性
 */
class TouchableWaveformSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomWaveformSeekBar(context, attrs, defStyleAttr) {

    /**
     * 处理触摸事件
     * 重写父类的 onTouchEvent 方法来处理用户触摸交互
     * 这里直接返回父类的 onTouchEvent 处理结果
     *
     * @param event 触摸事件对象，包含触摸位置、动作类型等信息
     * @return 如果事件被消费返回 true，否则返回 false
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 直接使用父类的触摸事件处理逻辑，无需额外处理
        return super.onTouchEvent(event)
    }
}

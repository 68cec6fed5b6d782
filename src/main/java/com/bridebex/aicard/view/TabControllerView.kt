/*
 * Draws a row of four tabs in which at most one is shown as selected. The chosen tab shows its
 * label in white, swaps to its selected icon, gets the bg_black_rad19 background and a larger
 * layout weight. The other tabs hide their label, turn grey, use their plain icon and keep a
 * smaller weight. A click on a tab calls resetAndRequest with that tab's position and then reports
 * the position through callBack. Because resetAndRequest is public, a caller can set the selection
 * without the callback firing.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.TabControllerLayoutBinding
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick

/**
 * 自定义的一个tab控件，4个tab按钮
 */
class TabControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Declared before the init block so the lazy delegate exists when addListener reads it. That
     * first read inflates the layout and attaches it to this view during construction.
     */
    private val binding: TabControllerLayoutBinding by lazy {
        val inflater = LayoutInflater.from(context)
        TabControllerLayoutBinding.inflate(
            inflater.cloneInContext(context),
            this,
            true
        )
    }

    /**
     * Receives a TAB1..TAB4 value after the selection has already been redrawn; when null, clicks
     * only change the look.
     */
    var callBack: ((position: Int) -> Unit)? = null


    init {
        addListener()
    }

    /**
     * 添加事件监听
     */
    private fun addListener() {
        // Each tab repeats the same two steps in this order, so the callback runs with the new
        // selection already drawn. Tapping the tab that is already selected still fires the
        // callback.
        binding.llTab1.onClick {
            resetAndRequest(TAB1)
            callBack?.invoke(TAB1)
        }
        binding.llTab2.onClick {
            resetAndRequest(TAB2)
            callBack?.invoke(TAB2)
        }
        binding.llTab3.onClick {
            resetAndRequest(TAB3)
            callBack?.invoke(TAB3)
        }
        binding.llTab4.onClick {
            resetAndRequest(TAB4)
            callBack?.invoke(TAB4)
        }
    }

    /**
     * Returns all four tabs to the unselected look first and then styles only the one matching
     * type, so the previous selection never needs tracking. A type outside 0..3 leaves every tab
     * unselected.
     */
    fun resetAndRequest(type: Int) {

        // 取消文字显示，所有tab文字颜色灰色
        binding.let {
            // GONE removes the labels from layout, so unselected tabs show only their icons.
            it.tvTab1.visibility = View.GONE
            it.tvTab2.visibility = View.GONE
            it.tvTab3.visibility = View.GONE
            it.tvTab4.visibility = View.GONE

            it.tvTab1.setTextColor(color(R.color.hint_color))
            it.tvTab2.setTextColor(color(R.color.hint_color))
            it.tvTab3.setTextColor(color(R.color.hint_color))
            it.tvTab4.setTextColor(color(R.color.hint_color))

            // 取消tab小图标选中
            it.ivTab1.setImageResource(R.mipmap.audio_tab1)
            it.ivTab2.setImageResource(R.mipmap.audio_tab2)
            it.ivTab3.setImageResource(R.mipmap.audio_tab3)
            it.ivTab4.setImageResource(R.mipmap.audio_tab4)

            // 取消tab样式选中
            it.llTab1.background = drawable(R.drawable.bg_eee_rad19)
            it.llTab2.background = drawable(R.drawable.bg_eee_rad19)
            it.llTab3.background = drawable(R.drawable.bg_eee_rad19)
            it.llTab4.background = drawable(R.drawable.bg_eee_rad19)

            // The cast needs each tab's parent to be a LinearLayout, or it throws
            // ClassCastException. Assigning layoutParams back makes the weight change apply in the
            // next layout pass.
            it.llTab1.layoutParams = (it.llTab1.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1.2f
            }
            it.llTab2.layoutParams = (it.llTab2.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1.2f
            }
            it.llTab3.layoutParams = (it.llTab3.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1.2f
            }
            it.llTab4.layoutParams = (it.llTab4.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1.2f
            }
        }
        when (type) {
            TAB1 -> {
                binding.tvTab1.visibility = View.VISIBLE
                binding.tvTab1.setTextColor(color(R.color.white))
                binding.ivTab1.setImageResource(R.mipmap.audio_tab1_select)
                binding.llTab1.background = drawable(R.drawable.bg_black_rad19)
                binding.llTab1.layoutParams =
                    (binding.llTab1.layoutParams as LinearLayout.LayoutParams).apply {
                        // With the other three at 1.2, the selected tab's weight of 2 gives it 2 /
                        // (2 + 3 × 1.2) = 2 / 5.6, about 36 percent of the row's total weight.
                        weight = 2f
                    }
            }

            TAB2 -> {
                binding.tvTab2.visibility = View.VISIBLE
                binding.tvTab2.setTextColor(color(R.color.white))
                binding.ivTab2.setImageResource(R.mipmap.audio_tab2_select)
                binding.llTab2.background = drawable(R.drawable.bg_black_rad19)
                binding.llTab2.layoutParams =
                    (binding.llTab2.layoutParams as LinearLayout.LayoutParams).apply {
                        weight = 2f
                    }
            }

            TAB3 -> {
                binding.tvTab3.visibility = View.VISIBLE
                binding.tvTab3.setTextColor(color(R.color.white))
                binding.ivTab3.setImageResource(R.mipmap.audio_tab3_select)
                binding.llTab3.background = drawable(R.drawable.bg_black_rad19)
                binding.llTab3.layoutParams =
                    (binding.llTab3.layoutParams as LinearLayout.LayoutParams).apply {
                        weight = 2f
                    }
            }

            TAB4 -> {
                binding.tvTab4.visibility = View.VISIBLE
                binding.tvTab4.setTextColor(color(R.color.white))
                binding.ivTab4.setImageResource(R.mipmap.audio_tab4_select)
                binding.llTab4.background = drawable(R.drawable.bg_black_rad19)
                binding.llTab4.layoutParams =
                    (binding.llTab4.layoutParams as LinearLayout.LayoutParams).apply {
                        weight = 2f
                    }
            }
        }

    }


    /**
     * Position values shared by resetAndRequest and callBack, numbered from 0 in the order of the
     * views llTab1 to llTab4.
     */
    companion object {
        const val TAB1 = 0

        const val TAB2 = 1

        const val TAB3 = 2

        const val TAB4 = 3

    }
}

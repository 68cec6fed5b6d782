/*
 * Bottom navigation bar with home and mine tabs and an add button, inflated into this FrameLayout.
 * Tapping a tab switches its icon to the selected variant, recolors both labels and reports an
 * index through onBottomTabClick: 0 for home, 1 for add, 2 for mine.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ViewNavBottomBinding
import com.bridebex.aicard.ext.integer
import com.bridebex.aicard.ext.onClick

class NavBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by lazy {
        ViewNavBottomBinding.inflate(
            LayoutInflater.from(context).cloneInContext(context), this, true
        )
    }

    /**
     * The host sets this callback. While it is null, taps still update the tab visuals but report
     * nothing.
     */
    var onBottomTabClick : ((Int) -> Unit)? = null

    init {
        initBottom()
    }

    private fun initBottom() {
        // The add button changes neither tab's selected look.
        binding.ivAdd.onClick { onBottomTabClick?.invoke(1) }
        binding.llHome.onClick {
            binding.ivHome.setImageResource(R.mipmap.home_select)
            binding.ivMine.setImageResource(R.mipmap.mine)
            binding.tvHome.setTextColor(integer(context,R.color.title_color))
            binding.tvMine.setTextColor(integer(context,R.color.content_color))
            onBottomTabClick?.invoke(0)
        }
        binding.llMine.onClick {
            // Each tab handler sets both tabs' icons and colors, so the result does not depend on
            // which tab was selected before.
            binding.ivHome.setImageResource(R.mipmap.home)
            binding.ivMine.setImageResource(R.mipmap.mine_select)
            binding.tvHome.setTextColor(integer(context,R.color.content_color))
            binding.tvMine.setTextColor(integer(context,R.color.title_color))
            onBottomTabClick?.invoke(2)
        }
    }
}

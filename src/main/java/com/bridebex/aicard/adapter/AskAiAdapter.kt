/*
 * Renders a chat list of questions, pending answers and answers, picking each row's layout from
 * the item's isAns value: 0 is a question, 1 a thinking placeholder and 2 an answer.
 * getDefItemViewType returns isAns directly, and getViewBinding maps that same number to a
 * binding, so the cast in onBindDefViewHolder matches the inflated layout. The thinking row spins
 * its loading icon with one shared RotateAnimation. The recycle and detach hooks clear animations
 * so a reused row does not keep spinning.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.bridebex.aicard.databinding.ItemAnsLayoutBinding
import com.bridebex.aicard.databinding.ItemAskLayoutBinding
import com.bridebex.aicard.databinding.ItemThinkLayoutBinding
import com.bridebex.aicard.entity.AskInfo

/**
 * When thinkingTextRes is null, the thinking row keeps whatever text its layout defines.
 */
class AskAiAdapter(private val thinkingTextRes: Int? = null) :
    BaseRecyclerViewAdapter<AskInfo, ViewBinding>() {

    /**
     * One instance is shared by every thinking row. Its pivot at 0.5 of the view's own size makes
     * the icon turn around its centre, one full turn per 2000 ms.
     */
    private val loadingAnimation: RotateAnimation by lazy {
        RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 2000 // 动画持续时间（毫秒）
            repeatCount = Animation.INFINITE // 无限重复
            fillAfter = true
        }
    }

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ViewBinding>,
        item: AskInfo?,
        position: Int
    ) {
        item?.let {
            // Any isAns value outside 0..2 gets the answer layout from getViewBinding, but nothing
            // is bound to it here, so it shows the layout's default text.
            when (item.isAns) {
                0 -> {
                    val tvContent = (holder.binding as ItemAskLayoutBinding).tvContent
                    tvContent.text = item.ques
                }

                1 -> {
                    thinkingTextRes?.let {
                        val tvContent = (holder.binding as ItemThinkLayoutBinding).tvContent
                        tvContent.setText(it)
                    }
                    val root = (holder.binding as ItemThinkLayoutBinding).root
                    // Clearing the root and its children before starting again leaves a rebound
                    // holder with a single running animation.
                    stopAnimation(root)
                    val ivLoading = (holder.binding as ItemThinkLayoutBinding).ivLoading
                    startLoadingAnim(ivLoading)

                }

                2 -> {
                    val tvContent = (holder.binding as ItemAnsLayoutBinding).tvContent
                    tvContent.text = item.answer
                }
            }
        }

    }

    private fun startLoadingAnim(loadingAnimIv: ImageView) {
        loadingAnimIv.clearAnimation() // 先清除动画，避免重复启动
        loadingAnimIv.startAnimation(loadingAnimation)
    }

    private fun stopAnimation(root: ViewGroup) {
        root.clearAnimation()
        // Only direct children are cleared; views nested deeper keep any animation they have.
        for (i in 0..<root.childCount){
            root.getChildAt(i).clearAnimation()
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BaseBindViewHolder<*>) {
            // The cast requires every row binding to have a ViewGroup as its root.
            stopAnimation(holder.itemView as ViewGroup)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Holders that are not recyclable skip onViewRecycled, so their animations are cleared
        // here instead.
        if (holder is BaseBindViewHolder<*> && !holder.isRecyclable) {
            stopAnimation(holder.itemView as ViewGroup)
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        return when (viewType) {
            0 -> {
                ItemAskLayoutBinding.inflate(layoutInflater, parent, false)
            }

            1 -> {
                ItemThinkLayoutBinding.inflate(layoutInflater, parent, false)
            }

            else -> {
                ItemAnsLayoutBinding.inflate(layoutInflater, parent, false)
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // This value must agree with the branches in getViewBinding and onBindDefViewHolder.
        return data[position].isAns
    }
}

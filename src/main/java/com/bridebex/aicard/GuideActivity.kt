/*
 * Shows a three-page onboarding pager whose pages are supplied by a RecyclerView adapter built
 * from a layout array. Each page holder starts as an empty full-size FrameLayout, and bind
 * inflates the page content into it. Bind also paints the page's tips text with a purple-to-blue
 * gradient. Only the third page wires a click handler: its enter button opens LoginActivity while
 * the first-launch flag is set, calls saveFirstStatus, and then finishes this activity.
 */
package com.bridebex.aicard

import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityGuide3Binding
import com.bridebex.aicard.databinding.ActivityGuideBinding
import com.bridebex.aicard.ui.login.LoginActivity
import com.bridebex.aicard.utils.PreferencesUtils

class GuideActivity : BaseViewBindActivity<ActivityGuideBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        immersive(false)
        // getItemCount comes from this array's size. Position 2 ignores its array entry and
        // inflates ActivityGuide3Binding instead, so the array needs at least three items for the
        // enter button to appear.
        mBinding.pager.adapter = GuideAdapter(
            arrayOf(R.layout.activity_guide_1, R.layout.activity_guide_2, R.layout.activity_guide_3)
        )
    }


    inner class GuideAdapter(private val layouts: Array<Int>) :
        RecyclerView.Adapter<GuideAdapter.VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(
                FrameLayout(parent.context).apply {
                    // -1 is MATCH_PARENT for both width and height, so each page container fills
                    // the pager.
                    layoutParams = FrameLayout.LayoutParams(-1, -1)
                })
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            return layouts.size
        }

        inner class VH(val itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {


            fun bind(position: Int) {
                var tips: AppCompatTextView
                if (position == 2) {
                    val inflate = ActivityGuide3Binding.inflate(
                        LayoutInflater.from(this@GuideActivity),
                        itemView,
                        true
                    )
                    inflate.enter.setOnClickListener {
                        // When the first-launch flag is not set, the button only finishes this
                        // activity and opens nothing.
                        if (PreferencesUtils.getInstance().firstStatus) {
                            startActivity(
                                Intent(
                                    this@GuideActivity,
                                    LoginActivity::class.java
                                )
                            )
                            // Called after startActivity, so the flag only changes on the path
                            // that actually launches the login screen.
                            PreferencesUtils.getInstance().saveFirstStatus()
                        }

                        finish()
                    }
                    tips = inflate.tips
                } else {
                    // The !! means every layout other than the third must contain an
                    // AppCompatTextView with id tips, or bind throws.
                    tips = LayoutInflater.from(this@GuideActivity)
                        .inflate(layouts[position], itemView, true)
                        .findViewById<AppCompatTextView>(R.id.tips)!!
                }

                // The gradient runs diagonally from (0,0) to (text width, text size). For example,
                // 300px of text at 48px gives (0,0) to (300,48), and CLAMP holds the end colour
                // beyond that point.
                val textWidth = tips.paint.measureText(tips.text.toString())
                val textHeight = tips.textSize

                val shader = LinearGradient(
                    0f, 0f,
                    textWidth, textHeight,
                    intArrayOf(
                        0xFF8025FF.toInt(), // 紫色 (开始)
                        0xFF13BEDE.toInt()  // 蓝色 (结束)
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )
                tips.paint.shader = shader
                // Redraws the view so the shader just set on the paint takes effect.
                tips.invalidate()
            }

        }


    }
}

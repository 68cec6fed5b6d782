/*
 * Shows a status card with a background image, a title and a description for the states chosen
 * through switchViewStatus, and during an upload it counts a simulated percentage in the title.
 * The simulation runs as a coroutine on the main dispatcher in its own scope, so only
 * stopFakeProgress cancels it; that happens on TRANS_NOW, TRANS_FAILED, a restart, the
 * real-progress calls and detaching. Detaching also pauses the GIF and records whether the
 * simulation was running. The next attach restarts the GIF and resumes the simulation from the
 * saved percentage, with showingGif, resumeProgress and pausedOnDetach carrying that state between
 * the two callbacks.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ViewDetails1StatusBinding
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.string
import com.bridebex.aicard.utils.glide.pauseGif
import com.bridebex.aicard.utils.glide.setResourceGif
import kotlinx.coroutines.launch

class DetailsStatusView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributes, defStyleAttr) {
    companion object {
        const val TRANS_IMMEDIATELY = 0//翻译中
        const val TRANS_NOW = 1//开启高级实时翻译
        const val TRANS_FAILED = 2//翻译失败
        const val HIDE = 3//隐藏
        const val TRANS_UPLOADING = 4//文件上传中
    }

    var callBack: ((type: Int) -> Unit)? = null
    /**
     * Inflating with attachToRoot true adds the layout as this view's child on first access.
     */
    private val binding: ViewDetails1StatusBinding by lazy {
        ViewDetails1StatusBinding.inflate(
            LayoutInflater.from(context).cloneInContext(context),
            this,
            true
        )
    }

    // 根据状态切换样式
    fun switchViewStatus(
        type: Int,
        failedCode: String? = context.string(R.string.transliteration_failed),
        failedMessage: String? = context.string(R.string.transliteration_failed_desc),
    ) {
        // HIDE only changes visibility here; a running simulation is not stopped.
        if (type == HIDE) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
        }
        // All three children are made visible first so each branch hides only what it doesn't
        // need; types without a branch, TRANS_IMMEDIATELY and HIDE, get only these resets and keep
        // their previous texts.
        binding.ivBg.visibility = View.VISIBLE
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvContent.visibility = View.VISIBLE
        when (type) {
            TRANS_NOW -> {
                stopFakeProgress()
                showingGif = true
                binding.ivBg.setResourceGif(R.mipmap.transliteration_bg)
                binding.tvTitle.text = context.string(R.string.transliteration_now)
                binding.tvContent.text = context.string(R.string.transliteration_now_desc)
                this.setImageViewMargins(binding.ivBg, 1f)
            }

            TRANS_FAILED -> {
                stopFakeProgress()
                showingGif = false
                // The failure icon is set and then hidden, so only the title and message show.
                binding.ivBg.setImageResource(R.mipmap.transliteration_failed_icon)
                binding.ivBg.visibility = View.GONE
                binding.tvTitle.text = failedCode
                binding.tvContent.text = failedMessage
                this.setImageViewMargins(binding.ivBg, 25f)
            }
            
            // startFakeProgress stops any earlier job itself, and the title starts at 0%.
            TRANS_UPLOADING -> {
                showingGif = true
                binding.ivBg.setResourceGif(R.mipmap.transliteration_bg)
                binding.tvTitle.text = "${context.string(R.string.uploading)}（0%）"
                binding.tvContent.visibility = View.GONE
                this.setImageViewMargins(binding.ivBg, 1f)
                // 启动进度条模拟逻辑
                startFakeProgress()
            }
        }
    }
    
    // 进度条相关变量
    private var fakeProgressJob: kotlinx.coroutines.Job? = null
    private var currentProgress = 0
    /**
     * Tells onAttachedToWindow whether ivBg should get its GIF back.
     */
    private var showingGif = false
    /**
     * Set only on detach, to whether the job was active; stopFakeProgress clears it.
     */
    private var resumeProgress = false
    private var pausedOnDetach = false
    
    // 启动模拟进度条
    private fun startFakeProgress() {
        stopFakeProgress() // 先停止之前的任务
        currentProgress = 0
        
        // The new scope isn't tied to the view's lifecycle, so fakeProgressJob is the only handle
        // that can cancel it.
        fakeProgressJob = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            try {
                // 模拟进度直到95%，留5%给实际完成
                while (currentProgress < 95) {
                    kotlinx.coroutines.delay(200) // 每200ms更新一次
                    
                    // 模拟不同阶段的进度速度
                    val increment = when {
                        currentProgress < 30 -> (2..4).random()    // 开始快
                        currentProgress < 60 -> (1..3).random()    // 中间中等
                        currentProgress < 80 -> (1..2).random()    // 后期慢
                        else -> 1                                   // 接近完成
                    }
                    
                    currentProgress = minOf(currentProgress + increment, 95)
                    
                    // 更新UI
                    if (isAttachedToWindow) {
                        binding.tvTitle.text = "${context.string(R.string.uploading)}（${currentProgress}%）"
                    }
                }
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }
    
    // 停止模拟进度条
    private fun stopFakeProgress() {
        try {
            fakeProgressJob?.cancel()
            fakeProgressJob = null
            // Because this is cleared here, a stop made while detached also cancels the resume on
            // the next attach.
            resumeProgress = false
        } catch (e: Exception) {
            // 忽略异常
        }
    }
    
    // 完成上传进度（跳到100%）
    fun completeUploadProgress() {
        stopFakeProgress()
        // When detached, the 100% text isn't written and the simulation doesn't resume on
        // reattach.
        if (isAttachedToWindow) {
            binding.tvTitle.text = "${context.string(R.string.uploading)}（100%）"
        }
    }
    
    // 设置真实进度（如果需要的话）
    fun setUploadProgress(progress: Int) {
        stopFakeProgress() // 停止模拟，使用真实进度
        if (isAttachedToWindow) {
            binding.tvTitle.text = "${context.string(R.string.uploading)}（$progress%）"
        }
    }

    // 设置 ImageView 在约束布局中的左右外边距
    private fun setImageViewMargins(imageView: ImageView, margin: Float) {
        // The cast throws unless ivBg's layout params are ConstraintLayout params.
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = margin.dp2px()
        layoutParams.rightMargin = margin.dp2px()
        imageView.layoutParams = layoutParams
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pausedOnDetach) {
            pausedOnDetach = false
            if (showingGif) binding.ivBg.setResourceGif(R.mipmap.transliteration_bg)
            if (resumeProgress) {
                // startFakeProgress resets the percentage to 0, so the saved value is written back
                // afterwards; the coroutine waits 200ms before its first step, so it continues
                // from the saved value.
                val progress = currentProgress
                startFakeProgress()
                currentProgress = progress
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Read before stopping, because stopFakeProgress cancels the job and clears
        // resumeProgress.
        val running = fakeProgressJob?.isActive == true
        stopFakeProgress() // 清理资源
        resumeProgress = running
        pausedOnDetach = true
        binding.ivBg.pauseGif()
        super.onDetachedFromWindow()
    }
}

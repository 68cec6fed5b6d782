/*
 * Runs a live speech translation screen: the user picks a source and a target language, records
 * through AudioTranslationController, and watches the recognized text and its translation stream
 * into a top pane and a bottom pane. Each result JSON from the controller is split, per pane, into
 * committed text and an in-progress tail. The tail is deduplicated against what is already
 * committed and rendered in a hint colour after the committed text. Recording time comes from a
 * TimerController and is checked against the remaining balance from HomeViewModel; reaching the
 * limit, or a manual stop, ends the session and deducts the used seconds. Every start first
 * refreshes the balance and then requests microphone permission, and only the permission callback
 * opens the stream.
 */
package com.bridebex.aicard.ui.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.databinding.ActivityTranslationBinding
import com.bridebex.aicard.databinding.PopupBottomCommonSelectBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.entity.MutablePair
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.ui.person.VipChiMeActivity
import com.bridebex.aicard.utils.AudioTranslationController
import com.bridebex.aicard.utils.MediaPlayerUtils
import com.bridebex.aicard.utils.SpeechLanguageHelper
import com.bridebex.aicard.utils.TimerController
import com.bridebex.aicard.utils.timerController
import com.bridebex.aicard.utils.azure.MicsoftTtsUtil
import com.bridebex.aicard.utils.glide.pauseGif
import com.bridebex.aicard.utils.glide.setResourceGif
import com.bridebex.aicard.utils.microsoft.MicrosoftSpeechLanguageMapper
import com.bridebex.aicard.utils.tts.TTSUtils
import java.io.File
import java.io.FileInputStream
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.ByteString
import org.json.JSONObject

/**
 * Session state lives in the fields below. Each start action resets the timer and the deduction
 * flags, while the text buffers survive across sessions until they are cleared explicitly.
 */
class TranslationActivity : BaseViewBindActivity<ActivityTranslationBinding>() {

    companion object {
        /**
         * Values for translateLanguage: LEFT is assigned when the top text is tapped and RIGHT
         * when the microphone toggle prepares a session.
         */
        const val TRANSLATE_LANGUAGE_NO = 0    //未选中
        const val TRANSLATE_LANGUAGE_RIGHT = 1
        const val TRANSLATE_LANGUAGE_LEFT = 2
    }

    private lateinit var homeViewModel: HomeViewModel //查询剩余时长的viewModel
    /**
     * Latest balance from remainSumTimeSeconds. A null value from the LiveData becomes 0, which
     * counts as exhausted once isRemainTimeLoaded is true.
     */
    private var sumTimeSeconds = 0 //剩余总时长，单位：秒
    /**
     * Kept apart from sumTimeSeconds so that the initial 0, before the first LiveData value
     * arrives, is not taken as an empty balance by the permission callback or by
     * checkTranslationRealTimeLimit.
     */
    private var isRemainTimeLoaded = false
    /**
     * Blocks ensureLatestRemainTimeBeforeStart from starting a second fetch while one is pending.
     * It is cleared in the fetch callback on the UI thread.
     */
    private var isCheckingRemainTime = false
    /**
     * Set in onResume and cleared in onPause. Result callbacks render only while it is true.
     */
    private var isActivityResumed = false

    /**
     * Makes sure the seconds of one session are deducted at most once, whether by
     * checkTranslationRealTimeLimit or by settlePendingTranslationUsage. Every start action resets
     * it to false.
     */
    private var hasDeductedTime = false
    /**
     * Makes checkTranslationRealTimeLimit stop the session and show the recharge dialog no more
     * than once per session.
     */
    private var hasShownRechargeDialog = false
    /**
     * Elapsed seconds of the current session, parsed from the timer's formatted text on every
     * timer report and reset to 0 after a successful deduction.
     */
    private var translationUsedSeconds = 0
    /**
     * Created on the first onRecordingStarted and then reused through onPause, onResume and
     * onReset, so one instance serves every session of this activity.
     */
    private var translationTimerController: TimerController? = null
    private var translateLanguage = TRANSLATE_LANGUAGE_NO

    private var isTranslating = false
    private var glowAnimatorSet: AnimatorSet? = null
    private var isPlayingOriginalAudio = false
    private var audioTrack: AudioTrack? = null

    // 录音/播放管理实例
    private val audioController : AudioTranslationController = AudioTranslationController.getInstance()

    /**
     * 仅保存真正加入到累积内容中的文本，中间态缓存单独放在 currentDoingValue*。
     */
    val lastCompleteValueInput = StringBuilder("")
    /**
     * In-progress tail for the top pane: text reported for the current sentence before
     * sentence_end arrives. It is replaced on each partial result and cleared when the sentence is
     * committed.
     */
    private val currentDoingValueInput = StringBuilder("")
    val lastCompleteValueOutput = StringBuilder("")
    /**
     * Output-side counterpart of currentDoingValueInput, holding the translation tail shown in the
     * bottom pane.
     */
    private val currentDoingValueOutput = StringBuilder("")
    /**
     * Throttle state for renderTranslationText: the time of the last render and the combined
     * strings it showed.
     */
    private var lastPartialUiRenderTime = 0L
    private var lastRenderedTopText = ""
    private var lastRenderedBottomText = ""

    /**
     * first is the source code and second the target code. refreshRealtimeTranslationLanguageLists
     * normalizes both, and initController passes the pair to startStreaming.
     */
    private lateinit var language: MutablePair<String, String>

    /**
     * Source options, rebuilt by refreshRealtimeTranslationLanguageLists with the selected entry
     * marked isChecked. The picker filters this list for search.
     */
    val leftLanguageList = mutableListOf<CommonEnum>()

    val rightLanguageList = mutableListOf<CommonEnum>()

    override fun initView(savedInstanceState: Bundle?) {
        //不需要沉浸式
        immersive(false)
    }

    /**
     * Wires observers and controls; initListData runs at the end, so language and both option
     * lists are set by the time this method returns.
     */
    override fun initData() {
        super.initData()

        //查询剩余时长
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        //观察剩余时长变化
        homeViewModel.remainSumTimeSeconds.observe(this) { sumTimeSeconds: Int? ->
            isRemainTimeLoaded = true
            // Each new balance also re-checks the limit while a session runs, so a balance that
            // drops to 0 mid-session stops recording.
            this.sumTimeSeconds = sumTimeSeconds ?: 0
            if (isTranslating && this.sumTimeSeconds <= 0) {
                checkTranslationRealTimeLimit()
            }
        }

        // Starts the first balance load; the value arrives through the observer above.
        homeViewModel.fetchUserInfoDetail()

        //弹出左侧语言选择弹窗
        mBinding.tvLeft.onClick {
            // Language picking is ignored while a session runs. The refresh before showing brings
            // the isChecked flags in line with language.
            if (isTranslating) return@onClick
            refreshRealtimeTranslationLanguageLists()
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, true) { popup ->
                val binding = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvTitle.text = getString(R.string.select_translation_language)

                //设置输入框提示文字
                binding.et.hint = getString(R.string.search_translation_language)

                //构建适配器
                val adapter = BottomSelectAdapter()
                binding.rvBottom.layoutManager = LinearLayoutManager(
                    this@TranslationActivity,
                    RecyclerView.VERTICAL, false
                )
                binding.rvBottom.adapter = adapter
                adapter.setData(leftLanguageList)

                //单选功能
                adapter.setOnItemClickListener { _, pos: Int ->
                    val list: MutableList<CommonEnum> = adapter.getData()

                    //查询是否有选中项
                    val index = list.indexOfFirst { it.isChecked }
                    //取消原选中项
                    if (index != -1 && index != pos) {
                        // Only the previous check is cleared here. The new item gets its check
                        // from refreshRealtimeTranslationLanguageLists, which rebuilds both lists
                        // from the updated language.
                        list[index].isChecked = false
                        adapter.updateItem(index, list[index])
                    }

                    //设置左侧语言
                    val item = list[pos]
                    // pos indexes the adapter's current data, which may be a filtered subset of
                    // leftLanguageList. The !! throws when the chosen option has no code.
                    language.first = item.code!!

                    refreshRealtimeTranslationLanguageLists()

                    popup.dismiss()
                }

                //输入框搜索功能
                binding.et.addTextChangedListener { text ->
                    val keyword = text?.toString().orEmpty().trim()
                    // Every keystroke filters the full leftLanguageList by name, ignoring case. An
                    // empty keyword matches every option, so clearing the box restores the whole
                    // list.
                    adapter.setData(leftLanguageList.filter {
                        it.name.orEmpty().contains(keyword, ignoreCase = true)
                    })
                }
            }
        }

        //弹出右侧语言选择弹窗
        mBinding.tvRight.onClick {
            if (isTranslating) return@onClick
            refreshRealtimeTranslationLanguageLists()
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, true) { popup ->
                val binding = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
                binding.tvTitle.visibility = View.VISIBLE

                binding.tvTitle.text = getString(R.string.select_translation_language)

                //设置输入框提示文字
                binding.et.hint = getString(R.string.search_translation_language)

                //构建适配器
                val adapter = BottomSelectAdapter()
                binding.rvBottom.layoutManager = LinearLayoutManager(
                    this@TranslationActivity,
                    RecyclerView.VERTICAL,
                    false
                )
                binding.rvBottom.adapter = adapter
                adapter.setData(rightLanguageList)

                //单选功能
                adapter.setOnItemClickListener { _, pos: Int ->
                    val list: MutableList<CommonEnum> = adapter.getData()

                    //查询是否有选中项
                    val index = list.indexOfFirst { it.isChecked }
                    //取消原选中项
                    if (index != -1 && index != pos) {
                        // Same single-select flow as the left picker. Only the old check is
                        // cleared; the refresh below marks the new one.
                        list[index].isChecked = false
                        adapter.updateItem(index, list[index])
                    }

                    //设置右侧语言
                    val item = list[pos]
                    // Writes the target code; the refresh then normalizes the pair again and
                    // updates both labels.
                    language.second = item.code!!

                    refreshRealtimeTranslationLanguageLists()

                    popup.dismiss()
                }

                //输入框搜索功能
                binding.et.addTextChangedListener { text ->
                    val keyword = text?.toString().orEmpty().trim()
                    // Filters the full rightLanguageList by name, ignoring case, the same way the
                    // left picker does.
                    adapter.setData(rightLanguageList.filter {
                        it.name.orEmpty().contains(keyword, ignoreCase = true)
                    })
                }
            }
        }

        //播放原文录音
        mBinding.ivHornTop.onClick {
            // Toggles replay of the raw recorded audio; see playOriginalRecording.
            playOriginalRecording()
        }

        //点击保存
        mBinding.tvComplete.onClick {
            // Saving finishes asynchronously: the controller reports the file through onSave,
            // which hands it to saveRecording on the IO dispatcher.
            LogUtils.e(TAG, "点击完成保存")
            audioController.saveStreaming()
        }

        // Speaks the translated text with MicsoftTtsUtil. When the target has no TTS
        // configuration, the loading indicator is dismissed at once. Otherwise it is dismissed in
        // the play callback, posted to the main looper so dismissLoading runs on the UI thread.
        // Other playback is stopped first.
        mBinding.ivHornBottom.onClick {
            showLoading()
            val speechLang = getBottomTtsCode()
            if (speechLang == null) {
                dismissLoading()
                return@onClick
            }
            stopAllPlayback()
            MicsoftTtsUtil.play(
                this,
                mBinding.tvTranslateBottom.text.toString(),
                speechLang
            ) {
                Handler(Looper.getMainLooper()).post { dismissLoading() }

            }
        }


        // Copies only the committed text; an in-progress tail shown in the hint colour is left
        // out.
        mBinding.ivCopyTop.onClick {
            ClipboardUtils.copyText(lastCompleteValueInput)
            showToast(com.bridebex.aicard.R.string.copy_success)
        }
        mBinding.ivCopyBottom.onClick {
            ClipboardUtils.copyText(lastCompleteValueOutput)
            showToast(com.bridebex.aicard.R.string.copy_success)
        }

        //返回
        mBinding.ivBack.onClick {
            // While a session runs, back stops it instead of leaving: streaming stops, the timer
            // pauses, the results stay on screen and the used seconds are settled with reason
            // "back". Only a press while idle finishes the activity.
            if (isTranslating) {
                audioController.stopStreaming(false)
                // isTranslating is cleared before stopGlowAnimation because the animation's end
                // listener restarts the loop while isTranslating is true.
                isTranslating = false
                translationTimerController?.onPause?.invoke()
                stopGlowAnimation()
                visibleSecond()
                completeTranslate()
                // Settlement suspends on the deduction request, so it runs in lifecycleScope while
                // the UI changes above take effect at once.
                lifecycleScope.launch {
                    settlePendingTranslationUsage("back")
                }
            } else {
                finish()
            }
        }

        //新建（点击录音按钮）
        mBinding.ivPlay.onClick {
            // Starts a new recording. With no committed text the panes are cleared and the first
            // layout is shown. With committed text the second layout is kept and redrawn, and new
            // results merge into the existing buffers.
            if (!hasCommittedTranslationResult()) {
                clearTranslationResultState()
                visibleFirst()
            } else {
                visibleSecond()
                renderTranslationText(true)
            }

            // Resets the timer, the deduction and dialog flags and the used seconds, so the new
            // session is measured and charged from zero.
            translationTimerController?.onReset?.invoke()
            hasDeductedTime = false
            hasShownRechargeDialog = false
            translationUsedSeconds = 0
            // Permission is requested only after a fresh balance shows time left; the permission
            // callback then opens the stream.
            ensureLatestRemainTimeBeforeStart {
                launcher.launch(getRequiredPermissions())
            }
        }

        //点击顶部开始左侧语言翻译
        mBinding.tvTop.onClick {
            // Same reset and balance check as the record button, with the switch to the result
            // layout made only once the check passes.
            translateLanguage = TRANSLATE_LANGUAGE_LEFT
            translationTimerController?.onReset?.invoke()
            hasDeductedTime = false
            hasShownRechargeDialog = false
            translationUsedSeconds = 0
            ensureLatestRemainTimeBeforeStart {
                launcher.launch(getRequiredPermissions())
                visibleSecond() // 点击后切换到第二种布局
            }
        }

        //点击麦克风开始/停止翻译
        val clickTranslateAction = View.OnClickListener {
            // Shared toggle for the microphone icon and the bottom text. A running session is
            // stopped and settled with reason "stop". Otherwise a new session is prepared, and
            // after the balance check the GIF, the stop label and the glow start before permission
            // is requested.
            if(isTranslating){
                audioController.stopStreaming(false)
                isTranslating = false
                translationTimerController?.onPause?.invoke()
                stopGlowAnimation()
                visibleSecond()
                completeTranslate()
                lifecycleScope.launch {
                    settlePendingTranslationUsage("stop")
                }
            }else {
                translateLanguage = TRANSLATE_LANGUAGE_RIGHT
                translationTimerController?.onReset?.invoke()
                hasDeductedTime = false
                hasShownRechargeDialog = false
                translationUsedSeconds = 0
                ensureLatestRemainTimeBeforeStart {
                    mBinding.ivGif.setResourceGif(R.mipmap.voice_translation)
                    mBinding.tvBottom.text = getString(R.string.stop_speak_here)
                    startGlowAnimation()
                    launcher.launch(getRequiredPermissions())
                }
            }
        }
        mBinding.ivMic.setOnClickListener(clickTranslateAction)
        mBinding.tvBottom.setOnClickListener(clickTranslateAction)

        //点击置换
        mBinding.ivExchange.onClick {
            // Swaps source and target. When isGoogle() is true, the old target passes through
            // toSpeechLocale to become the source and the old source through toTranslationTarget
            // to become the target; otherwise the codes swap unchanged. The refresh then
            // normalizes the new pair.
            val realtimeLocalePair = if (isGoogle()) {
                MutablePair(
                    MicrosoftSpeechLanguageMapper.toSpeechLocale(language.second),
                    MicrosoftSpeechLanguageMapper.toTranslationTarget(language.first),
                )
            } else {
                MutablePair(language.second, language.first)
            }
            language = realtimeLocalePair
            refreshRealtimeTranslationLanguageLists()
        }

        //初始化语言数据
        initListData()

    }

    //切换回第一种布局中
    private fun visibleAgain() {
        // Returns to the empty recording state: clears the buffers and panes, restores the record
        // icon, and hides the playback, copy, share and complete controls.
        clearTranslationResultState()

        mBinding.ivPlay.setImageResource(R.mipmap.voice_recording)

        // 重置播放/复制按钮的状态
        mBinding.ivHornBottom.visibility = View.GONE
        mBinding.ivHornTop.visibility = View.GONE
        mBinding.ivCopyTop.visibility = View.GONE
        mBinding.ivCopyBottom.visibility = View.GONE
        mBinding.llShare.visibility = View.GONE
        mBinding.tvComplete.visibility = View.GONE

    }

    /**
     * True once either pane has committed text; in-progress tails do not count.
     */
    private fun hasCommittedTranslationResult(): Boolean {
        return lastCompleteValueInput.isNotBlank() || lastCompleteValueOutput.isNotBlank()
    }

    /**
     * Clears all four buffers and the throttle state, so the next render cannot be skipped as
     * unchanged. The top pane goes back to centred gravity until text arrives.
     */
    private fun clearTranslationResultState() {
        lastCompleteValueInput.clear()
        lastCompleteValueOutput.clear()
        currentDoingValueInput.clear()
        currentDoingValueOutput.clear()
        lastPartialUiRenderTime = 0L
        lastRenderedTopText = ""
        lastRenderedBottomText = ""
        mBinding.tvTranslateTop.text = ""
        mBinding.tvTranslateTop.gravity = Gravity.CENTER
        mBinding.tvTranslateBottom.text = ""
    }

    //初始化左侧右侧列表数据
    private fun initListData() {
        // Seeds language with the default pair for the current isGoogle() result, then lets the
        // refresh normalize it and build the lists.
        val isGoogleSpeech = isGoogle()
        language = MutablePair(
            SpeechLanguageHelper.getDefaultRealtimeTranslationSourceCode(isGoogleSpeech),
            SpeechLanguageHelper.getDefaultRealtimeTranslationTargetCode(isGoogleSpeech)
        )
        refreshRealtimeTranslationLanguageLists()
    }

    /**
     * Normalizes language, rebuilds both option lists and updates the labels. The target is
     * normalized against the source, and each list is built from both selected codes. The first
     * pass settles the pair from each list's checked item. The second pass rebuilds both lists
     * from that settled pair, so their isChecked flags agree with it.
     */
    private fun refreshRealtimeTranslationLanguageLists() {
        val isGoogleSpeech = isGoogle()
        language.first = SpeechLanguageHelper.normalizeRealtimeTranslationSourceCode(
            isGoogleSpeech,
            language.first
        )
        language.second = SpeechLanguageHelper.normalizeRealtimeTranslationTargetCode(
            isGoogleSpeech,
            language.first,
            language.second
        )

        leftLanguageList.clear()
        leftLanguageList.addAll(
            SpeechLanguageHelper.getRealtimeTranslationSourceOptions(
                context = this,
                useMicrosoft = isGoogleSpeech,
                selectedSourceCode = language.first,
                selectedTargetCode = language.second,
            )
        )
        // Uses the code the list actually marked checked and falls back to the normalized code
        // when nothing is checked.
        language.first = leftLanguageList.firstOrNull { it.isChecked }?.code
            ?: SpeechLanguageHelper.normalizeRealtimeTranslationSourceCode(isGoogleSpeech, language.first)

        rightLanguageList.clear()
        rightLanguageList.addAll(
            SpeechLanguageHelper.getRealtimeTranslationTargetOptions(
                context = this,
                useMicrosoft = isGoogleSpeech,
                selectedSourceCode = language.first,
                selectedTargetCode = language.second,
            )
        )
        language.second = rightLanguageList.firstOrNull { it.isChecked }?.code
            ?: SpeechLanguageHelper.normalizeRealtimeTranslationTargetCode(
                isGoogleSpeech,
                language.first,
                language.second
            )

        leftLanguageList.clear()
        leftLanguageList.addAll(
            SpeechLanguageHelper.getRealtimeTranslationSourceOptions(
                context = this,
                useMicrosoft = isGoogleSpeech,
                selectedSourceCode = language.first,
                selectedTargetCode = language.second,
            )
        )
        rightLanguageList.clear()
        rightLanguageList.addAll(
            SpeechLanguageHelper.getRealtimeTranslationTargetOptions(
                context = this,
                useMicrosoft = isGoogleSpeech,
                selectedSourceCode = language.first,
                selectedTargetCode = language.second,
            )
        )

        // Each label shows the checked option's name, or empty text when no option is checked.
        mBinding.tvLeft.text = leftLanguageList.firstOrNull { it.isChecked }?.name.orEmpty()
        mBinding.tvRight.text = rightLanguageList.firstOrNull { it.isChecked }?.name.orEmpty()
    }

    //初始化音频控制器，并连接到WebSocket
    private fun initController() {
        //设置回调
        audioController.setControllerListener(object : AudioTranslationController.ControllerListener {
            //连接
            override fun onConnected() {
                LogUtils.e(TAG, "WebSocket已连接")
            }

            override fun onConnectionError(message: String) {
                LogUtils.e(TAG, "连接错误: $message")
            }

            //断开连接
            override fun onConnectionClosed(code: Int, reason: String) {
                LogUtils.e(TAG, "WebSocket断开")
            }

            //任务启动
            override fun onTaskStarted() {
                LogUtils.e(TAG, "任务已启动，正在发送音频...")
                // The only place that sets isTranslating to true. A session counts as running only
                // after the controller reports the task started; until then the microphone toggle
                // takes its start branch.
                isTranslating = true
            }

            //结果生成
            override fun onResultGenerated(result: String) {
                LogUtils.e(TAG, "解析结果: $result")
                // Results can arrive after the activity finishes; the method returns before
                // touching buffers or views in that case.
                if (isFinishing || isDestroyed) {
                    LogUtils.e(TAG, "Activity 已销毁，跳过 UI 更新")
                    return
                }
                // Expected shape: payload.output.transcription holds text and sentence_end, and
                // resolveTranslationOutput picks the translation. Missing objects give empty
                // strings and false, so such a message is dropped by the blank check below.
                try {
                    val root = JSONObject(result)
                    val payload: JSONObject? = root.optJSONObject("payload")
                    val outJson: JSONObject? = payload?.optJSONObject("output")
                    val stt: String =
                        outJson?.optJSONObject("transcription")?.optString("text") ?: ""
                    val newMt: String = resolveTranslationOutput(outJson)
                    val isEnd: Boolean =
                        outJson?.optJSONObject("transcription")?.optBoolean("sentence_end") ?: false
                    LogUtils.d(TAG, "翻译结果解析: input=$stt, output=$newMt, isEnd=$isEnd, language=$language")
                    if (stt.isBlank() && newMt.isBlank()) {
                        LogUtils.e(TAG, "翻译结果为空，跳过 UI 更新")
                        return
                    }
                    // A partial result replaces the in-progress tails; a result with sentence_end
                    // moves the sentence into the committed buffers. Buffers update even when the
                    // activity is not resumed, so text is kept while the screen is hidden.
                    if (!isEnd) {
                        updatePartialBuffer(lastCompleteValueInput, currentDoingValueInput, stt)
                        updatePartialBuffer(lastCompleteValueOutput, currentDoingValueOutput, newMt)
                    } else {
                        promoteCompletedChunk(lastCompleteValueInput, currentDoingValueInput, stt)
                        promoteCompletedChunk(lastCompleteValueOutput, currentDoingValueOutput, newMt)
                    }
                    if (isActivityResumed) {
                        // The lifecycle state is checked again inside the posted block because the
                        // activity may pause or finish between posting and running.
                        runOnUiThread {
                            if (isFinishing || isDestroyed || !isActivityResumed) {
                                return@runOnUiThread
                            }
                            try {
                                renderTranslationText(isEnd)
                            } catch (e: Exception) {
                                LogUtils.e(TAG, "UI 更新异常: ${e.message}")
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "Activity 不在前台，跳过 UI 更新")
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "解析结果出错: ${e.message}")
                }
            }

            //录制开始
            override fun onRecordingStarted() {
                LogUtils.e(TAG, "录制开始")
                // The first recording creates the timer; later recordings resume it. The callback
                // turns the formatted time into seconds and re-checks the limit on every report,
                // which is how a session stops once used time reaches the balance.
                if (translationTimerController == null) {
                    translationTimerController = lifecycleScope.timerController { _, formattedTime ->
                        translationUsedSeconds = timeTextToSeconds(formattedTime)
                        checkTranslationRealTimeLimit()
                    }
                } else {
                    translationTimerController?.onResume?.invoke()
                }
            }

            //录制报错
            override fun onRecordingError(message: String) {
                LogUtils.e(TAG, "录制报错")
            }

            //停止录制
            override fun onStreamingStopped() {
                LogUtils.e(TAG, "流媒体已停止")
                // Pausing rather than resetting keeps translationUsedSeconds available for
                // settlement.
                translationTimerController?.onPause?.invoke()
            }

            //发送数据
            override fun onDataSent(bytesSent: Int) {
            }

            //保存音频
            override fun onSave(file: File?) {
                LogUtils.e(TAG, "保存回调")
                // A null file saves nothing, and the loading indicator is dismissed on the UI
                // thread either way.
                try {
                    file?.let {
                        lifecycleScope.launch(Dispatchers.IO) {
                            this@TranslationActivity.saveRecording(it)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                runOnUiThread {
                    dismissLoading()
                }
            }

            //收到音频数据
            override fun onBinaryMessageReceived(data: ByteString) {
            }

            override fun onMessageReceived(message: String) {
            }

        })
        // Registers the listener again on each session start, from the permission callback, then
        // streams with the current pair and the activity lifecycle.
        LogUtils.e(TAG, "当前语言$language")
        audioController.startStreaming(lifecycle, language)
    }

    /**
     * Chooses the translation text in order: the first non-blank entry of "translations"; then the
     * "allTranslations" entry whose language matches the target; then any non-blank entry there.
     * Example: with "translations" absent and allTranslations [{language "fr", text "Bonjour"},
     * {language "de", text "Hallo"}], target "de" returns "Hallo"; a target that matches neither
     * returns "Bonjour".
     */
    private fun resolveTranslationOutput(outJson: JSONObject?): String {
        if (outJson == null) return ""

        val translations = outJson.optJSONArray("translations")
        if (translations != null) {
            for (i in 0 until translations.length()) {
                val item = translations.optJSONObject(i)
                val text = item?.optString("text").orEmpty()
                if (text.isNotBlank()) return text
            }
        }

        val allTranslations = outJson.optJSONArray("allTranslations")
        if (allTranslations != null) {
            // The target is compared in three forms, raw, as a speech locale and as a translation
            // target, all trimmed and lower-cased, so an entry matches whichever form its language
            // field uses.
            val normalizedTarget = language.second.trim().lowercase()
            val normalizedSpeechTarget = MicrosoftSpeechLanguageMapper
                .toSpeechLocale(language.second)
                .trim()
                .lowercase()
            val normalizedMicrosoftTarget = MicrosoftSpeechLanguageMapper
                .toTranslationTarget(language.second)
                .trim()
                .lowercase()

            for (i in 0 until allTranslations.length()) {
                val item = allTranslations.optJSONObject(i) ?: continue
                val text = item.optString("text")
                if (text.isBlank()) continue
                val lang = item.optString("language").trim().lowercase()
                if (
                    lang == normalizedTarget ||
                    lang == normalizedSpeechTarget ||
                    lang == normalizedMicrosoftTarget
                ) {
                    return text
                }
            }

            // Fallback: the first non-blank text in any language.
            for (i in 0 until allTranslations.length()) {
                val item = allTranslations.optJSONObject(i)
                val text = item?.optString("text").orEmpty()
                if (text.isNotBlank()) return text
            }
        }

        return ""
    }

    /**
     * Commits a finished sentence and clears the tail. A final text that starts with the whole
     * committed text replaces it; otherwise the new part from extractDisplayTail is merged in,
     * failing that the last tail, and failing that the whole final text. Example: committed
     * "Hello" and final "Hello world" give "Hello world". An empty buffer takes any final text
     * whole, and a blank final text only clears the tail.
     */
    private fun promoteCompletedChunk(
        completeBuffer: StringBuilder,
        doingBuffer: StringBuilder,
        finalText: String
    ) {
        val normalizedFinalText = finalText.trim()
        if (normalizedFinalText.isEmpty()) {
            doingBuffer.clear()
            return
        }

        val committedText = completeBuffer.toString().trim()
        val displayTail = doingBuffer.toString().trim()
        val nextDisplayTail = extractDisplayTail(committedText, normalizedFinalText)
        val nextCompleteText = when {
            // Compares raw trimmed text, so a difference only in case or punctuation falls through
            // to the merge branches.
            normalizedFinalText.startsWith(committedText) -> normalizedFinalText
            nextDisplayTail.isNotEmpty() -> mergeNonDuplicateText(committedText, nextDisplayTail)
            displayTail.isNotEmpty() -> mergeNonDuplicateText(committedText, displayTail)
            else -> mergeNonDuplicateText(committedText, normalizedFinalText)
        }

        completeBuffer.clear()
        completeBuffer.append(nextCompleteText)
        doingBuffer.clear()
    }

    /**
     * Replaces the tail with the part of the incoming text not yet committed. Example: committed
     * "Hello" and partial "Hello there" set the tail to "there". A later partial "hello, there"
     * gives ", there", which normalizes to the same "there" and is ignored. Blank input leaves the
     * tail unchanged.
     */
    private fun updatePartialBuffer(
        completeBuffer: StringBuilder,
        doingBuffer: StringBuilder,
        incomingText: String
    ) {
        val normalizedIncomingText = incomingText.trim()
        if (normalizedIncomingText.isEmpty()) return

        val committedText = completeBuffer.toString()
        val nextDisplayTail = extractDisplayTail(committedText, normalizedIncomingText)
        val currentDisplayTail = doingBuffer.toString().trim()
        if (normalizeForDedup(nextDisplayTail) == normalizeForDedup(currentDisplayTail)) return

        doingBuffer.clear()
        // When the partial text is already inside the committed text, the tail is empty and stays
        // cleared.
        if (nextDisplayTail.isNotEmpty()) {
            doingBuffer.append(nextDisplayTail)
        }
    }

    /**
     * Joins two texts without repeating shared words, comparing them as lower-cased letters and
     * digits. Equal texts keep the longer original, a base that already contains the incoming text
     * is kept, and incoming text that extends the base replaces it. When one side has no letters
     * or digits, the other side is returned.
     */
    private fun mergeNonDuplicateText(baseText: String, incomingText: String): String {
        val trimmedBase = baseText.trim()
        val trimmedIncoming = incomingText.trim()
        if (trimmedBase.isEmpty()) return trimmedIncoming
        if (trimmedIncoming.isEmpty()) return trimmedBase

        val normalizedBase = normalizeForDedup(trimmedBase)
        val normalizedIncoming = normalizeForDedup(trimmedIncoming)
        if (normalizedBase.isEmpty()) return trimmedIncoming
        if (normalizedIncoming.isEmpty()) return trimmedBase

        when {
            normalizedBase == normalizedIncoming -> {
                return if (trimmedIncoming.length >= trimmedBase.length) trimmedIncoming else trimmedBase
            }
            normalizedBase.contains(normalizedIncoming) -> return trimmedBase
            normalizedIncoming.startsWith(normalizedBase) -> return trimmedIncoming
        }

        // Look for the longest end of the base, on whole-word edges, that the incoming text starts
        // with. For example,
        // "good morning" and "Morning, everyone" become "goodmorning" and "morningeveryone". They
        // overlap on 7 letters, "morning", so the result is "good morning" + ", everyone".
        val maxOverlap = minOf(normalizedBase.length, normalizedIncoming.length)
        for (size in maxOverlap downTo 1) {
            val incomingPrefix = normalizedIncoming.substring(0, size)
            if (normalizedBase.endsWith(incomingPrefix) && isWordAlignedOverlap(trimmedBase, trimmedIncoming, size)) {
                val dedupedIncomingTail = dropNormalizedPrefix(trimmedIncoming, size)
                return trimmedBase + dedupedIncomingTail
            }
        }

        // Without a word-aligned overlap the texts are joined directly, with no separator: "Hello"
        // and "world" give "Helloworld".
        return trimmedBase + trimmedIncoming
    }

    /**
     * Returns the part of incoming that is not yet committed. Example: committed "Hello world" and
     * incoming "world peace" normalize to "helloworld" and "worldpeace". The longest match is the
     * 5-letter "world", bounded by spaces in both texts, so "peace" is returned.
     */
    private fun extractDisplayTail(committedText: String, incomingText: String): String {
        val trimmedCommitted = committedText.trim()
        val trimmedIncoming = incomingText.trim()
        if (trimmedIncoming.isEmpty()) return ""
        if (trimmedCommitted.isEmpty()) return trimmedIncoming

        val normalizedCommitted = normalizeForDedup(trimmedCommitted)
        val normalizedIncoming = normalizeForDedup(trimmedIncoming)
        if (normalizedIncoming.isEmpty()) return ""
        // Incoming text already covered by the committed text adds nothing new, so the tail is
        // empty.
        if (normalizedIncoming == normalizedCommitted || normalizedCommitted.contains(normalizedIncoming)) {
            return ""
        }
        if (normalizedIncoming.startsWith(normalizedCommitted)) {
            // Example: committed "Hello" and incoming "Hello there" drop 5 letters and return
            // "there".
            return dropNormalizedPrefix(trimmedIncoming, normalizedCommitted.length)
        }

        // Otherwise drop the longest committed ending, on whole-word edges, that the incoming text
        // starts with. If there is no such overlap, the whole incoming text counts as new.
        val maxOverlap = minOf(normalizedCommitted.length, normalizedIncoming.length)
        // Tried from the longest possible overlap down, so the largest aligned match wins.
        for (size in maxOverlap downTo 1) {
            val committedSuffix = normalizedCommitted.takeLast(size)
            val incomingPrefix = normalizedIncoming.take(size)
            if (committedSuffix == incomingPrefix && isWordAlignedOverlap(trimmedCommitted, trimmedIncoming, size)) {
                return dropNormalizedPrefix(trimmedIncoming, size)
            }
        }

        return trimmedIncoming
    }

    /**
     * True when an overlap of size letters or digits starts at a word edge in baseText and ends at
     * a word edge in incomingText. Ideographic characters count as edges on their own.
     */
    private fun isWordAlignedOverlap(baseText: String, incomingText: String, size: Int): Boolean {
        val basePositions = baseText.indices.filter { baseText[it].isLetterOrDigit() }
        val incomingPositions = incomingText.indices.filter { incomingText[it].isLetterOrDigit() }
        // Example: base "cat", incoming "atom", size 2: the base letter positions are [0,1,2], so
        // the overlap starts at index 1, and the 'c' before it joins the word, giving false.
        // getOrNull yields null, and so false, when either text has fewer than size letters or
        // digits.
        val baseStart = basePositions.getOrNull(basePositions.size - size) ?: return false
        val incomingEnd = incomingPositions.getOrNull(size - 1) ?: return false
        return !joinsWord(baseText.getOrNull(baseStart - 1)) &&
            !joinsWord(incomingText.getOrNull(incomingEnd + 1))
    }

    /**
     * null, meaning the edge of the text, and any non-letter, non-digit character end a word.
     * Ideographic characters end one too, so an overlap may start or stop beside them.
     */
    private fun joinsWord(ch: Char?): Boolean =
        ch != null && ch.isLetterOrDigit() && !Character.isIdeographic(ch.code)

    /**
     * Keeps letters and digits only, lower-cased: "Hello, World!" becomes "helloworld". Spaces,
     * punctuation and case therefore never affect the dedup comparisons.
     */
    private fun normalizeForDedup(text: String): String {
        if (text.isBlank()) return ""
        val builder = StringBuilder()
        text.forEach { ch ->
            if (ch.isLetterOrDigit()) {
                builder.append(ch.lowercaseChar())
            }
        }
        return builder.toString()
    }

    /**
     * Removes the characters of originalText that cover the given number of letters or digits.
     * Example: "Hi, Tom!" with 2 drops "Hi" and returns ", Tom!", keeping the punctuation that
     * follows. A count larger than the text's letters drops everything, and a count of 0 or less
     * returns the trimmed text.
     */
    private fun dropNormalizedPrefix(originalText: String, normalizedPrefixLength: Int): String {
        if (normalizedPrefixLength <= 0) return originalText.trim()

        var normalizedSeen = 0
        var dropLength = 0
        for (index in originalText.indices) {
            val ch = originalText[index]
            if (ch.isLetterOrDigit()) {
                normalizedSeen += 1
                if (normalizedSeen >= normalizedPrefixLength) {
                    dropLength = index + 1
                    break
                }
            }
            dropLength = index + 1
        }

        return originalText.substring(dropLength).trim()
    }

    /**
     * Draws committed text plus tail into both panes; committed text and tail are joined with no
     * separator.
     */
    private fun renderTranslationText(isFinal: Boolean) {
        val topCommittedText = lastCompleteValueInput.toString()
        val bottomCommittedText = lastCompleteValueOutput.toString()
        val topDoingText = currentDoingValueInput.toString()
        val bottomDoingText = currentDoingValueOutput.toString()
        val topText = topCommittedText + topDoingText
        val bottomText = bottomCommittedText + bottomDoingText
        val now = System.currentTimeMillis()
        val isTextChanged = topText != lastRenderedTopText || bottomText != lastRenderedBottomText

        // Only an unchanged partial result within 180 ms of the last render is skipped. Example:
        // after a render at 1000 ms, an unchanged partial at 1100 ms is skipped and one at 1200 ms
        // renders; final results and changed text always render.
        if (!isFinal && !isTextChanged && now - lastPartialUiRenderTime < 180L) {
            return
        }

        // Committed text is black and the tail uses the hint colour, showing which part may still
        // be replaced by later partial results.
        val translateString =
            SpanUtils().append(topCommittedText)
                .setForegroundColor(resources.getColor(R.color.black))
                .append(topDoingText)
                .setForegroundColor(resources.getColor(R.color.hint_color))
                .create()
        mBinding.tvTranslateTop.text = translateString
        // Once text is shown, the top pane aligns to the start; clearTranslationResultState
        // restores centring.
        mBinding.tvTranslateTop.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        val originString =
            SpanUtils().append(bottomCommittedText)
                .setForegroundColor(resources.getColor(R.color.black))
                .append(bottomDoingText)
                .setForegroundColor(resources.getColor(R.color.hint_color))
                .create()

        mBinding.tvTranslateBottom.text = originString

        // Scrolls to the bottom for final results or when at least 300 ms have passed since the
        // previous render. The scroll is posted so it runs after the new text is laid out.
        if (isFinal || now - lastPartialUiRenderTime >= 300L) {
            mBinding.scrollTop.post {
                mBinding.scrollTop.fullScroll(View.FOCUS_DOWN)
            }
            mBinding.scrollBottom.post {
                mBinding.scrollBottom.fullScroll(View.FOCUS_DOWN)
            }
        }

        // Updated after every render that is not skipped, so both the 180 ms and the 300 ms
        // windows count from the last render.
        lastPartialUiRenderTime = now
        lastRenderedTopText = topText
        lastRenderedBottomText = bottomText
    }

    //获取权限
    private val launcher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results: Map<String, Boolean> ->
        val allGranted = results.values.all { it == true }
        // The launcher is registered in a property initializer, during construction, as the
        // Activity Result API requires registration before the activity starts. A denial resets
        // the bottom controls; a grant opens the stream unless a loaded balance is 0 or less.
        if (!allGranted) {
            // 权限被拒绝，显示提示
            stopGlowAnimation()
            mBinding.tvBottom.text = getString(R.string.speak_here)
            handlePermissionDenied()
            return@registerForActivityResult
        }

        // 权限已获取，判断剩余时长是否足够
        if (isRemainTimeLoaded && sumTimeSeconds <= 0) {
            // 显示余额不足弹窗
            showRealTimeInsufficientDialog()
        } else {
            initController()
        }

    }

    private fun getRequiredPermissions(): Array<String> {
        return arrayOf(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * For each permission, shows a long toast when the system would not show a rationale and the
     * permission is still not granted. The rationale branch does nothing.
     */
    private fun handlePermissionDenied() {
        val permissions = getRequiredPermissions()

        permissions.forEach { permission ->
            if (shouldShowRequestPermissionRationale(permission)) {
                // 应该显示说明
            } else {
                // 权限被永久拒绝
                if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        this,
                        R.string.permission_tip4, Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Fetches the balance fresh before a session and calls onAllowed only on success with more
     * than 0 seconds. A failed fetch shows a toast, and 0 or less opens the recharge dialog. A
     * call while a fetch is pending returns without calling onAllowed, so a double tap starts one
     * session.
     */
    private fun ensureLatestRemainTimeBeforeStart(onAllowed: () -> Unit) {
        if (isCheckingRemainTime) return
        isCheckingRemainTime = true
        showLoading()
        homeViewModel.fetchUserInfoDetail { success, remainSeconds ->
            runOnUiThread {
                isCheckingRemainTime = false
                // dismissLoading errors are swallowed so the callback still reaches the checks
                // below.
                try { dismissLoading() } catch (e: Exception) { }
                if (!success) {
                    showToast(R.string.remaining_time_refresh_failed)
                    return@runOnUiThread
                }
                if (remainSeconds <= 0) {
                    showRealTimeInsufficientDialog()
                    return@runOnUiThread
                }
                onAllowed()
            }
        }
    }


    /**
     * Refreshes the balance, dismisses any leftover loading indicator and reconciles the UI with
     * the controller. If isTranslating is set but the controller is not streaming, the session is
     * marked stopped and the finished-state controls are shown.
     */
    override fun onResume() {
        super.onResume()
        isActivityResumed = true
        LogUtils.e(TAG, "onResume 开始, isTranslating=$isTranslating")
        // isInitialized avoids an UninitializedPropertyAccessException if onResume runs before
        // initData has assigned the ViewModel.
        if (::homeViewModel.isInitialized) {
            homeViewModel.fetchUserInfoDetail()
        }

        // 1. 强制关闭可能存在的 Loading
        try {
            LogUtils.e(TAG, "onResume 尝试关闭 Loading")
            dismissLoading()
            LogUtils.e(TAG, "onResume Loading 已关闭")
        } catch (e: Exception) {
            LogUtils.e(TAG, "onResume 关闭 Loading 异常: ${e.message}")
        }

        // 2. 同步 UI 状态
        LogUtils.e(TAG, "onResume 开始同步 UI 状态")
        if (isTranslating) {
            // 检查录音实际状态
            var isActuallyStreaming = false
            try {
                // An exception from isStreaming is logged and leaves isActuallyStreaming false, so
                // the UI is reset to the stopped state.
                isActuallyStreaming = audioController.isStreaming()
                LogUtils.e(TAG, "onResume 检查录音状态: $isActuallyStreaming")
            } catch (e: Exception) {
                LogUtils.e(TAG, "onResume 检查录音状态异常: ${e.message}")
            }

            if (isActuallyStreaming) {
                LogUtils.e(TAG, "onResume 录音进行中，恢复 UI")
                // 录音进行中，恢复 UI
                mBinding.tvBottom.text = getString(R.string.stop_speak_here)
                startGlowAnimation()
            } else {
                LogUtils.e(TAG, "onResume 录音已停止，重置 UI")
                // 录音已停止，重置 UI
                isTranslating = false
                stopGlowAnimation()
                translationTimerController?.onPause?.invoke()
                visibleSecond()
                mBinding.tvBottom.text = getString(R.string.speak_here)

                // 恢复翻译结果显示
                if (lastCompleteValueInput.isNotEmpty() || lastCompleteValueOutput.isNotEmpty()) {
                    completeTranslate()
                }
            }
        }

        LogUtils.e(TAG, "onResume 完成")
    }

    override fun onPause() {
        super.onPause()
        // From here on, result callbacks update the buffers without rendering until onResume sets
        // the flag again.
        isActivityResumed = false
        LogUtils.e(TAG, "onPause 开始, isTranslating=$isTranslating")

        // 暂停页面动画（录音状态动画、Gif 动画等）
        mBinding.ivGif.pauseGif()
        if (isTranslating) {
            stopGlowAnimation()
        }

        LogUtils.e(TAG, "onPause 完成")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.e(TAG, "onStop 开始")
        // 确保关闭所有 Loading
        try {
            // Errors from dismissing are ignored.
            dismissLoading()
        } catch (e: Exception) {
            // 忽略异常
        }
        LogUtils.e(TAG, "onStop 完成")
    }

    override fun onDestroy() {
        LogUtils.e(TAG, "onDestroy 开始")
        // 清理资源
        audioController.stopStreaming()
        translationTimerController?.onReset?.invoke()
        stopGlowAnimation()
        stopAllPlayback()
        TTSUtils.getInstance(this).release()
        MicsoftTtsUtil.canPlay = false
        super.onDestroy()
    }

    //退出语音录制页面
    private fun visibleSecond() {
        // Shows both result panes, hides the description and GIF, and puts the bottom text back to
        // its idle label.
        mBinding.tvBottom.visibility = View.GONE
        mBinding.tvDesc.visibility = View.GONE
        mBinding.ivGif.visibility = View.GONE
        mBinding.consTop.visibility = View.VISIBLE
        mBinding.consBottom.visibility = View.VISIBLE
        mBinding.tvBottom.visibility = View.VISIBLE
        mBinding.tvBottom.text = getString(R.string.speak_here)
    }

    //回到语音录制页面
    private fun visibleFirst() {
        // Shows the initial prompt layout and hides both result panes.
        mBinding.tvBottom.visibility = View.VISIBLE
        mBinding.tvDesc.visibility = View.VISIBLE
        mBinding.consTop.visibility = View.GONE
        mBinding.consBottom.visibility = View.GONE
    }

    //语音录制结束后显示的按钮
    private fun completeTranslate() {
        // Shows the finished-state controls. The bottom speaker appears only when getBottomTtsCode
        // finds a TTS configuration for the target.
        mBinding.ivPlay.setImageResource(R.mipmap.ic_record)
        mBinding.ivHornTop.visibility = View.VISIBLE
        mBinding.ivHornBottom.isVisible = getBottomTtsCode() != null
        mBinding.ivCopyTop.visibility = View.VISIBLE
        mBinding.ivCopyBottom.visibility = View.VISIBLE

        //显示底部的"完成"按钮
        mBinding.tvComplete.visibility = View.VISIBLE
    }

    /**
     * 获取右侧语言对应的 TTS 语音代码
     *
     * @return 语音代码，若该语言没有 TTS 配置则返回 null
     */
    private fun getBottomTtsCode(): String? {
        // When isGoogle() is true, the target code is first normalized with
        // normalizeMicrosoftTtsCode. Either way, the code is returned only if
        // MicsoftTtsUtil.hasTtsConfig accepts it.
        val rawCode = language.second
        val microsoftCode = if (isGoogle()) {
            SpeechLanguageHelper.normalizeMicrosoftTtsCode(rawCode)
        } else {
            rawCode
        }

        return microsoftCode.takeIf { MicsoftTtsUtil.hasTtsConfig(it) }
    }

    //将时间字符串转换成秒
    private fun timeTextToSeconds(time: String): Int {
        // Parses an H:M:S string: "01:02:03" gives 3600 + 120 + 3 = 3723. Empty text, text without
        // exactly three parts such as "02:03", or a non-numeric part gives 0.
        if (time.isEmpty()) {
            return 0
        }

        // 将字符串按:分割
        val parts: List<String> = time.split(":")
        if (parts.size != 3) {
            return 0
        }

        return try {
            // 提取时分秒
            val hours = parts[0].toInt()
            val minutes = parts[1].toInt()
            val seconds = parts[2].toInt()

            // 转换为总秒数
            hours * 3600 + minutes * 60 + seconds
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Deducts the session's used seconds once after a manual stop; it does nothing when time was
     * already deducted or none was used. On success the counter and timer reset. When the await
     * returns null, hasDeductedTime stays false and the seconds remain. Example: 42 used seconds
     * are sent as 42 and the counter becomes 0.
     */
    internal suspend fun settlePendingTranslationUsage(reason: String) {
        val secondsToDeduct = translationUsedSeconds.coerceAtLeast(0)
        LogUtils.e(
            "TimeDeduct",
            "[Translation-settle] reason=$reason, translationUsedSeconds=$translationUsedSeconds, hasDeductedTime=$hasDeductedTime, secondsToDeduct=$secondsToDeduct"
        )
        if (hasDeductedTime || secondsToDeduct <= 0) {
            return
        }
        val deducted = homeViewModel.updateUserTimeIfNeededAwait(secondsToDeduct)
        if (deducted != null) {
            hasDeductedTime = true
            translationUsedSeconds = 0
            translationTimerController?.onReset?.invoke()
        }
    }

    //检查剩余时长
    private fun checkTranslationRealTimeLimit() {
        // Two limit paths. A loaded balance of 0 or less stops the session and shows the dialog
        // without deducting. Otherwise, once used seconds reach the balance, the session stops,
        // min(used, balance) is deducted once and the dialog is shown. After the first hit, every
        // call returns here until a new session resets the flag.
        if (hasShownRechargeDialog) return

        if (isRemainTimeLoaded && sumTimeSeconds <= 0) {
            LogUtils.e("TimeDeduct", "[Translation-checkLimit] LIMIT REACHED: remain time is $sumTimeSeconds")
            hasShownRechargeDialog = true

            // 停止翻译
            audioController.stopStreaming(false)
            isTranslating = false
            translationTimerController?.onPause?.invoke()
            stopGlowAnimation()
            visibleSecond()
            mBinding.tvBottom.text = getString(R.string.speak_here)
            completeTranslate()

            showRealTimeInsufficientDialog()
            return
        }
        
        // An unloaded balance of 0 reaches this line; the return keeps every used second from
        // counting as reaching the limit.
        if (sumTimeSeconds <= 0) return

        // 使用实时增长的 translationUsedSeconds 判断是否达到剩余时长
        if (translationUsedSeconds >= sumTimeSeconds) {
            LogUtils.e("TimeDeduct", "[Translation-checkLimit] LIMIT REACHED: currentSeconds=$translationUsedSeconds >= sumTimeSeconds=$sumTimeSeconds")
            hasShownRechargeDialog = true

            // 停止前记录已用时长
            val capturedSumTime = this.sumTimeSeconds
            val capturedCurrentSeconds = translationUsedSeconds
            
            // 停止翻译
            audioController.stopStreaming(false)
            isTranslating = false
            translationTimerController?.onPause?.invoke()
            stopGlowAnimation()
            visibleSecond()
            mBinding.tvBottom.text = getString(R.string.speak_here)
            completeTranslate()

            // 弹窗前先扣除已用时长
            val deductSeconds = min(capturedCurrentSeconds, capturedSumTime)
            LogUtils.e("TimeDeduct", "[Translation-checkLimit] deductSeconds=$deductSeconds, hasDeductedTime=$hasDeductedTime")
            
            if (!hasDeductedTime && deductSeconds > 0) {
                hasDeductedTime = true
                LogUtils.e("TimeDeduct", "[Translation-checkLimit] DEDUCTING $deductSeconds seconds")
                // This request is not awaited, and hasDeductedTime is already true, so
                // settlePendingTranslationUsage does not send these seconds again.
                homeViewModel.updateUserTimeIfNeeded(deductSeconds)
                translationTimerController?.onReset?.invoke()
                translationUsedSeconds = 0
            }

            showRealTimeInsufficientDialog()
        }
    }

    //计时余额不足弹窗
    private fun showRealTimeInsufficientDialog() {
        // Builds the recharge prompt from dialog_confirm. The left button only closes it; the
        // right button closes it and opens VipChiMeActivity. The !! lookups require all four ids
        // in that layout.
        val dialog = MaterialDialog(this)
            .cornerRadius(15f)
            .cancelable(true)

        dialog.customView(R.layout.dialog_confirm, noVerticalPadding = true, dialogWrapContent = true)

        val tvTitle = dialog.findViewById<TextView>(R.id.tv_title)!!
        val tvMessage = dialog.findViewById<TextView>(R.id.tv_message)!!
        val btnLeft = dialog.findViewById<Button>(R.id.btn_left)!!
        val btnRight = dialog.findViewById<Button>(R.id.btn_right)!!

        tvTitle.text = getString(R.string.app_name)
        tvMessage.text = "您的转写时长不足，请先充值"
        tvMessage.visibility = View.VISIBLE

        btnLeft.text = "取消"
        btnRight.text = "充值"

        btnLeft.setOnClickListener {
            dialog.dismiss()
        }

        btnRight.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, VipChiMeActivity::class.java)
            startActivity(intent)
        }

        dialog.show()
    }

    // 启动发光环动画
    private fun startGlowAnimation() {
        // 显示发光环
        mBinding.viewGlowRing.visibility = View.VISIBLE
        // The ring starts fully visible; the set then pulses scale from 0.8 to 1.2 and back, and
        // alpha from 0.3 to 0.9 and back, over 2000 ms per cycle.
        mBinding.viewGlowRing.alpha = 1f

        // 创建 X 轴缩放动画
        val scaleXAnimator = ObjectAnimator.ofFloat(
            mBinding.viewGlowRing,
            "scaleX",
            0.8f, // 起始宽度
            1.2f, // 中间最大宽度
            0.8f  // 结束宽度
        )

        // 创建 Y 轴缩放动画
        val scaleYAnimator = ObjectAnimator.ofFloat(
            mBinding.viewGlowRing,
            "scaleY",
            0.8f, // 起始高度
            1.2f, // 中间最大高度
            0.8f  // 结束高度
        )

        // 创建透明度动画
        val alphaAnimator = ObjectAnimator.ofFloat(
            mBinding.viewGlowRing,
            "alpha",
            0.3f, // 起始透明度
            0.9f, // 中间最大亮度
            0.3f  // 结束透明度
        )

        // 组合动画
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
        animatorSet.duration = 2000 // 2秒一个周期
        animatorSet.interpolator = AccelerateDecelerateInterpolator()

        // 循环动画
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Restarting on end while isTranslating is true makes the pulse loop for the whole
            // session. Callers clear isTranslating before stopping, so the cycle is not started
            // again.
            override fun onAnimationEnd(animation: Animator) {
                if (isTranslating) {
                    animatorSet.start()
                }
            }
        })

        animatorSet.start()
        glowAnimatorSet = animatorSet
    }

    // 停止发光环动画
    private fun stopGlowAnimation() {
        // Cancels the pulse, drops the reference and hides the ring while keeping its space in the
        // layout.
        glowAnimatorSet?.cancel()
        glowAnimatorSet = null
        mBinding.viewGlowRing.visibility = View.INVISIBLE
    }

    // 播放原始录音
    private fun playOriginalRecording() {
        // Acts as a toggle: a second tap during playback stops it.
        if (isPlayingOriginalAudio) {
            // 如果是原文正在播放，点击则停止
            stopOriginalAudioPlayback()
            return
        }

        // Every other playback source is stopped first; original playback is excluded because it
        // was just found not playing.
        stopAllPlayback(excludeOriginalAudio = true)

        val tempFilePath = audioController.getTempFilePath()
        if (tempFilePath.isNullOrEmpty()) {
            showToast(R.string.no_audio_to_play)
            return
        }

        val sourceFile = File(tempFilePath)
        if (!sourceFile.exists() || sourceFile.length() == 0L) {
            showToast(R.string.no_audio_to_play)
            return
        }

        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val sampleRate = 16000
                val channelConfig = AudioFormat.CHANNEL_OUT_MONO
                val audioFormat = AudioFormat.ENCODING_PCM_16BIT
                // Chunks match the minimum buffer for 16 kHz mono 16-bit PCM, and the file is
                // streamed into the track as raw PCM in that format, with no header parsing.
                val bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat)

                audioTrack = AudioTrack.Builder()
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                    .setAudioFormat(
                        AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                            .setChannelMask(channelConfig)
                            .setEncoding(audioFormat)
                            .build()
                    )
                    .setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build()

                audioTrack?.play()
                // Set after play() so the read loop below runs. stopOriginalAudioPlayback clears
                // it, which ends the loop at its next check.
                isPlayingOriginalAudio = true

                withContext(Dispatchers.Main) {
                    dismissLoading()
                }

                FileInputStream(sourceFile).use { fis ->
                    val buffer = ByteArray(bufferSize)
                    var bytesRead: Int
                    // Ends at end of file or when the flag is cleared; each chunk is written in
                    // full before the flag is read again.
                    while (isPlayingOriginalAudio) {
                        bytesRead = fis.read(buffer)
                        if (bytesRead == -1) break
                        audioTrack?.write(buffer, 0, bytesRead)
                    }
                }

                // 播放结束后停止并释放播放器
                withContext(Dispatchers.Main) {
                    // Reached after end of file or a stop; the player is stopped and released on
                    // the main thread.
                    stopOriginalAudioPlayback()
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "播放原文录音失败: ${e.message}")
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    stopOriginalAudioPlayback()
                }
            }
        }
    }

    // 专门用于停止原文音频的轻量化方法
    fun stopOriginalAudioPlayback() {
        // Clearing the flag first ends the read loop of playOriginalRecording. Stop and release
        // errors are logged, and audioTrack is nulled either way, so the next replay builds a new
        // player.
        isPlayingOriginalAudio = false
        try {
            audioTrack?.stop()
            audioTrack?.release()
        } catch (e: Exception) {
            LogUtils.e(TAG, "停止播放异常: ${e.message}")
        }
        audioTrack = null
    }

    /**
     * 全局停止所有播放（媒体播放、Microsoft TTS 播放、原文录音播放）
     * @param excludeOriginalAudio 是否跳过停止原文录音播放
     */
    private fun stopAllPlayback(excludeOriginalAudio: Boolean = false) {
        // 停止媒体播放
        MediaPlayerUtils.instance.stop()
        // 停止 Microsoft TTS 播放
        try {
            // canPlay is false during stopPlay and set back to true in finally, so later TTS
            // playback is allowed even when stopping throws.
            MicsoftTtsUtil.canPlay = false
            MicsoftTtsUtil.stopPlay()
        } catch (e: Exception) {
            // ignored
        } finally {
            MicsoftTtsUtil.canPlay = true
        }
        // 停止原始录音播放
        if (!excludeOriginalAudio) {
            // Skipped when starting original playback, so that call does not stop the audio it is
            // about to play.
            stopOriginalAudioPlayback()
        }
    }


}

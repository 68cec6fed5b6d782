/*
 * Live transcription screen. The user picks a language, starts and stops the microphone session
 * through the shared AudioTranscriptionController, and sees confirmed text followed by the pending
 * sentence. Before each start, the remaining transcription time is fetched from HomeViewModel.
 * During the session a timer turns the displayed clock into usedSeconds and stops everything once
 * it reaches remainSeconds. Used time is deducted through settlePendingTranscriptionUsage. The
 * hasDeductedTime flag limits each session to one charge, and startTranscription clears that flag.
 */
package com.bridebex.aicard.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.databinding.ActivityTranscriptionBinding
import com.bridebex.aicard.databinding.PopupBottomCommonSelectBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.dialog.ConfirmDialog
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.ui.person.VipChiMeActivity
import com.bridebex.aicard.utils.AudioTranscriptionController
import com.bridebex.aicard.utils.AwakeUtils
import com.bridebex.aicard.utils.SpeechLanguageHelper
import com.bridebex.aicard.utils.TimerController
import com.bridebex.aicard.utils.timerController
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 实时转写：the phone microphone transcribed live, gated by the remaining transcription time.
 * topResult keeps the confirmed text, topResultMiddle the sentence still being recognised. A
 * dropped connection is reopened while the recording goes on; the used time is deducted once.
 */
class RealTimeTranscriptionActivity : BaseViewBindActivity<ActivityTranscriptionBinding>() {
    /**
     * A process-wide singleton. startTranscription installs this activity's listener on it,
     * replacing whatever listener was there before.
     */
    internal val audioController = AudioTranscriptionController.getInstance()
    internal var language = "zh"
    internal val topResult = StringBuilder()
    private val topResultMiddle = StringBuilder()
    internal var lastResultTimestampMs = 0L
    /**
     * Set before a reconnect is launched, so further close or error callbacks arriving during the
     * attempt do not launch a second one.
     */
    internal var reconnecting = false

    private lateinit var homeViewModel: HomeViewModel
    /**
     * Meaningful only once isRemainTimeLoaded is true. Until the first value arrives,
     * checkRemainTime enforces no limit.
     */
    private var remainSeconds = 0
    private var isRemainTimeLoaded = false
    private var usedSeconds = 0
    private var hasDeductedTime = false
    private var timer: TimerController? = null
    private var isTranscribing = false
    /**
     * Becomes true on the first recording start and is never reset here, so Save keeps working
     * after the session is stopped.
     */
    private var hasRecording = false

    /**
     * Registered as a field initialiser, because registration must happen before the activity is
     * started. Only a granted permission starts transcription.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startTranscription() else showToast(R.string.permission_tip4)
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        mBinding.ivBack.onClick { onBackPressed() }
        mBinding.ivEdit.onClick {
            mBinding.etName.requestFocus()
            KeyboardUtils.showSoftInput(mBinding.etName)
        }
        mBinding.ivStart.onClick {
            // The button toggles. Stopping also settles the used time, asynchronously, after the
            // controller has been stopped.
            if (isTranscribing) {
                stopTranscription()
                lifecycleScope.launch { settleManualStop() }
            } else {
                // The order is: server time check, then the microphone permission request, then
                // startTranscription.
                ensureRemainTime { launcher.launch(Manifest.permission.RECORD_AUDIO) }
            }
        }
        mBinding.tvSave.onClick {
            // Save does nothing until a recording has actually started at least once.
            if (!hasRecording) return@onClick
            showLoading()
            // With save = true the controller takes its saveStreaming path, and the WAV file comes
            // back through onSave.
            stopTranscription(save = true)
            lifecycleScope.launch { SaveButtonStopSettler(this@RealTimeTranscriptionActivity)() }
        }
        // isGoogle() chooses which language list and stored code the helper works with.
        val useMicrosoft = isGoogle()
        language = SpeechLanguageHelper.getSelectedRealtimeTranscriptionCode(this, useMicrosoft)
        mBinding.tvLanguage.text = SpeechLanguageHelper.getSelectedRealtimeTranscriptionDisplayName(this, useMicrosoft)
        mBinding.tvLanguage.onClick {
            // The language is locked while a session runs.
            if (isTranscribing) return@onClick
            val options = SpeechLanguageHelper.getRealtimeTranscriptionOptions(this, useMicrosoft)
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, true) { popup ->
                val popupBinding = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
                popupBinding.tvTitle.visibility = View.VISIBLE
                popupBinding.tvTitle.text = getString(R.string.select_audio_source_language)
                popupBinding.et.hint = getString(R.string.search_audio_source_language)
                val adapter = BottomSelectAdapter()
                popupBinding.rvBottom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                popupBinding.rvBottom.adapter = adapter
                adapter.setData(options)
                adapter.setOnItemClickListener { _, p ->
                    val choice = adapter.data[p]
                    // Identity comparison, so only the tapped option ends up checked.
                    options.forEach { it.isChecked = it === choice }
                    SpeechLanguageHelper.saveSelectedRealtimeTranscriptionCode(useMicrosoft, choice.code ?: "")
                    // Reads the code back from the helper after saving it, so language holds what
                    // the helper returns rather than the raw choice.code.
                    language = SpeechLanguageHelper.getSelectedRealtimeTranscriptionCode(this, useMicrosoft)
                    mBinding.tvLanguage.text = choice.name
                    popup.dismiss()
                }
                popupBinding.et.addTextChangedListener(LanguageFilterWatcher(adapter, options))
            }
        }
    }

    override fun initData() {
        super.initData()
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // Any emission, including null, marks the time as loaded. Null counts as 0 seconds.
        homeViewModel.remainSumTimeSeconds.observe(this, FunctionObserver { seconds: Int? ->
            isRemainTimeLoaded = true
            remainSeconds = seconds ?: 0
        })
        homeViewModel.fetchUserInfoDetail()
    }

    /** Asks the server for the remaining time before every start; none left shows the recharge dialog. */
    private fun ensureRemainTime(onAllowed: () -> Unit) {
        showLoading()
        // The result is moved to the UI thread because the branches show toasts and dialogs.
        homeViewModel.fetchUserInfoDetail { success, remain ->
            runOnUiThread {
                dismissLoading()
                when {
                    !success -> showToast(R.string.remaining_time_refresh_failed)
                    // A remaining time of 0 or less opens the recharge dialog instead of starting.
                    remain <= 0 -> showInsufficientDialog()
                    else -> onAllowed()
                }
            }
        }
    }

    private fun startTranscription() {
        isTranscribing = true
        hasDeductedTime = false
        usedSeconds = 0
        // The old timer is reset and dropped, so onRecordingStarted builds a new one that starts
        // from zero.
        timer?.onReset?.invoke()
        timer = null
        // The wake lock is held only while transcribing; stopTranscription releases it.
        AwakeUtils.acquireWakeLock()
        audioController.controllerListener = object : AudioTranscriptionController.ControllerListener {
            override fun onConnected() {
                LogUtils.e(TAG, "实时转写已连接")
            }

            override fun onTaskStarted() {
                LogUtils.e(TAG, "任务已启动，正在发送音频...")
            }

            override fun onRecordingStarted() {
                hasRecording = true
                // If the recorder starts again later in the session, the existing timer is
                // resumed, so time keeps accumulating. Only the first start creates a timer.
                timer?.onResume?.invoke() ?: run {
                    timer = lifecycleScope.timerController { mi, time ->
                        mBinding.tvTime.text = time
                        mBinding.tvMillisecond.text = ".${mi}"
                        // Parses the displayed clock into seconds: "01:02:03" gives
                        // ((1)*60+2)*60+3 = 3723, and "05:07" gives 307. A non-numeric part counts
                        // as 0.
                        usedSeconds = time.split(":").fold(0) { sum, part -> sum * 60 + (part.toIntOrNull() ?: 0) }
                        // The limit is checked on every timer tick.
                        checkRemainTime()
                    }
                }
                mBinding.tvSave.text = getString(R.string.complete)
                mBinding.ivStart.setImageResource(R.mipmap.realtime_transcription_starting)
                mBinding.lineView.start()
            }

            override fun onResultGenerated(result: String) {
                lastResultTimestampMs = System.currentTimeMillis()
                showResult(result)
            }

            override fun onConnectionClosed(code: Int, reason: String) {
                LogUtils.e(TAG, "连接断开 $code $reason")
                // Reconnects only for a live session and only when no reconnect is already under
                // way. A close after a deliberate stop is ignored because isTranscribing is
                // already false.
                if (isTranscribing && !reconnecting) {
                    reconnecting = true
                    lifecycleScope.launch { reconnectAfterClose() }
                }
            }

            override fun onConnectionError(message: String) {
                LogUtils.e(TAG, "连接错误: $message")
                if (isTranscribing && !reconnecting) {
                    reconnecting = true
                    lifecycleScope.launch { reconnectAfterError() }
                }
            }

            override fun onRecordingError(message: String) {
                LogUtils.e(TAG, "录制报错: $message")
                // A recording error stops the session without saving and without settling the used
                // time here.
                stopTranscription()
            }

            override fun onSave(file: File?) {
                // A null file means the recorder could not produce a recording, so the loading
                // shown by Save is cleared.
                if (file == null) {
                    dismissLoading()
                    showToast(R.string.recording_save_failed)
                    return
                }
                // Saving runs on the IO dispatcher, off the main thread.
                lifecycleScope.launch(Dispatchers.IO) { saveRecording(file) }
            }

            override fun onStreamingStopped() {
                timer?.onPause?.invoke()
            }
        }
        // The Microsoft path takes the stored code unchanged. The other path normalises it to the
        // form the Aliyun service expects.
        val effectiveLanguage = if (isGoogle()) language else SpeechLanguageHelper.normalizeAliyunRealtimeTranscriptionCode(language)
        audioController.startStreaming(lifecycle, effectiveLanguage, mBinding.wave)
    }

    private fun stopTranscription(save: Boolean = false) {
        // The controller is stopped only if a session was live, so a second stop, for example
        // after onRecordingError, does not stop it again. A save always calls saveStreaming.
        val wasTranscribing = isTranscribing
        isTranscribing = false
        AwakeUtils.releaseWakeLock()
        timer?.onPause?.invoke()
        mBinding.ivStart.setImageResource(R.mipmap.realtime_transcription_start)
        mBinding.lineView.stop()
        if (save) audioController.saveStreaming() else if (wasTranscribing) audioController.stopStreaming()
    }

    private fun checkRemainTime() {
        // Example: with remainSeconds 120, the tick showing 02:00 sets usedSeconds to 120 and the
        // session stops. Nothing is enforced while the time is still unloaded.
        if (!isTranscribing || !isRemainTimeLoaded || usedSeconds < remainSeconds) return
        stopTranscription()
        // The deduction is launched under the tag "time_limit", and the recharge dialog opens
        // without waiting for it.
        lifecycleScope.launch { settlePendingTranscriptionUsage("time_limit") }
        showInsufficientDialog()
    }

    private fun showInsufficientDialog() {
        ConfirmDialog(
            getString(R.string.app_name),
            getString(R.string.realtime_transcription_insufficient_message),
            false,
            getString(R.string.recharge),
            getString(R.string.cancel)
        ) { ok ->
            if (ok) startActivity(Intent(this, VipChiMeActivity::class.java))
        }.showCenterPopup(true, true)
    }

    /** Deducts the time used in this session once; a failed request leaves it for the next call. */
    internal suspend fun settlePendingTranscriptionUsage(tag: String) {
        LogUtils.e("TimeDeduct", "[Transcription-settle] reason=$tag, usedSeconds=$usedSeconds, hasDeductedTime=$hasDeductedTime")
        // Skips the call if this session was already charged or if no time was used.
        if (hasDeductedTime || usedSeconds <= 0) return
        // Only a non-null result counts as charged. On null, usedSeconds is kept, so a later call
        // retries the same amount.
        if (homeViewModel.updateUserTimeIfNeededAwait(usedSeconds) != null) {
            hasDeductedTime = true
            usedSeconds = 0
        }
    }

    /** The name typed in etName without characters a file name cannot hold, or the fallback. */
    internal fun sanitizeDisplayName(name: String?, fallback: String): String {
        // Removes \ / : * ? " < > | and line breaks, then trims. For example, "a/b: c?" becomes
        // "ab c". A null name, or one left empty, gives the fallback.
        return name?.replace(Regex("[\\\\/:*?\"<>|\\r\\n]"), "")?.trim()?.takeIf { it.isNotEmpty() } ?: fallback
    }

    /** The same result shapes as BleRealTimeTranscriptionActivity: end_time set = final sentence. */
    private fun showResult(result: String) {
        try {
            // Reads payload.output.sentence. Any missing level yields null, and the result is
            // treated as an empty partial.
            val sentence = JSONObject(result).optJSONObject("payload")?.optJSONObject("output")?.optJSONObject("sentence")
            val text = sentence?.optString("text").orEmpty()
            // isNull is true when end_time is absent or JSON null, so only a real end_time makes
            // the sentence final. A final sentence is appended even when its text is empty.
            if (sentence?.isNull("end_time") == false) {
                topResult.append(text)
                topResultMiddle.clear()
            } else if (text.isNotBlank()) {
                topResultMiddle.clear()
                topResultMiddle.append(text)
            }
            // The display is rebuilt on every result. Confirmed text is shown in black, then the
            // pending text in the hint colour from start, which is topResult's length, to the end.
            val display = SpannableStringBuilder(topResult)
            display.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), 0, display.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val start = display.length
            display.append(topResultMiddle)
            display.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.hint_color)), start, display.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBinding.tvResult.text = display
            // Posted so the scroll happens after the new text has been laid out.
            mBinding.scroller.post { mBinding.scroller.fullScroll(View.FOCUS_DOWN) }
        } catch (e: Exception) {
            // A malformed message is logged and skipped, and the displayed text stays as it was.
            LogUtils.e("解析结果出错: ${e.message}")
        }
    }

    override fun onBackPressed() {
        if (isTranscribing) {
            stopTranscription()
            // Finishes only after settleManualStop returns, so the settlement runs before the
            // activity closes.
            lifecycleScope.launch {
                settleManualStop()
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // No usage is settled on destroy; the session is only stopped.
        timer?.onReset?.invoke()
        if (isTranscribing) stopTranscription()
        super.onDestroy()
    }
}

/*
 * Runs a live transcription screen for audio recorded through a Bluetooth device: buttons start,
 * pause and save a recording on the shared BleTranscriptionController, and its listener feeds
 * recognition results back as JSON. Each result is split into confirmed text (topResult) and
 * in-progress text (topResultMiddle). renderTranscriptionText draws them in two colours and
 * scrolls to the end. A timer created on the first recording start is paused and resumed as the
 * device reports its state. The language picked in a searchable bottom popup is saved, but it is
 * only read when initController starts streaming.
 */
package com.bridebex.aicard.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.databinding.ActivityTranscriptionBinding
import com.bridebex.aicard.databinding.PopupBottomCommonSelectBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.utils.BleTranscriptionController
import com.bridebex.aicard.utils.SpeechLanguageHelper
import com.bridebex.aicard.utils.TimerController
import com.bridebex.aicard.utils.timerController
import com.zf.base.bus.MessageBus
import kotlinx.coroutines.launch
import okio.ByteString
import org.json.JSONObject
import java.io.File

class BleRealTimeTranscriptionActivity : BaseViewBindActivity<ActivityTranscriptionBinding>() {
    /**
     * Created on the first onRecordingStarted and reused afterwards; onDestroy resets it.
     */
    private var controller: TimerController? = null
    /**
     * Replaced as a whole by each result's accumulated text rather than appended to, so it always
     * mirrors the latest full transcript.
     */
    private val topResult = StringBuilder() // 存储最终结果
    /**
     * Holds only the current unfinished sentence; it is overwritten on each partial result and
     * cleared once a sentence is final.
     */
    private val topResultMiddle = StringBuilder() // 存储中间结果

    private val audioController = BleTranscriptionController.getInstance()
    /**
     * Overwritten in initView with the stored selection before any streaming can start.
     */
    private var language = "zh"

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        mBinding.ivBack.onClick {
            // Detaches the BLE manager's listener before finishing; a recording is saved only if
            // one is in progress, otherwise the screen just closes.
            audioController.bleManager.listener = null
            if (audioController.isRecording) {
                audioController.saveStreaming()
            }
            finish()
        }
        mBinding.ivStart.onClick {
            // Does nothing without a connected device. The first press starts the whole streaming
            // session; later presses while recording go to startRecording.
            if (!audioController.bleManager.isConnected) return@onClick
            if (!audioController.isRecording) {
                initController()
            } else {
                audioController.startRecording()
            }
        }
        mBinding.tvSave.onClick {
            if (!audioController.bleManager.isConnected) {
                return@onClick
            }
            // Two-step control: a running recording is first paused, and a press while paused
            // saves it. onProgress switches the label between the two meanings.
            if (!audioController.isRecording) return@onClick
            if (audioController.isPause) {
                audioController.saveStreaming()
            } else {
                audioController.bleManager.pauseRecord()
            }
        }
        // The same flag picks the language list, the stored code and, in initController, whether
        // the code is normalised.
        val useMicrosoft = isGoogle()
        language = SpeechLanguageHelper.getSelectedRealtimeTranscriptionCode(this, useMicrosoft)
        mBinding.tvLanguage.text =
            SpeechLanguageHelper.getSelectedRealtimeTranscriptionDisplayName(this, useMicrosoft)
        mBinding.tvLanguage.onClick {
            val options = SpeechLanguageHelper.getRealtimeTranscriptionOptions(this, useMicrosoft)
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, true) { popup ->
                val popupBinding = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
                popupBinding.tvTitle.visibility = View.VISIBLE
                popupBinding.tvTitle.text = getString(R.string.select_audio_source_language)
                popupBinding.et.hint = getString(R.string.search_audio_source_language)
                val adapter = BottomSelectAdapter()
                popupBinding.rvBottom.layoutManager = LinearLayoutManager(
                    this@BleRealTimeTranscriptionActivity, LinearLayoutManager.VERTICAL, false
                )
                popupBinding.rvBottom.adapter = adapter
                adapter.setData(options)
                adapter.setOnItemClickListener { v, p ->
                    val list = adapter.data
                    // Single selection: the previously checked item in the list currently shown is
                    // unchecked before the tapped one is checked, so at most one row shows as
                    // selected.
                    var oldCheckPosition =
                        list.indexOfFirst { it.isChecked } // 记录当前已选中的位置
                    if (oldCheckPosition != -1 && oldCheckPosition != p) {
                        //如果存在选择的位置
                        list[oldCheckPosition].isChecked = false // 将所选项设置为未选中
                        adapter.updateItem(oldCheckPosition, list[oldCheckPosition])
                    }
                    val ce = list[p]
                    SpeechLanguageHelper.saveSelectedRealtimeTranscriptionCode(
                        useMicrosoft,
                        ce.code ?: ""
                    )
                    // A null or blank code falls back to re-reading the stored selection, so
                    // language is never left empty by this path.
                    language = ce.code.orEmpty().ifBlank {
                        SpeechLanguageHelper.getSelectedRealtimeTranscriptionCode(
                            this@BleRealTimeTranscriptionActivity, useMicrosoft
                        )
                    }
                    mBinding.tvLanguage.text = ce.name
                    ce.isChecked = true // 设置当前位置勾选
                    adapter.updateItem(p, ce) // 将更新的数据设置给适配器
                    popup.dismiss()
                }
                popupBinding.et.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                    }

                    // Empty input restores the full list; otherwise names are matched as
                    // case-insensitive substrings. For example, "eng" keeps "English". The
                    // filtered items are the same objects as in options, so their checked flags
                    // carry over.
                    override fun afterTextChanged(s: Editable?) {
                        val keyword = s.toString()
                        if (keyword.isEmpty()) {
                            adapter.setData(options)
                        } else {
                            val newData = options.filter {
                                it.name.contains(keyword, ignoreCase = true)
                            }
                            adapter.setData(newData)
                        }
                    }

                })
            }
        }

    }


    override fun initData() {
        super.initData()
    }

    private fun initController() {
        val useMicrosoft = isGoogle()
        // Only the non-useMicrosoft path rewrites the code through the Aliyun normaliser; the
        // other path passes the selection unchanged.
        val effectiveLanguage = if (useMicrosoft) {
            language ?: ""
        } else {
            SpeechLanguageHelper.normalizeAliyunRealtimeTranscriptionCode(language)
        }
        LogUtils.e(
            "BleRealTimeTranscription",
            "start useMicrosoft=$useMicrosoft selectedLanguage=${language ?: ""} effectiveLanguage=$effectiveLanguage"
        )
        // 设置监听器
        audioController.setControllerListener(object :
            BleTranscriptionController.ControllerListener {

            override fun onConnected() {
                LogUtils.e("WebSocket已连接")
            }

            override fun onTaskStarted() {
                LogUtils.e("任务已启动，正在发送音频...")
            }

            override fun onResultGenerated(result: String) {
                // 将JSON字符串解析为JSONObject
                // 解析结果并更新UI
                try {
                    // Reads two result shapes: a nested payload.output.sentence (text plus
                    // end_time) and flat task fields (currentText/text, accumulatedText, is_final,
                    // sentence_end). A sentence counts as final if any of is_final, sentence_end
                    // or a non-null end_time holds.
                    val jsonResponse = JSONObject(result)
                    val payload = jsonResponse.optJSONObject("payload")
                    val output = payload?.optJSONObject("output")
                    val sentence = output?.optJSONObject("sentence")
                    val transcript = sentence?.optString("text") ?: ""
                    val endTime = sentence?.isNull("end_time") == false
                    val isFinal = jsonResponse.optBoolean("is_final")
                    val sentenceEnd = jsonResponse.optBoolean("sentence_end")
                    val isSentenceFinal = isFinal || sentenceEnd || endTime
                    val taskCurrentText = jsonResponse.optString("currentText")
                        .ifBlank { jsonResponse.optString("text") }
                    val currentText = taskCurrentText.ifBlank { transcript }
                    val taskAccumulatedText = jsonResponse.optString("accumulatedText")
                    // Priority order for the full transcript. Example: topResult "Hello ", a
                    // nested sentence "world" with end_time 1200 and no flat fields goes through
                    // the end_time branch, giving "Hello world", which is final.
                    val accumulatedText = when {
                        taskAccumulatedText.isNotBlank() -> taskAccumulatedText
                        jsonResponse.optBoolean("is_final") -> jsonResponse.optString("text")
                        jsonResponse.has("sentence_end") && jsonResponse.optBoolean("sentence_end") -> currentText
                        endTime && transcript.isNotBlank() -> topResult.toString() + transcript
                        else -> topResult.toString()
                    }

                    // A result with no text at all leaves both buffers and the display untouched.
                    if (currentText.isBlank() && accumulatedText.isBlank()) {
                        return
                    }

                    // Final: the accumulated text becomes the confirmed text and the pending part
                    // is dropped. Partial: confirmed text changes only if new accumulated text
                    // arrived. Example: {"currentText":"hel","accumulatedText":"Hi. "} gives
                    // confirmed "Hi. " and pending "hel".
                    if (isSentenceFinal) {
                        topResult.clear()
                        topResult.append(accumulatedText)
                        topResultMiddle.clear()
                    } else {
                        if (accumulatedText.isNotBlank()) {
                            topResult.clear()
                            topResult.append(accumulatedText)
                        }
                        topResultMiddle.clear()
                        topResultMiddle.append(currentText)
                    }

                    LogUtils.e("解析结果实时: $currentText")
                    // Views are touched only inside runOnUiThread.
                    runOnUiThread {
                        renderTranscriptionText()
                        // 滑动到文字底部
                        mBinding.scroller.post {
                            val lineBottom =
                                mBinding.tvResult.layout.getLineBottom(mBinding.tvResult.lineCount - 1)
                            mBinding.scroller.scrollTo(
                                0,
                                lineBottom + mBinding.tvResult.paddingBottom
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON is only logged; the buffers keep their previous content.
                    LogUtils.e("解析结果出错: ${e.message}")
                }
            }

            override fun onStreamingStopped() {

            }

            override fun onConnectionClosed(code: Int, reason: String) {
                LogUtils.e("WebSocket断开")
            }

            override fun onRecordingStarted() {
                // Creates the timer only if none exists, so a later start continues the same timer
                // instead of starting a second one.
                controller ?: run {
                    controller = lifecycleScope.timerController { mi, time ->
                        mBinding.tvTime.text = time
                        mBinding.tvMillisecond.text = ".${mi}"
                    }
                }
                mBinding.tvSave.text = getString(R.string.complete)
                mBinding.ivStart.setImageResource(R.mipmap.realtime_transcription_starting)
                mBinding.lineView.start()
            }

            override fun onDataSent(bytesSent: Int) {

            }


            override fun onBinaryMessageReceived(data: ByteString) {

            }

            // isPause true pauses the timer, shows the start icon, stops the line animation and
            // labels the button save2. False undoes each step.
            override fun onProgress(isPause: Boolean) {
                if (!isPause) {
                    controller?.onResume?.invoke()
                    mBinding.tvSave.text = getString(R.string.complete)
                    mBinding.ivStart.setImageResource(R.mipmap.realtime_transcription_starting)
                    mBinding.lineView.start()
                } else {
                    controller?.onPause?.invoke()
                    mBinding.ivStart.setImageResource(R.mipmap.realtime_transcription_start)
                    mBinding.lineView.stop()
                    mBinding.tvSave.text = getString(R.string.save2)
                }
            }

            override fun onMessageReceived(message: String) {
            }

            override fun onConnectionError(message: String) {
                LogUtils.e("连接错误: $message")
            }

            override fun onRecordingError(message: String) {
                LogUtils.e("录制报错")
            }

            // Runs on the main thread: shows a toast, detaches the BLE listener, emits a message
            // on MessageBus from lifecycleScope, then finishes. The file argument is not used.
            override fun onSave(file: File?) {
                runOnUiThread {
                    showToast(getString(R.string.recording_success))
                    audioController.bleManager.listener = null
                    lifecycleScope.launch {
                        MessageBus.messageBus.emit("蓝牙连接成功")
                    }
                    finish()
                }
            }
        })

        LogUtils.e("当前语言" + language)
        // Passes the activity lifecycle and the wave view along with the effective language chosen
        // above.
        audioController.startStreaming(this.lifecycle, effectiveLanguage, mBinding.wave)
    }


    /**
     * Confirmed text is spanned black and pending text hint-coloured, each over its own range.
     * Example: "Hi. " plus "hel" gives black over 0–4 and hint colour over 4–7. Empty parts add
     * nothing.
     */
    private fun renderTranscriptionText() {
        val finalText = topResult.toString()
        val middleText = topResultMiddle.toString()
        val displayText = SpannableStringBuilder()
        if (finalText.isNotEmpty()) {
            val start = displayText.length
            displayText.append(finalText)
            displayText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)),
                start,
                displayText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (middleText.isNotEmpty()) {
            val start = displayText.length
            displayText.append(middleText)
            displayText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.hint_color)),
                start,
                displayText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        mBinding.tvResult.text = displayText
    }

    /**
     * Unlike ivBack, this path calls saveStreaming whether or not a recording is in progress.
     */
    override fun onBackPressed() {
        audioController.bleManager.listener = null
        audioController.saveStreaming()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Resets the timer, if one was created, before the activity is destroyed.
        controller?.onReset?.invoke()
        super.onDestroy()
    }

}

/*
 * Couples microphone recording with one of two live translation back ends and reports everything
 * to a single ControllerListener. A start call resets per-session flags, then either installs
 * TranslationWebSocketClient listeners and connects, or builds a Speech SDK TranslationRecognizer
 * fed by a 16 kHz, 16-bit, mono PCM push stream. In both paths recording starts first. Audio is
 * sent only after the service reports the task started; then a coroutine drains the recorder's
 * shared buffer about every 100 ms. Stop, reset and save calls end the send loop, stop or save the
 * recording and close the active back end, and hasNotifiedStreamingStopped keeps
 * onStreamingStopped to at most one call per session.
 */
package com.bridebex.aicard.utils

import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.base.MICROSOFT_SERVICE_REGION
import com.bridebex.aicard.base.MICROSOFT_SUBSCRIPTION_KEY
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.entity.MutablePair
import com.bridebex.aicard.utils.microsoft.MicrosoftSpeechFormatAdapter
import com.bridebex.aicard.utils.microsoft.MicrosoftSpeechLanguageMapper
import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageConfig
import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageResult
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionResult
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okio.ByteString
import org.json.JSONException

/**
 * 音频翻译控制器 - 同时管理录音和WebSocket发送
 * 统一处理音频流和实时翻译
 */
class AudioTranslationController {
    /**
     * UI-facing callbacks. Every one except onSave is delivered through mainHandler, so
     * implementations can touch views directly.
     */
    interface ControllerListener {
        fun onConnected()
        fun onConnectionClosed(code: Int, reason: String)
        fun onConnectionError(message: String)
        fun onMessageReceived(message: String)
        fun onBinaryMessageReceived(data: ByteString)
        fun onTaskStarted()
        fun onResultGenerated(result: String)
        fun onDataSent(bytesSent: Int)
        fun onRecordingStarted()
        fun onRecordingError(message: String)
        /**
         * Has an empty default body, so listeners override it only if they care about the saved
         * file. It is called directly on the recorder's callback thread, not posted to the main
         * thread.
         */
        fun onSave(path: File?) {}
        fun onStreamingStopped()
    }

    companion object {
        @Volatile
        private var instance: AudioTranslationController? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: AudioTranslationController().also { instance = it }
        }

        /**
         * Returns the duration reported by MediaMetadataRetriever in milliseconds, or 0 if the key
         * is missing or not numeric. release() runs in finally even when setDataSource throws, and
         * the exception still reaches the caller.
         */
        fun getWavDuration(path:String):Long{
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                return time?.toLongOrNull() ?: 0
            } finally {
                retriever.release()
            }
        }
    }

    /**
     * Both collaborators are singletons, so the recorder's buffer and the socket's listeners are
     * shared with any other code that uses them.
     */
    private val translationWebSocketClient = TranslationWebSocketClient.getInstance()
    private val audioRecorder = TransAudioRecording.instance

    /**
     * Guard for the send loop. Every stop path clears it, and the loop re-checks it on each pass,
     * so clearing it ends sending within one delay period.
     */
    private var isSending = false
    private var sendJob: Job? = null
    private var lifecycle: Lifecycle? = null
    /**
     * Counts non-empty chunks in the current session. It only throttles logging and is reset by
     * each start call.
     */
    private var sentAudioChunkCount = 0
    /**
     * Set by the first notifyStreamingStoppedIfNeeded call and cleared only by the start methods,
     * so close, error and stop paths can all call the notifier without sending duplicate
     * onStreamingStopped callbacks.
     */
    private var hasNotifiedStreamingStopped = false

    /**
     * Chooses where startSendingAudio writes audio and which back end the stop, reset and save
     * paths close.
     */
    private var isMicrosoftMode = false
    private var isMicrosoftConversationMode = false
    private var microsoftTranslationRecognizer: TranslationRecognizer? = null
    private var microsoftPushStream: PushAudioInputStream? = null
    /**
     * Fallback translation key: startMicrosoftStreaming sets it to the first configured target,
     * and the result dispatcher uses it when no per-utterance target can be derived.
     */
    private var microsoftTargetLanguage: String = "en"
    /**
     * Pause after each sent chunk. Because each send drains everything buffered, a chunk holds
     * roughly this much audio: at the push stream's 16 kHz, 16-bit mono format, 100 ms is about
     * 3,200 bytes.
     */
    private val intervalMs: Long = 100
    private var microsoftConversationLanguages: MutablePair<String, String>? = null
    /**
     * Moves SDK, socket and IO-thread callbacks onto the main thread before the listener sees
     * them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var controllerListener: ControllerListener? = null

    /**
     * 开始录音和WebSocket连接
     */
    fun startStreaming(lifecycle: Lifecycle, translateLanguage: MutablePair<String, String>) {
        this.lifecycle = lifecycle
        // The back end is fixed once per session: when isGoogle() returns true, audio goes to the
        // Speech SDK recognizer, otherwise to the WebSocket client.
        isMicrosoftMode = isGoogle()
        isMicrosoftConversationMode = false
        microsoftConversationLanguages = null
        sentAudioChunkCount = 0
        hasNotifiedStreamingStopped = false
        isSending = false
        // A leftover sendJob would make startSendingAudio's guard skip the new session, so it is
        // cancelled and cleared before starting.
        sendJob?.cancel()
        sendJob = null

        if (isMicrosoftMode) {
            startMicrosoftStreaming(lifecycle, translateLanguage, null)
            return
        }

        startAliStreaming(translateLanguage, null)
    }

    /**
     * 开始双语对话翻译
     */
    fun startConversationStreaming(lifecycle: Lifecycle, conversationLanguages: MutablePair<String, String>) {
        // Conversation mode always uses the WebSocket path. The same pair is passed as both the
        // translation pair and the conversation languages.
        this.lifecycle = lifecycle
        isMicrosoftMode = false
        isMicrosoftConversationMode = false
        microsoftConversationLanguages = null
        sentAudioChunkCount = 0
        hasNotifiedStreamingStopped = false
        isSending = false
        sendJob?.cancel()
        sendJob = null

        startAliStreaming(conversationLanguages, conversationLanguages)
    }

    /**
     * Each call replaces both listeners on the shared client, so only the most recent session
     * receives events. The listeners are installed before connect so no early event is missed.
     */
    private fun startAliStreaming(
        translateLanguage: MutablePair<String, String>,
        conversationLanguages: MutablePair<String, String>?
    ) {
        // 设置WebSocket监听
        translationWebSocketClient.connectionListener = object : TranslationWebSocketClient.ConnectionListener {
            override fun onConnected() {
                // Recording starts as soon as the socket connects so audio collects in the
                // recorder buffer. Sending waits for the message listener's onTaskStarted.
                mainHandler.post {
                    controllerListener?.onConnected()
                    // 连接成功后必须等待服务确认任务启动，再开始发送音频
                    startRecording()
                }
            }

            override fun onClosed(code: Int, reason: String) {
                // Called on the socket thread before posting, so the send loop and recorder stop
                // right away. deleteFile = false keeps the recording made so far.
                finishStreamingInternally(deleteFile = false)
                mainHandler.post {
                    controllerListener?.onConnectionClosed(code, reason)
                    notifyStreamingStoppedIfNeeded()
                }
            }

            override fun onError(message: String) {
                finishStreamingInternally(deleteFile = false)
                mainHandler.post {
                    controllerListener?.onConnectionError(message)
                    notifyStreamingStoppedIfNeeded()
                }
            }

            // Intentionally empty: task start is handled by the message listener's onTaskStarted,
            // which also starts sending.
            override fun onTaskStarted() {
            }

            override fun onTaskFinished() {
            }
        }

        translationWebSocketClient.messageListener = object : TranslationWebSocketClient.MessageListener {
            // This is the only WebSocket-path trigger for startSendingAudio. Until it fires,
            // recorded bytes stay in the recorder buffer.
            override fun onTaskStarted() {
                mainHandler.post {
                    controllerListener?.onTaskStarted()
                    // 服务端已确认任务启动后再发送正式音频
                    startSendingAudio()
                }
            }

            override fun onResultGenerated(result: String) {
                mainHandler.post {
                    controllerListener?.onResultGenerated(result)
                }
            }

            override fun onMessage(message: String) {
                mainHandler.post {
                    controllerListener?.onMessageReceived(message)
                }
            }

            override fun onBinaryMessage(data: ByteString) {
                mainHandler.post {
                    controllerListener?.onBinaryMessageReceived(data)
                }
            }
        }

        // Starts the connection; all further progress happens in the listener callbacks above.
        translationWebSocketClient.connect(translateLanguage, conversationLanguages)
    }

    private fun startMicrosoftStreaming(
        lifecycle: Lifecycle,
        translateLanguage: MutablePair<String, String>,
        conversationLanguages: MutablePair<String, String>?
    ) {
        try {
            // Closes any previous recognizer and push stream so only one stays alive. This also
            // clears the conversation fields, which is why they are set after this call.
            releaseMicrosoftRecognizer()
            microsoftConversationLanguages = conversationLanguages
            isMicrosoftConversationMode = conversationLanguages != null

            // In conversation mode both languages are targets, so each utterance can be translated
            // either way. distinct() removes the duplicate when both map to the same SDK code,
            // leaving one target.
            val targetLanguages = if (conversationLanguages != null) {
                listOf(
                    MicrosoftSpeechLanguageMapper.toTranslationTarget(conversationLanguages.first),
                    MicrosoftSpeechLanguageMapper.toTranslationTarget(conversationLanguages.second)
                ).distinct()
            } else {
                listOf(MicrosoftSpeechLanguageMapper.toTranslationTarget(translateLanguage.second))
            }
            // In single-target mode this is the only target, and in conversation mode it is
            // language A's target. Either way it becomes the fallback key for
            // dispatchMicrosoftTranslationResult.
            microsoftTargetLanguage = targetLanguages.first()

            val speechTranslationConfig = SpeechTranslationConfig.fromSubscription(
                MICROSOFT_SUBSCRIPTION_KEY,
                MICROSOFT_SERVICE_REGION
            )

            targetLanguages.forEach { targetLanguage ->
                speechTranslationConfig.addTargetLanguage(targetLanguage)
            }

            // "auto" builds an auto-detect config, limited to the two conversation locales when a
            // pair is given. Any other value fixes the recognition language and yields null, which
            // picks the two-argument recognizer constructor.
            val sourceLanguageConfig = if (translateLanguage.first == "auto") {
                AutoDetectSourceLanguageConfig.fromLanguages(
                    if (conversationLanguages != null) {
                        MicrosoftSpeechLanguageMapper.toSpeechLocales(
                            listOf(conversationLanguages.first, conversationLanguages.second)
                        )
                    } else {
                        MicrosoftSpeechLanguageMapper.autoDetectLocales()
                    }
                )
            } else {
                speechTranslationConfig.speechRecognitionLanguage =
                    MicrosoftSpeechLanguageMapper.toSpeechLocale(translateLanguage.first)
                null
            }

            // Recorder bytes are written to this stream unchanged, so they must already be 16000
            // Hz, 16-bit, single-channel PCM or recognition gets misread audio.
            val pushStream = AudioInputStream.createPushStream(
                AudioStreamFormat.getWaveFormatPCM(
                    16000L,
                    16.toShort(),
                    1.toShort()
                )
            )
            val audioConfig = AudioConfig.fromStreamInput(pushStream)
            val translationRecognizer = if (sourceLanguageConfig != null) {
                TranslationRecognizer(speechTranslationConfig, sourceLanguageConfig, audioConfig)
            } else {
                TranslationRecognizer(speechTranslationConfig, audioConfig)
            }

            microsoftPushStream = pushStream
            microsoftTranslationRecognizer = translationRecognizer

            // Interim hypotheses are dispatched with isFinal = false, so the UI can show text that
            // later final results replace.
            translationRecognizer.recognizing.addEventListener { _, event ->
                LogUtils.d(
                    "AudioTranslationController",
                    "微软即时翻译识别中: text=${event.result?.text}, translations=${event.result?.translations?.keys}"
                )
                dispatchMicrosoftTranslationResult(event.result)
            }

            translationRecognizer.recognized.addEventListener { _, event ->
                val result = event.result ?: return@addEventListener
                LogUtils.d(
                    "AudioTranslationController",
                    "微软即时翻译识别完成: reason=${result.reason}, text=${result.text}, translations=${result.translations?.keys}"
                )
                // Only speech results are forwarded as final. Other reasons, such as no match, are
                // logged and dropped.
                if (
                    result.reason == ResultReason.TranslatedSpeech ||
                    result.reason == ResultReason.RecognizedSpeech
                ) {
                    dispatchMicrosoftTranslationResult(result, isFinal = true)
                }
            }

            translationRecognizer.canceled.addEventListener { _, event ->
                val errorMessage = event.errorDetails?.takeIf { it.isNotBlank() } ?: event.reason.toString()
                LogUtils.e("AudioTranslationController", "微软即时翻译取消: $errorMessage")
                mainHandler.post {
                    if (event.reason == CancellationReason.Error) {
                        // The session is torn down only if this recognizer is still the current
                        // one, so an error from a replaced recognizer cannot stop a newer session.
                        // The error is still reported either way.
                        val isCurrent = microsoftTranslationRecognizer === translationRecognizer
                        if (isCurrent) finishStreamingInternally(deleteFile = false)
                        controllerListener?.onConnectionError(errorMessage)
                        if (isCurrent) notifyStreamingStoppedIfNeeded()
                    } else {
                        // Non-error cancellations are reported as a close with code -1 and do not
                        // stop recording.
                        controllerListener?.onConnectionClosed(-1, errorMessage)
                    }
                }
            }

            translationRecognizer.sessionStopped.addEventListener { _, _ ->
                mainHandler.post {
                    // Only informs the listener with code 1000. The recorder and send loop are
                    // left to the stop paths.
                    controllerListener?.onConnectionClosed(1000, "微软即时翻译已结束")
                }
            }

            // The listener hears onConnected and recording begins before the recognizer has
            // started, so early audio waits in the recorder buffer until startSendingAudio drains
            // it.
            mainHandler.post {
                controllerListener?.onConnected()
            }
            startRecording()

            lifecycle.coroutineScope.launch(Dispatchers.IO) {
                try {
                    // get() blocks until the recognizer has started, which is why this runs on
                    // Dispatchers.IO. Sending begins only after it returns.
                    translationRecognizer.startContinuousRecognitionAsync().get()
                    mainHandler.post {
                        controllerListener?.onTaskStarted()
                        startSendingAudio()
                    }
                } catch (throwable: Exception) {
                    LogUtils.e("AudioTranslationController", "启动微软即时翻译失败: ${throwable.message}")
                    mainHandler.post {
                        // As with cancellation, cleanup is skipped if another session has already
                        // replaced this recognizer.
                        val isCurrent = microsoftTranslationRecognizer === translationRecognizer
                        if (isCurrent) {
                            finishStreamingInternally(deleteFile = false)
                            releaseMicrosoftRecognizer()
                        }
                        controllerListener?.onConnectionError(throwable.message ?: "启动微软即时翻译失败")
                        if (isCurrent) notifyStreamingStoppedIfNeeded()
                    }
                }
            }
        } catch (throwable: Exception) {
            // Catches setup failures such as config or recognizer creation. They are only reported
            // as a connection error.
            LogUtils.e("AudioTranslationController", "初始化微软即时翻译失败: ${throwable.message}")
            mainHandler.post {
                controllerListener?.onConnectionError(throwable.message ?: "初始化微软即时翻译失败")
            }
        }
    }

    /**
     * 开始录音
     */
    private fun startRecording() {
        // lifecycle!! requires that a start method has run. The recorder is tied to that
        // lifecycle.
        audioRecorder.startRecording(lifecycle!!, object : TransAudioRecording.RecordingCallback {
            override fun onStart() {
                mainHandler.post {
                    controllerListener?.onRecordingStarted()
                }
            }

            override fun onStop(filePath: String) {
                // 录音结束回调 - 不处理
            }
            // A recorder failure ends the whole session through stopStreaming with the default
            // deleteFile = true, so the partial recording is deleted.
            override fun onError(message: String) {
                mainHandler.post {
                    controllerListener?.onRecordingError(message)
                    // 录音错误时也停止WebSocket
                    stopStreaming()
                }
            }

            override fun onSave(filePath: File?) {
                LogUtils.e("及时翻译保存")
                controllerListener?.onSave(filePath)
            }
        })
    }

    /**
     * 开始发送音频数据
     *
     */
    private fun startSendingAudio() {
        // Both checks are needed: sendJob stays non-null after the loop ends on its own until a
        // stop or start path clears it, so one session never runs two send loops.
        if (isSending || sendJob != null ) return

        isSending = true

        sendJob = lifecycle?.coroutineScope?.launch(Dispatchers.IO) {
            // The loop also ends when the recorder stops, so stopping recording alone stops
            // sending.
            while (isSending && audioRecorder.isRecording) {
                val data = getAudioDataForSending()
                if (data.isNotEmpty()) {
                    sentAudioChunkCount++
                    if (isMicrosoftMode) {
                        microsoftPushStream?.write(data)
                        // Logs the first three chunks and then every twentieth (20, 40, ...),
                        // which confirms audio flow without flooding the log.
                        if (sentAudioChunkCount <= 3 || sentAudioChunkCount % 20 == 0) {
                            LogUtils.d(
                                "AudioTranslationController",
                                "微软即时翻译发送音频: chunk=$sentAudioChunkCount, bytes=${data.size}"
                            )
                        }
                    } else {
                        translationWebSocketClient.sendBinaryData(data)
                    }
                    mainHandler.post {
                        controllerListener?.onDataSent(data.size)
                    }
                    delay(intervalMs)
                }else{
                    // A short poll when the buffer is empty, so the first bytes are picked up soon
                    // after they arrive.
                    delay(20)
                }
            }
        }
    }

    /**
     * Joins every buffered chunk, in order, into one array and clears the buffer while holding its
     * lock, so no chunk is sent twice. For example, chunks of 640 and 1280 bytes give a 1920-byte
     * array, with pos ending at 1920. An empty buffer gives an empty array.
     */
    private fun getAudioDataForSending(): ByteArray {
        val audioBuffer = audioRecorder.audioDataBuffer

        synchronized(audioBuffer) {
            audioBuffer.removeAll( { false })

            if (audioBuffer.isNotEmpty()) {
                val totalSize = audioBuffer.sumOf { it.size }
                val combined = ByteArray(totalSize)
                var pos = 0
                audioBuffer.forEach { chunk ->
                    System.arraycopy(chunk, 0, combined, pos, chunk.size)
                    pos += chunk.size
                }
                audioBuffer.clear()
                return combined
            }
        }
        return ByteArray(0)
    }

    /**
     * 停止录音和WebSocket连接
     * @param deleteFile 是否删除录音文件，默认true删除，false保留
     */
    fun stopStreaming(deleteFile: Boolean = true) {
        // Order matters: recording stops first, then leftover buffered bytes are written to the
        // push stream, and only then is recognition stopped, so the last audio can still be
        // recognized.
        finishStreamingInternally(deleteFile)
        flushMicrosoftAudioBuffer()
        if (isMicrosoftMode) {
            stopMicrosoftRecognition()
            mainHandler.post {
                notifyStreamingStoppedIfNeeded()
            }
        } else {
            // An exception counts as false. When stop() returns true, onStreamingStopped is left
            // to the connection listener's onClosed or onError; otherwise it is sent from here.
            val closedByReason = try {
                translationWebSocketClient.stop()
            } catch (e: Exception) {
                false
            }
            if (!closedByReason) {
                mainHandler.post {
                    notifyStreamingStoppedIfNeeded()
                }
            }
        }
    }

    /**
     * Stops only the send loop and the recorder, not the back end. stopRecording is skipped when
     * the recorder is already idle.
     */
    private fun finishStreamingInternally(deleteFile: Boolean) {
        isSending = false
        try {
            sendJob?.cancel()
        } catch (e: Exception) {
        }
        sendJob = null

        if (audioRecorder.isRecording) {
            try {
                audioRecorder.stopRecording(deleteFile)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Exceptions from the listener are swallowed, so a failing callback cannot break the stop path
     * that called this.
     */
    private fun notifyStreamingStoppedIfNeeded() {
        if (hasNotifiedStreamingStopped) {
            return
        }
        hasNotifiedStreamingStopped = true
        try {
            controllerListener?.onStreamingStopped()
        } catch (e: Exception) {
        }
    }

    fun setControllerListener(listener: ControllerListener) {
        controllerListener = listener
    }

    /**
     * 检查是否正在录音/发送
     */
    fun isStreaming(): Boolean {
        // True only while the send loop flag is set and the recorder is active. Between connecting
        // and task start this returns false even though recording has begun.
        return try {
            val recording = audioRecorder.isRecording
            LogUtils.e("AudioTranslationController", "isStreaming 检查: isSending=$isSending, isRecording=$recording")
            isSending && recording
        } catch (e: Exception) {
            LogUtils.e("AudioTranslationController", "isStreaming 异常: ${e.message}")
            false
        }
    }

    /**
     * 重置所有状态
     */
    fun resetState() {
        // Unlike stopStreaming, this always deletes the recording, sends no onStreamingStopped,
        // and leaves hasNotifiedStreamingStopped as it was.
        isSending = false
        try {
            sendJob?.cancel()
        } catch (e: Exception) {
        }
        sendJob = null
        try {
            audioRecorder.stopRecording(true)
        } catch (e: Exception) {
            // 忽略停止异常
        }

        if (isMicrosoftMode) {
            stopMicrosoftRecognition()
        } else {
            // 关闭WebSocket
            try {
                translationWebSocketClient.stop()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The recording is kept through saveRecording instead of stopRecording. The buffer is flushed
     * afterwards, and exceptions from stop() are not caught here.
     */
    fun saveStreaming() {
        isSending = false
        sendJob?.cancel()
        sendJob = null
        audioRecorder.saveRecording()
        flushMicrosoftAudioBuffer()

        if (isMicrosoftMode) {
            stopMicrosoftRecognition()
        } else {
            translationWebSocketClient.stop()
        }
    }

    /**
     * Both paths come straight from the recorder and may be null.
     */
    fun getTempFilePath(): String? = audioRecorder.tempFilePath

    fun getRecordedFilePath(): String? = audioRecorder.recordedFilePath

    @Throws(JSONException::class)
    private fun dispatchMicrosoftTranslationResult(
        recognitionResult: TranslationRecognitionResult?,
        isFinal: Boolean = false
    ) {
        // Results with blank recognized text are ignored, so silence and empty hypotheses send
        // nothing.
        val inputText = recognitionResult?.text.orEmpty()
        if (inputText.isBlank()) {
            return
        }

        val translations = recognitionResult?.translations
        var sourceLanguageKey: String? = null
        var targetLanguageKey: String? = null
        val translatesMap = linkedMapOf<String, String>()
        if (isMicrosoftConversationMode) {
            val pair = microsoftConversationLanguages
            // A missing or failed auto-detection gives null rather than an exception.
            val detectedLanguageTag = runCatching {
                recognitionResult?.let {
                    AutoDetectSourceLanguageResult.fromResult(it).language
                }
            }.getOrNull()
            val languageA = pair?.first
            val languageB = pair?.second
            val targetA = MicrosoftSpeechLanguageMapper.toTranslationTarget(languageA)
            val targetB = MicrosoftSpeechLanguageMapper.toTranslationTarget(languageB)
            val translatedA = translations?.get(targetA).orEmpty()
            val translatedB = translations?.get(targetB).orEmpty()
            if (!languageA.isNullOrBlank()) {
                translatesMap[languageA] = translatedA
            }
            if (!languageB.isNullOrBlank()) {
                translatesMap[languageB] = translatedB
            }
            val detectedSourceLanguage = MicrosoftSpeechLanguageMapper
                .toAppLanguageBySpeechLocale(detectedLanguageTag)
            // The target is the other language of the pair. Example: pair (A, B) with B detected
            // gives target A. An unrecognized detection gives null.
            targetLanguageKey = when (detectedSourceLanguage) {
                languageA -> languageB
                languageB -> languageA
                else -> null
            }
            // Fallback heuristic: a translation that matches the input after normalization shows
            // the input was already in that language. Example: input "Hello, world!" with
            // translation B "hello world" (both "helloworld") and translation A different gives
            // source B, target A. When both or neither match, the detected result stands.
            val translatedAMatches = translatedA.sameMeaningAs(inputText)
            val translatedBMatches = translatedB.sameMeaningAs(inputText)
            sourceLanguageKey = detectedSourceLanguage
            // 译文与原文一致时，说明原文就是该语言
            if (languageA != null && languageB != null) {
                if (translatedAMatches && !translatedBMatches) {
                    sourceLanguageKey = languageA
                    targetLanguageKey = languageB
                } else if (translatedBMatches && !translatedAMatches) {
                    sourceLanguageKey = languageB
                    targetLanguageKey = languageA
                }
            }
        }

        // Outside conversation mode targetLanguageKey stays null, so the first configured target
        // is always used.
        val expectedTarget = targetLanguageKey
            ?.let(MicrosoftSpeechLanguageMapper::toTranslationTarget)
            ?: microsoftTargetLanguage
        val translatedText = resolveMicrosoftTranslationText(
            translations = translations,
            expectedTargetKey = expectedTarget
        )
        LogUtils.d(
            "AudioTranslationController",
            "微软即时翻译结果: input=$inputText, expectedTarget=$expectedTarget, source=$sourceLanguageKey, target=$targetLanguageKey, translations=${translations?.keys}"
        )
        val payloadJson = MicrosoftSpeechFormatAdapter.buildTranslationResult(
            inputText = inputText,
            translatedText = translatedText,
            isFinal = isFinal,
            sourceLanguage = sourceLanguageKey,
            targetLanguage = targetLanguageKey,
            allTranslations = translatesMap
        )
        // The JSON goes to the same onResultGenerated callback the WebSocket path uses.
        mainHandler.post {
            controllerListener?.onResultGenerated(payloadJson)
        }
    }

    /**
     * Lowercases with the ROOT locale and strips whitespace, punctuation and symbols. For example,
     * "Hello, World!" becomes "helloworld".
     */
    private fun String.normalizeCompareText(): String {
        return lowercase(Locale.ROOT)
            .replace(Regex("\\s+"), "")
            .replace(Regex("[\\p{P}\\p{S}]"), "")
    }

    private fun String.sameMeaningAs(other: String): Boolean {
        return normalizeCompareText() == other.normalizeCompareText()
    }

    /**
     * Tries the exact key first, then a case-insensitive match (for example, expected "EN" matches
     * key "en"), then any non-blank translation. It returns "" only when nothing non-blank exists.
     */
    private fun resolveMicrosoftTranslationText(
        translations: Map<String, String>?,
        expectedTargetKey: String?
    ): String {
        if (translations.isNullOrEmpty()) {
            return ""
        }
        val safeExpectedTarget = expectedTargetKey.orEmpty().trim()
        if (safeExpectedTarget.isNotEmpty()) {
            translations[safeExpectedTarget]?.takeIf { it.isNotBlank() }?.let { return it }
            translations.entries.firstOrNull { (key, value) ->
                key.equals(safeExpectedTarget, ignoreCase = true) && value.isNotBlank()
            }?.value?.let { return it }
        }
        return translations.entries.firstOrNull { (_, value) -> value.isNotBlank() }?.value.orEmpty()
    }

    /**
     * Runs only in the Speech SDK mode. It sends whatever the send loop has not yet drained, and
     * write failures are only logged.
     */
    private fun flushMicrosoftAudioBuffer() {
        if (!isMicrosoftMode) {
            return
        }
        try {
            val remainingBytes = getAudioDataForSending()
            if (remainingBytes.isNotEmpty()) {
                microsoftPushStream?.write(remainingBytes)
            }
        } catch (e: Exception) {
            LogUtils.e("AudioTranslationController", "刷新微软音频缓冲失败: ${e.message}")
        }
    }

    private fun stopMicrosoftRecognition() {
        LogUtils.d("AudioTranslationController", "准备停止微软即时翻译，等待最后识别结果")
        try {
            // Waits up to 1500 ms so final recognized events can arrive before the stream closes.
            // This blocks the calling thread, and a timeout or failure is ignored.
            microsoftTranslationRecognizer?.stopContinuousRecognitionAsync()?.get(
                1500,
                TimeUnit.MILLISECONDS
            )
        } catch (e: Exception) {
        }
        try {
            microsoftPushStream?.close()
        } catch (e: Exception) {
        }
        // Release is delayed 300 ms so late events still find the recognizer. It is skipped if a
        // new session has already installed a different recognizer.
        val stoppingRecognizer = microsoftTranslationRecognizer
        mainHandler.postDelayed({
            if (microsoftTranslationRecognizer === stoppingRecognizer) releaseMicrosoftRecognizer()
        }, 300)
    }

    /**
     * Closes the recognizer and stream and clears the conversation fields. It runs before every
     * new recognizer is built, and after a failed start.
     */
    private fun releaseMicrosoftRecognizer() {
        try {
            microsoftTranslationRecognizer?.close()
        } catch (e: Exception) {
        }
        try {
            microsoftPushStream?.close()
        } catch (e: Exception) {
        }
        microsoftTranslationRecognizer = null
        microsoftPushStream = null
        microsoftConversationLanguages = null
        isMicrosoftConversationMode = false
    }
}

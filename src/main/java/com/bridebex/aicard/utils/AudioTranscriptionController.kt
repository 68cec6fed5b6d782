/*
 * Runs one live-transcription session. It starts the phone recorder and feeds its PCM either to
 * the DashScope socket or, when isGoogle() is true, to a Microsoft SpeechRecognizer through a push
 * stream. Connection, result, recording and save events are relayed to a single
 * ControllerListener. Audio moves from the recorder's audioDataBufferStore through a coroutine
 * that drains it every 100 ms. isMicrosoftMode is fixed in startStreaming and decides which
 * backend every later send, reconnect and stop uses. In socket mode, recording starts after the
 * socket connects and sending starts after the task-started event.
 */
package com.bridebex.aicard.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.base.MICROSOFT_SERVICE_REGION
import com.bridebex.aicard.base.MICROSOFT_SUBSCRIPTION_KEY
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.utils.microsoft.MicrosoftSpeechFormatAdapter
import com.bridebex.aicard.utils.microsoft.MicrosoftSpeechLanguageMapper
import com.masoudss.lib.WaveformSeekBar
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 实时转写控制器 - phone microphone (TranscriptionAudioRecording) to real-time speech recognition:
 * the DashScope socket (TranscriptionWebSocketClient), or with isGoogle() the Microsoft
 * SpeechRecognizer, whose results are re-encoded in the same JSON by MicrosoftSpeechFormatAdapter.
 * Listener callbacks arrive on the main thread.
 */
class AudioTranscriptionController {
    /**
     * Callbacks are posted to the main thread, with one exception: onSave is called directly on
     * whatever thread the recorder reports from.
     */
    interface ControllerListener {
        fun onConnected()
        fun onTaskStarted()
        fun onRecordingStarted()
        fun onResultGenerated(result: String)
        fun onConnectionClosed(code: Int, reason: String)
        fun onConnectionError(message: String)
        fun onRecordingError(message: String)
        fun onSave(file: File?)
        fun onStreamingStopped()
    }

    companion object {
        @Volatile
        private var instance: AudioTranscriptionController? = null

        fun getInstance(): AudioTranscriptionController =
            instance ?: synchronized(this) {
                instance ?: AudioTranscriptionController().also { instance = it }
            }
    }

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only one listener is kept; assigning a new one replaces the previous listener.
     */
    var controllerListener: ControllerListener? = null

    private val transcriptionSocket = TranscriptionWebSocketClient.getInstance()
    private val audioRecorder = TranscriptionAudioRecording.instance
    private var lifecycle: Lifecycle? = null
    private var wave: WaveformSeekBar? = null
    private var isMicrosoftMode = false
    private var isSending = false
    private var sendJob: Job? = null
    private var microsoftRecognizer: SpeechRecognizer? = null
    private var microsoftPushStream: PushAudioInputStream? = null

    fun startStreaming(lifecycle: Lifecycle, language: String, wave: WaveformSeekBar) {
        this.lifecycle = lifecycle
        this.wave = wave
        isMicrosoftMode = isGoogle()
        // Cancels any earlier send loop, so two loops never drain the same buffer.
        stopSending()
        if (isMicrosoftMode) {
            // There is no handshake on this path, so "connected" is reported immediately.
            mainHandler.post { controllerListener?.onConnected() }
            startRecording()
            startMicrosoftRecognizer(language)
        } else {
            // The listeners are registered before connect, so no early event is missed.
            listenToSocket()
            transcriptionSocket.connect(language)
        }
    }

    /** Opens a new recognition session for the recording that keeps running. */
    fun reconnectWebSocket(language: String) {
        // The recorder is left running. In socket mode the new connection skips startRecording
        // because the recorder is still recording, and the task-started event restarts the send
        // loop.
        stopSending()
        if (isMicrosoftMode) {
            // The old recognizer and its push stream are closed before a new pair is created.
            releaseMicrosoftRecognizer()
            startMicrosoftRecognizer(language)
        } else {
            transcriptionSocket.connect(language)
        }
    }

    private fun listenToSocket() {
        transcriptionSocket.setConnectionListener(object : TranscriptionWebSocketClient.ConnectionListener {
            override fun onConnected() {
                mainHandler.post {
                    controllerListener?.onConnected()
                    if (!audioRecorder.isRecording) startRecording()
                }
            }

            override fun onTaskStarted() {
                mainHandler.post {
                    controllerListener?.onTaskStarted()
                    // Audio is sent only once the server has accepted the task.
                    startSendingAudio()
                }
            }

            override fun onTaskFinished() {}

            override fun onClosed(code: Int, reason: String) {
                mainHandler.post {
                    // The send loop is halted before the listener is told, so any reconnect starts
                    // from a stopped loop.
                    stopSending()
                    controllerListener?.onConnectionClosed(code, reason)
                }
            }

            override fun onError(message: String) {
                mainHandler.post {
                    stopSending()
                    controllerListener?.onConnectionError(message)
                }
            }
        })
        transcriptionSocket.setMessageListener(object : TranscriptionWebSocketClient.MessageListener {
            override fun onResultGenerated(result: String) {
                mainHandler.post { controllerListener?.onResultGenerated(result) }
            }

            override fun onMessage(message: String) {}

            override fun onBinaryMessage(data: okio.ByteString) {}
        })
    }

    private fun startMicrosoftRecognizer(language: String) {
        try {
            val config = SpeechConfig.fromSubscription(MICROSOFT_SUBSCRIPTION_KEY, MICROSOFT_SERVICE_REGION)
            config.speechRecognitionLanguage = MicrosoftSpeechLanguageMapper.toSpeechLocale(language)
            // Recorder bytes are written in unchanged, so they must already be 16 kHz, 16-bit,
            // mono PCM. 100 ms of such audio is 16000 × 2 × 0.1 = 3200 bytes.
            val pushStream = AudioInputStream.createPushStream(AudioStreamFormat.getWaveFormatPCM(16000L, 16, 1))
            val recognizer = SpeechRecognizer(config, AudioConfig.fromStreamInput(pushStream))
            recognizer.recognizing.addEventListener { _, event ->
                val text = event.result?.text.orEmpty()
                // Interim hypotheses are sent as non-final results, which the activity shows as
                // pending text.
                if (text.isNotBlank()) postResult(MicrosoftSpeechFormatAdapter.buildTranscriptionResult(text, false))
            }
            recognizer.recognized.addEventListener { _, event ->
                val result = event.result ?: return@addEventListener
                // Only results with reason RecognizedSpeech and non-blank text become final; other
                // reasons are dropped.
                if (result.reason == ResultReason.RecognizedSpeech && result.text.isNotBlank()) {
                    postResult(MicrosoftSpeechFormatAdapter.buildTranscriptionResult(result.text, true))
                }
            }
            // The end of a session is reported as close code 1000, which the activity handles like
            // a dropped socket.
            recognizer.sessionStopped.addEventListener { _, _ ->
                mainHandler.post { controllerListener?.onConnectionClosed(1000, "微软实时转写已结束") }
            }
            // Stored before launching, so sendAudio and endRecognition can find them.
            microsoftPushStream = pushStream
            microsoftRecognizer = recognizer
            // Without a lifecycle, the recognizer is stored but no streaming task is launched.
            val scope = lifecycle?.coroutineScope ?: return
            scope.launch(Dispatchers.IO) { startMicrosoftStreamingTask(recognizer, this@AudioTranscriptionController) }
        } catch (e: Exception) {
            LogUtils.e("AudioTranscriptionController", "初始化微软实时转写失败: ${e.message}")
            // Setup failures surface as connection errors on the main thread.
            mainHandler.post { controllerListener?.onConnectionError(e.message ?: "初始化微软实时转写失败") }
        }
    }

    private fun postResult(json: String) {
        mainHandler.post { controllerListener?.onResultGenerated(json) }
    }

    private fun startRecording() {
        val lifecycle = lifecycle ?: return
        val wave = wave ?: return
        audioRecorder.startRecording(lifecycle, wave, object : TranscriptionAudioRecording.RecordingCallback {
            override fun onStart() {
                mainHandler.post { controllerListener?.onRecordingStarted() }
            }

            override fun onProgress(isPause: Boolean) {}

            override fun onSave(filePath: File?) {
                // Not posted, so the listener runs on the recorder's thread; the activity moves
                // its save work to IO itself.
                controllerListener?.onSave(filePath)
            }

            override fun onError(message: String) {
                mainHandler.post { controllerListener?.onRecordingError(message) }
            }

            override fun onStop(filePath: String) {}
        })
    }

    /** Sends what the recorder gathered every 100 ms, as long as it records. */
    fun startSendingAudio() {
        // Guards against a second send loop.
        if (isSending) return
        isSending = true
        sendJob = lifecycle?.coroutineScope?.launch(Dispatchers.IO) {
            // Ends when sending is stopped or the recorder stops. delay is also a suspension
            // point, so cancel() ends the loop there.
            while (isSending && audioRecorder.isRecording) {
                val data = drainRecordedAudio()
                if (data.isNotEmpty()) sendAudio(data)
                delay(100)
            }
        }
    }

    private fun sendAudio(data: ByteArray) {
        // Chooses the backend fixed by isMicrosoftMode.
        if (isMicrosoftMode) microsoftPushStream?.write(data) else transcriptionSocket.sendBinaryData(data)
    }

    private fun drainRecordedAudio(): ByteArray {
        val store = audioRecorder.audioDataBufferStore
        // The sum, copy and clear happen while holding the store's monitor. For example, chunks of
        // 3200 and 1600 bytes give a 4800-byte array, with the second chunk at offset 3200.
        synchronized(store) {
            val combined = ByteArray(store.sumOf { it.size })
            var pos = 0
            store.forEach { chunk ->
                System.arraycopy(chunk, 0, combined, pos, chunk.size)
                pos += chunk.size
            }
            store.clear()
            return combined
        }
    }

    private fun stopSending() {
        // The flag is cleared first, so the loop condition fails even before cancellation takes
        // effect.
        isSending = false
        sendJob?.cancel()
        sendJob = null
    }

    /** Stops recording and recognition; the recording is not saved. */
    fun stopStreaming() {
        stopSending()
        audioRecorder.stopRecording()
        endRecognition()
        // Posted after stopping, so the activity pauses its timer.
        mainHandler.post { controllerListener?.onStreamingStopped() }
    }

    /** Stops and saves: the recording becomes a WAV, handed to onSave on the main thread. */
    fun saveStreaming() {
        stopSending()
        // Flushes the audio still buffered, so the last words reach the recognizer before it is
        // stopped.
        val rest = drainRecordedAudio()
        if (rest.isNotEmpty()) sendAudio(rest)
        // The file arrives later through RecordingCallback.onSave.
        audioRecorder.saveRecording()
        endRecognition()
    }

    private fun endRecognition() {
        if (isMicrosoftMode) {
            val recognizer = microsoftRecognizer
            val pushStream = microsoftPushStream
            // The fields are cleared before stopping, so later calls find nothing left to stop.
            microsoftRecognizer = null
            microsoftPushStream = null
            try {
                // Waits at most 1.5 s for the stop; a timeout or failure is ignored.
                recognizer?.stopContinuousRecognitionAsync()?.get(1500, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
            }
            // Closing is delayed 300 ms on the main thread, after the stop request has gone out.
            mainHandler.postDelayed({
                try {
                    pushStream?.close()
                    recognizer?.close()
                } catch (e: Exception) {
                }
            }, 300)
        } else {
            transcriptionSocket.stop()
        }
    }

    /**
     * Closes immediately and ignores errors, then clears both fields so nothing writes to the
     * closed stream.
     */
    private fun releaseMicrosoftRecognizer() {
        try {
            microsoftPushStream?.close()
            microsoftRecognizer?.close()
        } catch (e: Exception) {
        }
        microsoftPushStream = null
        microsoftRecognizer = null
    }
}

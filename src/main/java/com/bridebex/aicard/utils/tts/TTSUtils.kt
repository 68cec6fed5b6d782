/*
 * Wraps a single, process-wide Android TextToSpeech engine that is built lazily on the application
 * context. The engine reports readiness later through onInit, which sets isInitialized and
 * initCompleted. Calls to speak made before that are chained into onInitListener and replayed once
 * init ends. The setters and stop do nothing until the engine is ready. release shuts the engine
 * down and clears the singleton, so the next getInstance builds a fresh engine.
 */
package com.bridebex.aicard.utils.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.util.Log

import com.blankj.utilcode.util.LogUtils

import java.util.Locale

class TTSUtils private constructor(context: Context) : TextToSpeech.OnInitListener {
    /**
     * Passing this as the listener means onInit arrives asynchronously, after construction
     * returns.
     */
    private val tts: TextToSpeech = TextToSpeech(context, this)
    private var isInitialized = false
    private var onInitListener: ((Boolean) -> Unit)? = null
    private var initCompleted = false

    companion object {
        @Volatile
        private var instance: TTSUtils? = null

        fun getInstance(context: Context): TTSUtils {
            // Double-checked locking on the @Volatile instance, so concurrent first calls create
            // only one engine.
            return instance ?: synchronized(this) {
                instance ?: TTSUtils(context.applicationContext).also { instance = it }
            }
        }
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            var result = tts.setLanguage(Locale.getDefault())
            // Any setLanguage result other than missing data or not supported counts as usable,
            // for example a country-level match.
            isInitialized = (result != TextToSpeech.LANG_MISSING_DATA 
                    && result != TextToSpeech.LANG_NOT_SUPPORTED)
            LogUtils.d("TTSUtils", "TTS 初始化成功，语言支持: $isInitialized")
        } else {
            isInitialized = false
            Log.e("TTSUtils", "TTS 初始化失败，状态码: $status")
        }
        // initCompleted lets speak tell "init failed" apart from "init still pending". Clearing
        // the listener afterwards makes queued calls run once.
        initCompleted = true
        onInitListener?.invoke(isInitialized)
        onInitListener = null
    }

    fun setLanguage(locale: Locale): Boolean {
        if (!isInitialized) return false
        val result = tts.setLanguage(locale)
        return result != TextToSpeech.LANG_MISSING_DATA 
                && result != TextToSpeech.LANG_NOT_SUPPORTED
    }

    fun setSpeechRate(rate: Float) {
        if (!isInitialized) return
        tts.setSpeechRate(rate)
    }

    fun setPitch(pitch: Float) {
        if (!isInitialized) return
        tts.setPitch(pitch)
    }

    fun speak(text: String, onInitComplete: ((Boolean) -> Unit)? = null) {
        LogUtils.d("TTSUtils", "speak text = $text, isInitialized = $isInitialized")
        if (text.isBlank()) return

        if (isInitialized) {
            // QUEUE_FLUSH drops whatever is playing. The utterance id is the text's hash, so
            // identical texts share an id.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text.hashCode().toString())
        } else if (initCompleted) {
            onInitComplete?.invoke(false)
        } else {
            // 保存待播放的文本，等待初始化完成
            val previousListener = onInitListener
            // Earlier pending callbacks run first. Each retry then flushes the one before it, so
            // of several texts queued before init, only the last keeps playing.
            onInitListener = { success ->
                previousListener?.invoke(success)
                if (success) {
                    speak(text) // 重试播放
                }
                // 调用外部的回调
                onInitComplete?.invoke(success)
            }
        }
    }


    fun stop() {
        if (isInitialized && tts.isSpeaking) {
            tts.stop()
        }
    }

    fun release() {
        if (isInitialized) {
            tts.stop()
        }
        // shutdown runs even when init failed, releasing the engine in every case.
        tts.shutdown()
        isInitialized = false
        instance = null
    }

    fun isSpeaking(): Boolean {
        return isInitialized && tts.isSpeaking
    }
}

/*
 * Plays one audio source at a time through a single shared MediaPlayer, first halting the waveform
 * view's playback and speech synthesis. playAudio builds a new player and prepares it
 * asynchronously; the prepared callback seeks, starts playback and begins a main-thread loop that
 * reports progress every 100 ms and can cut playback off at endTime. isPrepared gates pause,
 * resume, stop and isPlaying, so those calls do nothing to a player still preparing or already
 * finished. stop cancels the loop and releases the player, and playAudio calls it before building
 * a new one.
 */
package com.bridebex.aicard.utils

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.bridebex.aicard.utils.azure.MicsoftTtsUtil
import com.bridebex.aicard.view.WaveControllerView
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The private constructor means every caller shares the one player and state through instance.
 */
class MediaPlayerUtils private constructor() {

    private var mediaPlayer: MediaPlayer? = null
    private var currentPath: String? = null
    private val handler = Handler(Looper.getMainLooper())
    private var progressRunnable: Runnable? = null
    /**
     * Set true only in the prepared callback and cleared on completion, error, the endTime cut-off
     * and stop, so player calls that need a prepared state are skipped outside that window.
     */
    private var isPrepared = AtomicBoolean(false)

    companion object {
        val instance: MediaPlayerUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MediaPlayerUtils()
        }
    }

    /**
     * 播放音频
     * @param path 音频路径(URL或本地路径)
     * @param startTime 开始时间(毫秒)
     * @param endTime 结束时间(毫秒)
     * @param onProgress 进度回调
     * @param onCompletion 播放完成回调
     */
    fun playAudio(
        path: String,
        startTime: Int = 0,
        endTime: Int = 0,
        onProgress: ((current: Int, total: Int) -> Unit)? = null,
        onCompletion: (() -> Unit)? = null
    ) {
        // Stop any active playback from other components
        WaveControllerView.stopActivePlayback()
        // stop microsoft tts
        MicsoftTtsUtil.stopPlay()
        // stop others
        stop()

        try {
            // The field is assigned before prepareAsync so that a stop() during async preparation
            // still releases this player.
            MediaPlayer().also { mediaPlayer = it }.apply {
                setDataSource(path)
                setOnPreparedListener {
                    isPrepared.set(true)
                    currentPath = path
                    val duration = it.duration
                    onProgress?.invoke(0, duration)

                    // Seeks only inside the track: startTime 5000 on a 3000 ms clip is ignored and
                    // playback starts at 0.
                    if (startTime > 0 && startTime < duration) {
                        it.seekTo(startTime)
                    }

                    it.start()
                    startProgressUpdate(it, endTime, onProgress, onCompletion)
                }
                setOnCompletionListener {
                    stopProgressUpdate()
                    isPrepared.set(false)
                    onCompletion?.invoke()
                }
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener; onCompletion is invoked here instead.
                setOnErrorListener { _, what, extra ->
                    stopProgressUpdate()
                    isPrepared.set(false)
                    onCompletion?.invoke()
                    true
                }
                prepareAsync()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Reached when setDataSource fails; the half-built player is released and neither
            // callback is invoked.
            stop()
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        mediaPlayer?.takeIf { it.isPlaying && isPrepared.get() }?.pause()
    }

    /**
     * 恢复播放
     */
    fun resume() {
        mediaPlayer?.takeIf { !it.isPlaying && isPrepared.get() }?.start()
    }

    /**
     * 停止播放并释放资源
     */
    fun stop() {
        stopProgressUpdate()
        mediaPlayer?.apply {
            // MediaPlayer.stop is skipped before preparation, but reset and release always run so
            // the native player is freed.
            if (isPrepared.get()) stop()
            reset()
            release()
        }
        mediaPlayer = null
        isPrepared.set(false)
    }

    /**
     * 检查是否正在播放
     */
    fun isPlaying(path: String): Boolean {
        // A different path, or a paused or unprepared player, yields false.
        return mediaPlayer?.isPlaying == true && currentPath == path && isPrepared.get()
    }

    /**
     * 开始进度更新
     */
    private fun startProgressUpdate(
        mediaPlayer: MediaPlayer,
        endTime: Int,
        onProgress: ((current: Int, total: Int) -> Unit)?,
        onCompletion: (() -> Unit)?
    ) {
        stopProgressUpdate()
        progressRunnable = object : Runnable {
            override fun run() {
                // While paused, the loop keeps rescheduling itself without reporting, so progress
                // resumes after resume().
                if (mediaPlayer.isPlaying) {
                    val current = mediaPlayer.currentPosition
                    val total = mediaPlayer.duration

                    onProgress?.invoke(current, total)

                    // With endTime 10000, a tick that reads 10040 stops playback and calls
                    // onCompletion without reposting, which ends the loop; endTime 0 plays to the
                    // natural end.
                    if (endTime > 0 && current >= endTime) {
                        mediaPlayer.stop()
                        isPrepared.set(false)
                        onCompletion?.invoke()
                    } else {
                        handler.postDelayed(this, 100)
                    }
                } else {
                    handler.postDelayed(this, 100)
                }
            }
        }
        handler.post(progressRunnable!!)
    }

    /**
     * 停止进度更新
     */
    private fun stopProgressUpdate() {
        // Removing pending callbacks ensures that only one polling loop is ever scheduled on the
        // handler.
        progressRunnable?.let {
            handler.removeCallbacks(it)
            progressRunnable = null
        }
    }
}

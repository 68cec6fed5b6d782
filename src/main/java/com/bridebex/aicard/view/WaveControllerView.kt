/*
 * Plays one local audio file with play, pause, 15-second skips, 1.5x speed and drag-to-seek, and
 * shows a waveform built from the file's bytes. playLocalAudio reads the file on the IO dispatcher
 * and picks a waveform path by format: peaks of 16-bit samples for WAV and unknown data,
 * sine-based curves for OGG. It shows that waveform on the main thread, then prepares a
 * MediaPlayer for the same path. While playing, a main-looper handler redraws progress every 100
 * ms, and drags reach the player through a debounced seek. A companion weak reference marks the
 * playing view, so starting one pauses another.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.WaveControllerLayoutBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.utils.DebounceSeekListener
import com.bridebex.aicard.utils.MediaPlayerUtils
import com.bridebex.aicard.utils.azure.MicsoftTtsUtil
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaveControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Weak reference to the view that last started playback, so a detached view can still be
         * collected. play sets it, while pause, the completion listener and release clear it only
         * while it still points at that same view, so one view stopping cannot unmark another.
         */
        private var activeControllerRef: WeakReference<WaveControllerView>? = null

        /**
         * Pauses the marked view unless it is except, which lets play call this with itself first.
         * Returns quietly when nothing is marked or the marked view has been collected; the paused
         * view then clears the mark through its own identity check.
         */
        fun stopActivePlayback(except: WaveControllerView? = null) {
            val ref = activeControllerRef?.get() ?: return
            if (ref == except) return
            ref.pause()
        }

        private fun setActiveController(controller: WaveControllerView?) {
            // A null controller clears the mark instead of wrapping null in a reference.
            activeControllerRef = controller?.let { WeakReference(it) }
        }
    }

    // 协程作用域（加载音频字节）
    private var coroutineScope: LifecycleCoroutineScope? = null
    /**
     * Job of the running load. A new playLocalAudio cancels it, so a superseded load stops at its
     * next suspension, such as leaving or entering withContext, instead of putting an older file's
     * waveform and player on screen.
     */
    private var loadJob: Job? = null

    // 本地文件播放
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Whether this view treats itself as playing: it decides between pause and play on the button
     * tap and tracks the icon. The progress runnable ignores it and reads the player's own
     * isPlaying.
     */
    private var isPlaying = false // 播放状态标志
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Period of the progress loop: a 60-second file gets about 600 redraws while it plays through.
     */
    private val updateInterval = 100L //进度更新间隔（毫秒）


    // UI绑定
    val binding: WaveControllerLayoutBinding by lazy {
        // Inflated into this view and attached on first access; the init block touches it first,
        // so every later listener and setter finds the child views ready.
        WaveControllerLayoutBinding.inflate(
            LayoutInflater.from(context).cloneInContext(context), this, true
        )
    }

    // 🔧 标识音频是否来自录制（PCM格式）
    internal var isRealTimeSource: Boolean = false

    // 🎵 保存当前音频文件路径（用于检测WAV格式）
    internal var currentAudioPath: String? = null

    // 🎵 音频文件总时长（毫秒），优先于MediaPlayer获取的duration
    internal var totalDurationMsOverride: Int? = null

    init {
        // Runs before the fields declared below it are initialized, so addListener may only
        // register lambdas; those lambdas read debounceSeekListener and progressRunnable when they
        // fire, after construction has finished.
        addListener()
    }

    // 进度更新任务
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // Reposts itself only while the player reports playing, so a pause, completion or stop
            // during a seek ends the loop by itself; pause and completion still remove it to drop
            // a run already queued.
            mediaPlayer?.let { player ->
                if (player.isPlaying) {
                    onProgressUpdate(
                        currentPosition = player.currentPosition,
                        totalDuration = player.duration
                    )
                    // Posting the same runnable again chains the ticks; the chain is begun by
                    // startProgressUpdates.
                    handler.postDelayed(this, updateInterval)
                }
            }
        }
    }

    /**
     * Load callbacks: start fires before reading, success once the waveform is shown, fail on a
     * missing scope, a missing file, a player setup error or an exception escaping the load.
     * release clears these three.
     */
    var onWaveLoadStart: (() -> Unit)? = null
    var onWaveLoadSuccess: (() -> Unit)? = null
    var onWaveLoadFail: ((msg: String) -> Unit)? = null
    /**
     * Receives the formatted total length once the player is prepared, for example 00:01:05 for
     * 65000 ms.
     */
    var onDurationResolved: ((formatted: String) -> Unit)? = null
    var callBack: ((Int) -> Unit)? = null



    private fun addListener() {
        binding.tvStart.text = "00:00:00"
        // Both skips move the player position directly and leave the flag, icon and progress loop
        // as they are; the next tick shows the new position.
        binding.ivStart15.onClick { rewind(15000) }
        binding.ivEnd15.onClick { fastForward(15000) }

        // The tap decision reads the isPlaying flag, not the player, so the flag has to stay in
        // step with play, pause, completion and seeks.
        binding.ivPlay.onClick {
            if (isPlaying) {
                pause()
            } else {
                play()
            }
        }

        binding.ivFast.onClick {
            mediaPlayer?.let { player ->
                try {
                    // Setting a non-zero speed can start a paused player, so the prior state is
                    // recorded and the player is paused again if this call started it.
                    val wasRunning = player.isPlaying
                    player.playbackParams = PlaybackParams().setSpeed(1.5f)//1.5f 倍速
                    if (!wasRunning && player.isPlaying) player.pause()
                } catch (e: Exception) {

                    // A failure to apply the speed only shows a toast; playback state is left
                    // unchanged.
                    SafeToast.show(
                        ActivityUtils.getTopActivity(), context.getString(R.string.un_apply_play_speed)
                    )
                }
            }
        }

        // 拖动进度交给防抖监听器处理
        binding.wave.setOnProgressChangedListener { progress, isDragging, wasPlaying ->
            if (isDragging) {
                // 拖动中：发送到防抖处理器
                LogUtils.e("拖动中的进度: $progress, 是否需要恢复播放: $wasPlaying")
                // During a drag each position goes to the debouncer with no resume request; only
                // the last one within 300 ms reaches the seek.
                debounceSeekListener.onProgressChanged(progress, false)
            } else if (wasPlaying) {
                // 拖动结束且拖动前在播放：发送到防抖处理器，确保最后状态被处理
                LogUtils.e("拖动结束，是否需要恢复播放: $wasPlaying, 当前播放状态: $isPlaying")
                // When a drag ends after playing, the end position is sent again, asking to resume
                // only if the flag still says playing. A drag that began while paused sends
                // nothing on release, because its last drag position is already pending.
                debounceSeekListener.onProgressChanged(
                    progress, wasPlaying && isPlaying // 使用实际的播放状态判断
                )
            }
        }
    }

    // 防抖监听器（拖动结束后300毫秒无操作才执行跳转）
    private val debounceSeekListener =
        DebounceSeekListener(debounceTimeMillis = 300) { progress, needResumePlay ->
            LogUtils.e("最终进度: $progress, 是否需要恢复播放: $needResumePlay")
            // Runs once input has been quiet for 300 ms. It stops playback and the progress loop
            // first so no tick draws the old position, then seeks, then restarts only when asked.
            // Example: duration 200000 ms and progress 25 give a target of 50000 ms.
            mediaPlayer?.let { player ->
                // 暂停当前播放
                isPlaying = false
                handler.removeCallbacks(progressRunnable)
                if (player.isPlaying) {
                    player.pause()
                }

                // 计算目标位置并跳转
                val targetPosition = (player.duration * progress / 100).toInt()
                player.seekTo(targetPosition)

                // 最后才恢复播放状态
                if (needResumePlay && !player.isPlaying) {
                    // Restarting here is how a drag over a playing file resumes; icon, flag and
                    // progress loop are restored together so button and updates agree.
                    player.start()
                    binding.ivPlay.setImageResource(R.mipmap.audio_recording_icon)
                    isPlaying = true
                    startProgressUpdates()
                } else {
                    // Without a resume request the view ends paused at the new position, even if
                    // the player was running when this seek began.
                    binding.ivPlay.setImageResource(R.mipmap.audio_start_icon)
                    isPlaying = false
                }
            }
        }

    /**
     * 设置协程作用域
     */
    fun setCoroutineScope(scope: LifecycleCoroutineScope) {
        // Needed before playLocalAudio, which reports a failure without it. release cancels this
        // scope itself, not only the load job.
        coroutineScope = scope
    }

    // 添加异常处理器
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogUtils.e("音频加载异常: ${throwable.message}")
        // Reports exceptions that escape the load coroutine, which the IO block's own try does not
        // cover, such as ones thrown while setting samples on the main thread; a message-less
        // exception gets the fallback text.
        onWaveLoadFail?.invoke("音频加载失败：${throwable.message ?: "未知错误"}")
    }


    /**
     * Checks preconditions synchronously, resets the UI, then in the coroutine builds samples on
     * IO, shows them and finally prepares the player. A second call cancels the first load, and
     * the player is reset rather than recreated in initMediaPlayer.
     */
    fun playLocalAudio(audioPath: String, isRealTime: Boolean = false) {
        val scope = coroutineScope ?: run {
            onWaveLoadFail?.invoke("协程作用域未初始化")
            return
        }

        // 🔧 设置音频来源标识（true=录制的实时音频）
        isRealTimeSource = isRealTime

        // 🎵 保存音频文件路径（用于后续检测WAV格式）
        currentAudioPath = audioPath

        // The source flag and path above are stored before this check, so a missing file still
        // overwrites the previous values.
        val audioFile = File(audioPath)
        // A directory or absent path fails here, before any UI reset, so the previous waveform
        // stays visible.
        if (!audioFile.exists() || !audioFile.isFile) {
            onWaveLoadFail?.invoke("音频文件不存在")
            SafeToast.show(ActivityUtils.getTopActivity(), "音频文件不存在")
            return
        }

        // 初始化UI状态
        binding.wave.setProgress(0f)
        // Resets end time, icon and flag and stops the progress loop; the player itself is only
        // reset later, in initMediaPlayer.
        binding.tvEnd.text = "00:00:00"
        binding.ivPlay.setImageResource(R.mipmap.audio_start_icon)
        binding.wave.visibility = VISIBLE
        isPlaying = false
        handler.removeCallbacks(progressRunnable)

        onWaveLoadStart?.invoke()

        // Cancels the earlier load before starting this one; the same exception handler reports
        // failures of the new job.
        loadJob?.cancel()
        loadJob = scope.launch(coroutineExceptionHandler) {
            // Reading and waveform building run on the IO dispatcher; every branch below yields
            // either a waveform with a positive value or the 100-point default, so samples is
            // never empty.
            val samples = withContext(Dispatchers.IO) {
                try {
                    // 读取音频文件
                    LogUtils.i("开始处理音频文件: ${audioFile.path}, 文件大小: ${audioFile.length()} bytes")
                    // Reads the whole file into memory once; the waveform paths and the WAV
                    // duration both work from this one array.
                    val audioBytes = audioFile.readBytes()
                    LogUtils.i("音频文件读取完成，字节数: ${audioBytes.size}")

                    // 🎵 预先解析WAV文件头，获取准确的总时长
                    try {
                        // 🔧 只有实时音频(WAV格式)才重新计算时长，其他格式使用MediaPlayer的duration
                        totalDurationMsOverride = if (isRealTimeSource && currentAudioPath?.lowercase(Locale.ROOT)
                                ?.endsWith(".wav") == true
                        ) {
                            // Only a real-time source with a .wav path gets a header-based
                            // duration; every other case stores null so the prepared player's own
                            // duration is used.
                            computeWavDurationMs(audioBytes)
                        } else {
                            null  // 其他格式使用MediaPlayer自带的duration
                        }
                    } catch (e: Exception) {
                        // A parse error is only logged; the field then keeps whatever it held
                        // before this load.
                        LogUtils.e("解析WAV时长失败: ${e.message}")
                    }

                    // 处理波形数据
                    val waveform = processAudioToWaveform(audioBytes)

                    // 验证波形数据
                    LogUtils.i("波形数据处理完成，数据点数量: ${waveform.size}")
                    // An empty or all-zero result is replaced by the default curve, so the view
                    // never shows a flat or empty waveform.
                    if (waveform.any { it > 0 }) {
                        LogUtils.i("波形数据设置完成")
                        waveform
                    } else {
                        LogUtils.w("波形数据为空或全为零，使用默认波形")
                        generateDefaultWaveform()
                    }

                } catch (e: Exception) {
                    // Any read or processing error also falls back to the default curve, so the
                    // success callback below still fires for a file whose bytes gave no waveform.
                    LogUtils.e("波形生成失败: ${e.message}")
                    e.printStackTrace()
                    generateDefaultWaveform()
                }
            }

            // 切换主线程
            withContext(Dispatchers.Main) {
                // Samples are shown and success reported before the player is prepared, so
                // onWaveLoadSuccess does not mean the file is ready to play.
                binding.wave.setSampleFrom(samples)
                LogUtils.i("波形解析完成，初始化 MediaPlayer")
                binding.wave.visibility = VISIBLE
                onWaveLoadSuccess?.invoke()
            }

            // 切换到主线程并初始化播放器
            withContext(Dispatchers.Main) {
                // A separate main-thread step after the waveform; withContext checks for
                // cancellation on entry, so a load superseded in between never touches the player.
                initMediaPlayer(audioPath)
            }
        }
    }

    // 初始化本地播放器
    internal fun initMediaPlayer(path: String) {
        // Creates the player once and resets it on later loads, which returns it to the idle state
        // that setDataSource requires. Any setup exception is reported through onWaveLoadFail and
        // a toast.
        try {
            val player = mediaPlayer
            if (player == null) {
                mediaPlayer = MediaPlayer()
            } else {
                player.reset()
            }
            mediaPlayer?.apply {
                setDataSource(path)
                // Preparation is asynchronous, so tvEnd shows 00:00:00 until the prepared listener
                // below runs.
                prepareAsync()
                setOnPreparedListener { mp ->
                    // 🎵 优先使用之前解析的WAV文件真实时长
                    val duration = totalDurationMsOverride ?: mp.duration

                    // The WAV header duration wins over the player's when it is set. Example:
                    // 65000 ms formats as 00:01:05, which goes both to tvEnd and to
                    // onDurationResolved.
                    val formatted = formatTime(duration)
                    binding.tvEnd.text = formatted
                    onDurationResolved?.invoke(formatted)
                }
                // On completion the view returns to its stopped state: flag false, active mark
                // cleared if it is this view, play icon, progress and start time at zero, and the
                // loop removed.
                setOnCompletionListener {
                    //更新播放状态，重置 UI
                    this@WaveControllerView.isPlaying = false
                    // Compared by identity so completion here never clears a mark that has already
                    // moved to another view.
                    if (activeControllerRef?.get() === this@WaveControllerView) {
                        setActiveController(null)
                    }
                    binding.ivPlay.setImageResource(R.mipmap.audio_start_icon) // 切换为播放图标
                    binding.wave.setProgress(0f)
                    binding.tvStart.text = "00:00:00"
                    handler.removeCallbacks(progressRunnable)
                }
            }
        } catch (e: Exception) {
            LogUtils.e("MediaPlayer 初始化失败: ${e.message}")
            onWaveLoadFail?.invoke("播放器初始化失败：${e.message ?: "未知错误"}")
            SafeToast.show(ActivityUtils.getTopActivity(), "播放器初始化失败")
        }
    }

    // 启动进度更新
    private fun startProgressUpdates() {
        // Starts the loop one interval later rather than at once, so the first redraw comes 100 ms
        // after play or a resumed seek.
        handler.postDelayed(progressRunnable, updateInterval)
    }

    // 进度更新回调
    private fun onProgressUpdate(currentPosition: Int, totalDuration: Int) {
        // Percent progress uses the WAV header duration when set, so bar and end time agree.
        // Example: position 30000 ms over 120000 ms gives 25.
        binding.wave.setProgress(
            currentPosition.toFloat() / (totalDurationMsOverride ?: totalDuration) * 100
        )
        // tvStart shows the player position, for example 30000 ms as 00:00:30.
        binding.tvStart.text = formatTime(currentPosition)
    }

    // 快进操作（15 秒）
    private fun fastForward(milliseconds: Int) {
        mediaPlayer?.apply {
            // Clamped to the duration: at 50000 ms of a 60000 ms file, adding 15000 would give
            // 65000, so it seeks to 60000.
            val newTime = currentPosition + milliseconds
            seekTo(if (newTime > duration) duration else newTime)
        }
    }

    // 快退操作（15 秒）
    private fun rewind(milliseconds: Int) {
        mediaPlayer?.apply {
            // Clamped at zero: at 9000 ms, subtracting 15000 would give -6000, so it seeks to 0.
            val newTime = currentPosition - milliseconds
            seekTo(if (newTime < 0) 0 else newTime)
        }
    }


    // 播放音频
    private fun play() {
        // Before starting, it stops the marked view, the MediaPlayerUtils instance and
        // MicsoftTtsUtil, then marks this view active. An already playing player is left alone, so
        // a repeated call does not start a second progress chain.
        mediaPlayer?.let { player ->
            if (!player.isPlaying) {
                stopActivePlayback(this)
                MediaPlayerUtils.instance.stop()
                MicsoftTtsUtil.stopPlay()
                player.start()
                setActiveController(this)
                binding.ivPlay.setImageResource(R.mipmap.audio_recording_icon) // 切换为暂停图标
                isPlaying = true
                // The progress loop is started here and after a resumed seek; pausing removes it.
                startProgressUpdates()
            }
        }
    }

    // 暂停播放
    fun pause() {
        // Does nothing unless the player is actually playing, so stopActivePlayback and release
        // can call it on an idle view with no effect.
        mediaPlayer?.let { player ->
            if (player.isPlaying) {
                player.pause()
                if (activeControllerRef?.get() === this) {
                    setActiveController(null)
                }
                binding.ivPlay.setImageResource(R.mipmap.audio_start_icon) // 切换为播放图标
                isPlaying = false
                handler.removeCallbacks(progressRunnable)
            }
        }
    }

    // 时间格式化（毫秒转 HH:MM:SS）
    private fun formatTime(milliseconds: Int): String {
        // Integer division drops the milliseconds. Example: 3725999 ms gives 3725 s, that is 1 h,
        // 2 min, 5 s, shown as 01:02:05; hours are not capped at 24.
        val seconds = milliseconds / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs)
    }


    // 将字节转换为整数波形数据
    private fun convert16BitPcmToIntArray(pcmData: ByteArray): IntArray {
        // Rejects empty and odd-length input with an empty array; otherwise it matches
        // processAudioBytes with little-endian order.
        if (pcmData.isEmpty() || pcmData.size % 2 != 0) {
            return intArrayOf()
        }

        val buffer = ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN)
        val sampleCount = pcmData.size / 2

        // 对于较小的音频采样率
        return if (sampleCount <= 1000) {
            // Up to 1000 samples, each becomes its absolute value, so 2000 bytes yield 1000
            // points.
            IntArray(sampleCount) { i ->
                Math.abs(buffer.getShort(i * 2).toInt()) // 处理有符号ShortLittleEndian
            }
        } else {
            // 为大文件降采样
            val targetSize = sampleCount / 100
            // Longer input is cut into blocks of 100 samples and each point is the block's peak.
            // targetSize rounds down, so 1050 samples give 10 points and the last 50 samples are
            // not drawn.
            IntArray(targetSize) { i ->
                var max = 0
                val start = i * 100
                val end = minOf(start + 100, sampleCount)
                for (j in start until end) {
                    val sample = Math.abs(buffer.getShort(j * 2).toInt())
                    if (sample > max) max = sample
                }
                max
            }
        }
    }

    /**
     * 释放所有资源
     */
    fun release() {
        // Stops playback, cancels the shared scope and the debouncer, frees the player and clears
        // the waveform and callbacks; every error on the way is only logged, so the caller sees no
        // exception.
        try {
            LogUtils.i("WaveControllerView release() called")

            // 停止播放
            pause()

            // 取消所有协程
            coroutineScope?.cancel("Activity destroyed")
            // Runs after the scope cancel; coroutineScope is then nulled, so a later
            // playLocalAudio reports a missing scope until setCoroutineScope is called again.
            debounceSeekListener.release()
            coroutineScope = null

            // 释放播放器资源
            mediaPlayer?.let {
                try {
                    // stop is called only while playing; release frees the native player either
                    // way, and nulling the field below turns later taps and seeks into no-ops.
                    if (it.isPlaying) {
                        it.stop()
                    }
                    it.release()
                    LogUtils.i("MediaPlayer released successfully")
                } catch (e: Exception) {
                    LogUtils.e("Error releasing MediaPlayer: ${e.message}")
                }
            }
            mediaPlayer = null

            // 清除Handler消息
            handler.removeCallbacksAndMessages(null)

            // 清除波形数据
            try {
                // An empty sample array and zero progress leave the view blank until the next
                // load.
                binding.wave.setSampleFrom(intArrayOf())
                binding.wave.setProgress(0f)
                LogUtils.i("Waveform data cleared")
            } catch (e: Exception) {
                LogUtils.e("Error clearing waveform: ${e.message}")
            }

            // 清除回调引用
            onWaveLoadStart = null
            onWaveLoadSuccess = null
            onWaveLoadFail = null

            // Flag and mark are reset again here because pause only clears them when the player
            // was actually playing.
            isPlaying = false
            if (activeControllerRef?.get() === this) {
                setActiveController(null)
            }

            LogUtils.i("WaveControllerView release completed")
        } catch (e: Exception) {
            LogUtils.e("Exception in release(): ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 处理序列化字节数据并生成波形
     * @param audioBytes 序列化音频字节数据
     * @return 可用的波形样本数据
     */
    internal fun processAudioToWaveform(audioBytes: ByteArray): IntArray {
        // 基础校验
        if (audioBytes.isEmpty()) {
            LogUtils.w("音频数据为空")
            return generateDefaultWaveform()
        }

        // Picks a waveform path in this order: a real-time .wav file skips a fixed 44-byte header;
        // otherwise RIFF/WAVE marks lead to a data-chunk search; OGG marks go to a synthetic
        // generator; anything else is read as raw 16-bit samples. Any exception yields the default
        // curve.
        return try {

            // 🔧 实时音频(WAV格式,录制的音频)特殊处理
            if(isRealTimeSource){
                // The return inside let leaves processAudioToWaveform itself, so a real-time .wav
                // path never reaches the mark checks. Files of 44 bytes or fewer are processed
                // whole.
                currentAudioPath?.let {
                    if( it.lowercase(Locale.ROOT).endsWith(".wav")==true){
                        val pcmData = if (audioBytes.size > 44) audioBytes.copyOfRange(
                            44, audioBytes.size
                        ) else audioBytes
                        return processAudioBytes(pcmData, ByteOrder.LITTLE_ENDIAN)

                    }
                }
            }


            // 魔术字检测
            val isWav = audioBytes.size >= 12 && String(
                audioBytes.copyOfRange(0, 4), Charsets.UTF_8
            ) == "RIFF" && String(audioBytes.copyOfRange(8, 12), Charsets.UTF_8) == "WAVE"

            // Both checks read leading bytes as text; WAV also needs the form type at bytes 8 to
            // 12, and files shorter than these headers count as neither.
            val isOgg = audioBytes.size >= 4 && String(
                audioBytes.copyOfRange(0, 4), Charsets.UTF_8
            ) == "OggS"

            // 检查OGG文件中的OpusHead标识
            val opusHeadTag = if (isOgg && audioBytes.size >= 40) {
                // Reads the eight bytes at offset 28, where the first packet begins when the first
                // Ogg page has one segment; an Opus identification header starts there. Files
                // under 40 bytes skip the check.
                String(audioBytes.copyOfRange(28, 36), Charsets.UTF_8)
            } else ""
            val hasOpusHead = isOgg && opusHeadTag == "OpusHead"

            if (!isWav) {
                LogUtils.i("音频格式检测: WAV格式=$isWav, OGG格式=$isOgg, OpusHead标识='$opusHeadTag', 文件大小=${audioBytes.size} bytes")
            }

            when {
                // WAV格式处理
                isWav -> {
                    LogUtils.i("检测到WAV格式音频，跳过WAV头处理PCM数据")

                    // 动态定位 PCM 数据起始位置
                    val dataOffset = findWavDataOffset(audioBytes)
                    LogUtils.i("WAV数据偏移量: $dataOffset, 文件大小: ${audioBytes.size}")

                    // If the data offset is at or past the end, the whole file, header included,
                    // is processed as samples.
                    val pcmData = if (audioBytes.size > dataOffset) {
                        audioBytes.copyOfRange(dataOffset, audioBytes.size)
                    } else {
                        audioBytes
                    }

                    LogUtils.i("PCM数据大小: ${pcmData.size}")

                    // 16-bit 小端序处理
                    val waveform = processAudioBytes(pcmData, ByteOrder.LITTLE_ENDIAN)
                    LogUtils.i("WAV波形处理完成，数据点数量: ${waveform.size}, 最大值: ${waveform.maxOrNull()}, 最小值: ${waveform.minOrNull()}")
                    waveform
                }
                // OGG格式处理
                isOgg -> {
                    if (hasOpusHead) {
                        LogUtils.i("检测到Opus编码的OGG格式音频，使用Opus专用波形生成算法")
                        generateWaveformFromOpusOggData(audioBytes)
                    } else {
                        LogUtils.i("检测到OGG格式音频，使用OGG波形生成算法")
                        generateWaveformFromOggData(audioBytes)
                    }
                }
                // 其他格式处理（改进的PCM尝试）
                else -> {
                    LogUtils.i("检测到未知格式音频，尝试作为PCM处理")

                    // 同时尝试小端序和大端序，选择更好的结果
                    val waveformLittle = processAudioBytes(audioBytes, ByteOrder.LITTLE_ENDIAN)
                    // Unknown data is read in both byte orders, since nothing in it says which
                    // applies.
                    val waveformBig = processAudioBytes(audioBytes, ByteOrder.BIG_ENDIAN)

                    // 计算哪个结果的动态范围更大（通常更好）
                    val rangeLittle =
                        (waveformLittle.maxOrNull() ?: 0) - (waveformLittle.minOrNull() ?: 0)
                    val rangeBig = (waveformBig.maxOrNull() ?: 0) - (waveformBig.minOrNull() ?: 0)

                    // The order whose values spread wider wins, and a tie picks big-endian.
                    // Example: ranges of 8900 little-endian against 2950 big-endian keep the
                    // little-endian result.
                    if (rangeLittle > rangeBig) waveformLittle else waveformBig
                }
            }
        } catch (e: Exception) {
            LogUtils.e("音频波形处理失败: ${e.message}")
            generateDefaultWaveform()
        }
    }

    /**
     * 动态定位 WAV 文件的 PCM 数据起始位置
     */
    private fun findWavDataOffset(audioBytes: ByteArray): Int {
        // 使用默认44字节，因为这是标准WAV格式的典型偏移量
        if (audioBytes.size < 44) {
            // Files under 44 bytes get 44 back; the caller then finds no data past the offset and
            // processes the whole array.
            return 44 // 即使文件太小也返回默认值
        }

        // 尝试使用默认偏移量
        val defaultOffset = 44
        // 1. 优先尝试标准 WAV 解析（"data" 在 chunk 头）
        var offset = 12 // 跳过 "RIFF" + 文件大小 + "WAVE"
        // Walks chunks from byte 12, each an id and a little-endian size followed by its body.
        // Example: a 16-byte fmt chunk at 12 moves the walk to 36, and a data chunk there returns
        // 44. Without a data chunk the default 44 is returned.
        while (offset + 8 <= audioBytes.size) {
            val chunkId = String(audioBytes.copyOfRange(offset, offset + 4), Charsets.UTF_8)
            val chunkSize =
                ByteBuffer.wrap(audioBytes, offset + 4, 4).order(ByteOrder.LITTLE_ENDIAN).int

            if (chunkId == "data") {
                return offset + 8 // 返回 chunk 头(8字节)后的起始位置
            }
            offset += 8 + chunkSize // 跳过整个 chunk
        }
        return defaultOffset // 如果找不到data，返回默认值
    }

    /**
     * 从 OGG 音频字节数据生成波形
     * OGG 是压缩格式，需要先解码为 PCM 再生成波形
     */
    private fun generateWaveformFromOggData(oggBytes: ByteArray): IntArray {
        // 使用 MediaPlayer 进行临时解码来分析波形：
        // 将字节数据写入临时文件，然后使用 MediaPlayer 加载并分析

        // 将字节数据写入临时文件
        val tempFile = File.createTempFile("temp_audio", ".ogg")
        // The bytes go to a temporary file because the player is given a path; finally deletes it
        // whether decoding succeeds or not. If writing or the player route throws, a curve from
        // byte statistics is used instead.
        return try {
            // 写入 OGG 字节数据到临时文件
            FileOutputStream(tempFile).use { fos ->
                fos.write(oggBytes)
            }

            // 使用 MediaPlayer 分析 OGG 文件波形
            decodeOggToPcmWaveform(tempFile.absolutePath)
        } catch (e: Exception) {
            LogUtils.e("OGG波形数据生成失败: ${e.message}")
            // 如果解码失败，尝试使用简单的特征分析
            generateWaveformFromOggDataFeatures(oggBytes)
        } finally {
            // 清理临时文件
            tempFile.delete()
        }
    }

    /**
     * 使用 MediaPlayer 解码 OGG 文件并分析波形
     */
    private fun decodeOggToPcmWaveform(filePath: String): IntArray {
        // A throwaway player only supplies the duration; no samples are decoded. The curve comes
        // from duration and file size, and finally releases the player even on the early return.
        val mediaPlayer = MediaPlayer()
        return try {
            mediaPlayer.setDataSource(filePath)
            mediaPlayer.prepare()

            val totalDuration = mediaPlayer.duration
            // A zero or negative duration gives the default curve.
            if (totalDuration <= 0) {
                LogUtils.w("音频时长无效: $totalDuration ms")
                return generateDefaultWaveform()
            }

            // 获取音频文件信息用于波形生成
            val audioFile = File(filePath)
            val fileSize = audioFile.length()

            // 估算 PCM 数据大小 (按每秒 88200 字节估算)
            val estimatedPcmSize = 88200 * totalDuration / 1000

            // The PCM estimate counts 88200 bytes per second, so 10000 ms gives 882000; it feeds
            // the compression ratio in the generator.
            LogUtils.i("OGG音频解码: 时长=${totalDuration}ms, 文件大小=${fileSize}bytes, 估算PCM=${estimatedPcmSize}bytes")

            // 使用混合策略生成真实波形
            // 基本策略：根据音频特征生成有意义的波形
            generateRealisticWaveformFromAudioFeatures(totalDuration, fileSize, estimatedPcmSize)

        } catch (e: Exception) {
            LogUtils.e("OGG音频解码失败: ${e.message}")
            generateDefaultWaveform()
        } finally {
            mediaPlayer.release()
        }
    }

    /**
     * 从 OGG 数据特征生成波形（备用方案）
     */
    private fun generateWaveformFromOggDataFeatures(oggBytes: ByteArray): IntArray {
        // Builds 100 points from unsigned byte statistics of the compressed data: byte range sets
        // the amplitude, variance the frequency, plus small random noise. Example: bytes spanning
        // 0..255 give range 255 and amplitude 255/128, about 1.99.
        val waveform = IntArray(100)

        // 简单分析 OGG 数据的统计特征来生成有代表性的波形
        var sum = 0.0
        var sumSq = 0.0
        var max = 0
        var min = 255

        for (byte in oggBytes) {
            val value = byte.toInt() and 0xFF // 转换为无符号
            sum += value
            sumSq += value * value
            if (value > max) max = value
            if (value < min) min = value
        }

        val mean = sum / oggBytes.size
        val variance = (sumSq / oggBytes.size) - (mean * mean)
        val range = max - min

        // 根据统计特征生成波形
        val baseAmplitude = (range / 128.0).coerceIn(0.1, 2.0)
        // Variance is divided by 500 and kept in 0.5..3.0, then 1.0 is added, so the frequency
        // lies in 1.5..4.0.
        val frequency = (variance / 500.0).coerceIn(0.5, 3.0) + 1.0
        val noiseLevel = 0.05

        for (i in waveform.indices) {
            val t = i.toDouble() / waveform.size * PI

            // 基于统计特征生成波形
            val value = (
                    baseAmplitude * 0.6 * sin(2 * t * frequency) +
                            baseAmplitude * 0.3 * sin(4 * t * frequency) +
                            baseAmplitude * 0.1 * sin(8 * t * frequency) +
                            (Math.random() - 0.5) * noiseLevel // 添加噪声
                    ) * 800 + 1000

            // The sum is scaled by 800 around 1000 and clamped to 0..2000.
            waveform[i] = value.toInt().coerceIn(0, 2000)
        }

        return waveform
    }

    /**
     * 从 Opus 编码的 OGG 音频字节数据生成波形
     */
    private fun generateWaveformFromOpusOggData(oggBytes: ByteArray): IntArray {
        // 使用 MediaPlayer 进行临时解码来分析波形：
        // 将字节数据写入临时文件，然后使用 MediaPlayer 加载并分析

        // 将字节数据写入临时文件
        val tempFile = File.createTempFile("temp_opus", ".ogg")
        // Same temporary-file pattern as the plain OGG path, but the player is released in its own
        // finally and any failure goes straight to the default curve.
        return try {
            // 写入 OGG 字节数据到临时文件
            FileOutputStream(tempFile).use { fos ->
                fos.write(oggBytes)
            }

            // 使用 MediaPlayer 分析 Opus OGG 文件波形
            val mediaPlayer = MediaPlayer()
            try {
                decodeOpusWaveform(mediaPlayer, tempFile)
            } finally {
                mediaPlayer.release()
            }
        } catch (e: Exception) {
            LogUtils.e("Opus波形数据生成失败: ${e.message}")
            // 如果失败，使用默认波形
            generateDefaultWaveform()
        } finally {
            // 清理临时文件
            tempFile.delete()
        }
    }

    /**
     * 使用 MediaPlayer 解码 Opus 编码的 OGG 文件并分析波形
     */
    private fun decodeOpusWaveform(mediaPlayer: MediaPlayer, audioFile: File): IntArray {
        // As in decodeOggToPcmWaveform, the prepared player only supplies the duration. The PCM
        // size is estimated for 16000 Hz, 16-bit mono, multiplied in Long before narrowing to Int.
        return try {
            mediaPlayer.setDataSource(audioFile.absolutePath)
            LogUtils.i("开始准备Opus音频解码...")
            mediaPlayer.prepare()
            LogUtils.i("Opus音频准备完成")

            val totalDuration = mediaPlayer.duration
            LogUtils.i("Opus音频时长获取: ${totalDuration} ms")
            if (totalDuration <= 0) {
                LogUtils.w("Opus音频时长无效: $totalDuration ms")
                return generateDefaultWaveform()
            }

            LogUtils.i("MediaPlayer状态: isPlaying=${mediaPlayer.isPlaying}, duration=${mediaPlayer.duration}ms")

            // 获取音频文件信息用于波形生成
            val fileSize = audioFile.absolutePath.let { File(it).length() }

            // 估算 PCM 数据大小
            // 参数: 16000 Hz, 16-bit, 单声道
            val sampleRate = 16000
            val channels = 1
            val bytesPerSample = 2
            val estimatedPcmSize =
                (sampleRate.toLong() * channels * bytesPerSample * totalDuration / 1000).toInt()
            LogUtils.i("Opus音频参数确认: 采样率=$sampleRate Hz, 声道数=$channels, 估算PCM大小=$estimatedPcmSize bytes")

            LogUtils.i("Opus音频解码: 时长=${totalDuration}ms, 文件大小=${fileSize}bytes, 估算PCM=${estimatedPcmSize}bytes")

            // 使用Opus压缩特征生成真实波形
            val compressionRatio = if (estimatedPcmSize > 0) {
                // Ratio of file size to estimated PCM size. Example: 10000 ms gives 320000
                // estimated bytes, and a 32000-byte file gives 0.1.
                fileSize.toDouble() / estimatedPcmSize
            } else {
                1.0
            }

            // Complexity is 4 divided by the ratio, kept within 2.5..8.0: ratio 0.1 gives 40 and
            // is cut to 8.0, ratio 1.0 gives 4.0. The duration factor divides by 30000 ms within
            // 0.2..4.0, so 10000 ms gives about 0.33.
            val uncappedComplexity = 4.0 / compressionRatio
            val complexity = uncappedComplexity.coerceIn(2.5, 8.0)
            val durationFactor = (totalDuration.toDouble() / 30000.0).coerceIn(0.2, 4.0)

            LogUtils.i("Opus音频特征: 压缩比=${compressionRatio}, 复杂度=${complexity}, 时长因子=${durationFactor}")

            // 详细Opus波形生成参数日志
            LogUtils.i("Opus音频详细分析: 文件大小=${fileSize}bytes, 估算PCM=${estimatedPcmSize}bytes")
            LogUtils.i("压缩比分析: ${fileSize} / ${estimatedPcmSize} = ${compressionRatio}")
            LogUtils.i("复杂度计算: 4.0 / ${compressionRatio} = ${uncappedComplexity}, 最终复杂度=${complexity}")

            // A NaN or infinite ratio returns the default curve instead of a synthesized one.
            if (compressionRatio.isNaN() || compressionRatio.isInfinite()) {
                LogUtils.w("压缩比计算异常，使用默认值")
                return generateDefaultWaveform()
            }

            // 基于精确计算的参数生成真实波形
            LogUtils.i(
                "Opus音频详细特征: 时长=${totalDuration}ms, 文件大小=${fileSize}bytes, 估算PCM=${estimatedPcmSize}bytes"
            )
            LogUtils.i("Opus音频压缩比=$compressionRatio, 复杂度=$complexity, 时长因子=$durationFactor")
            LogUtils.i("最终波形生成参数: pointCount=100, 目标范围=300-1700")

            LogUtils.i("调用波形生成器，使用Opus专用复杂度参数: $complexity")
            // Calls the four-argument overload, which clamps the complexity again, to 2.0..8.0.
            val waveform = generateRealisticWaveformFromAudioFeatures(
                duration = totalDuration,
                fileSize = fileSize,
                estimatedPcmSize = estimatedPcmSize,
                customComplexity = complexity // 传入Opus专用的复杂度参数
            )

            LogUtils.i("Opus波形生成完成，数据点数量: ${waveform.size}")
            val minValue = waveform.minOrNull() ?: 0
            val maxValue = waveform.maxOrNull() ?: 0
            LogUtils.i("Opus波形幅度范围: min=$minValue, max=$maxValue, range=${maxValue - minValue}")
            return waveform

        } catch (e: Exception) {
            LogUtils.e("Opus音频解码失败: ${e.message}")
            generateDefaultWaveform()
        }
    }

    /**
     * 基于音频特征生成真实的波形数据
     * @param duration 音频时长(ms)
     * @param fileSize 音频文件大小
     * @param estimatedPcmSize 估算的PCM数据大小
     */
    private fun generateRealisticWaveformFromAudioFeatures(
        duration: Int, fileSize: Long, estimatedPcmSize: Int
    ): IntArray {
        // Builds 100 synthetic points from duration, file size and PCM estimate: five sine terms,
        // a fade-in, fade-out and mid boost, plus random noise and peaks, so two calls with the
        // same input give different arrays.
        val waveform = IntArray(100)

        // 基于音频特征分析压缩比并调整波形特征
        val compressionRatio = if (estimatedPcmSize > 0) {
            fileSize.toDouble() / estimatedPcmSize
        } else {
            1.0
        }

        // Complexity is the inverse ratio within 0.1..5.0: 88200 bytes against 882000 estimated
        // give ratio 0.1, inverse 10, cut to 5.0. Duration 10000 ms gives a duration factor of
        // about 0.33.
        val complexityFactor = (1.0 / compressionRatio).coerceIn(0.1, 5.0) // 压缩比越小，复杂度越高
        val durationFactor = (duration / 30000.0).coerceIn(0.1, 3.0) // 根据时长调整

        LogUtils.i("音频特征: 压缩比=$compressionRatio, 复杂度=$complexityFactor, 时长因子=$durationFactor")

        // 基于音频特征生成波形
        for (i in waveform.indices) {
            // t runs from 0 to 0.99π across the 100 points, index i sitting at i·π/100.
            val t = i.toDouble() / waveform.size * PI

            // 基础波形特征
            val baseFrequency = 3.0 * durationFactor
            val harmonicFreq1 = 6.0 * complexityFactor
            val harmonicFreq2 = 12.0 * complexityFactor
            val harmonicFreq3 = 18.0 * complexityFactor
            val harmonicFreq4 = 24.0 * complexityFactor

            // 叠加多个正弦波
            val harmonic1 = sin(t * baseFrequency) * 0.8
            val harmonic2 = sin(t * harmonicFreq1) * 0.5
            val harmonic3 = sin(t * harmonicFreq2) * 0.3
            val harmonic4 = sin(t * harmonicFreq3) * 0.2
            val harmonic5 = sin(t * harmonicFreq4) * 0.1

            // 添加音频的典型特征：动态范围变化
            val envelope = when {
                // Envelope: points 0..4 ramp up from 0, points above 95 ramp down (index 96 gives
                // 0.8), points around 30..70 are boosted to 1.2, and the rest use 1.0.
                t < 0.05 * PI -> (t / (0.05 * PI))
                t > PI * 0.95 -> ((PI - t) / (0.05 * PI))
                t in (PI * 0.3)..(PI * 0.7) -> 1.2
                else -> 1.0
            }

            // 添加轻微的有机噪声
            val lightNoise = (Math.random() - 0.5) * 0.25 * complexityFactor

            // 偶尔添加音频峰值（模拟鼓点等）
            val peak =
                if (Math.random() < 0.1 * complexityFactor) (Math.random() - 0.5) * 0.4 else 0.0

            val amplitude = harmonic1 + harmonic2 + harmonic3 + harmonic4 + harmonic5

            // The sum is clamped to ±1.2, scaled by 900 around 1000, giving -80..2080, and then
            // cut to 200..1800 for display.
            val value = (amplitude * envelope + lightNoise + peak).coerceIn(-1.2, 1.2) * 900 + 1000

            waveform[i] = value.toInt().coerceIn(200, 1800)
        }

        val minValue = waveform.minOrNull() ?: 0
        val maxValue = waveform.maxOrNull() ?: 0
        LogUtils.i("波形生成完成 - 最终波形范围: min=$minValue, max=$maxValue, 幅度变化=${maxValue - minValue}")

        return waveform
    }

    /**
     * 自定义波形生成（直接接受Opus复杂度参数）
     */
    private fun generateRealisticWaveformFromAudioFeatures(
        duration: Int, fileSize: Long, estimatedPcmSize: Int, customComplexity: Double
    ): IntArray {
        // Same construction with a caller-supplied complexity clamped to 2.0..8.0, a duration
        // factor in 0.2..4.0, larger harmonic weights, a 1.3 mid boost and more noise and peaks;
        // the compression ratio here only goes to the log.
        val waveform = IntArray(100)

        LogUtils.i(
            "开始生成波形 - 输入参数: duration=$duration ms, fileSize=$fileSize bytes, " + "estimatedPcmSize=$estimatedPcmSize bytes, customComplexity=$customComplexity"
        )

        // 基于音频特征分析压缩比并调整波形特征
        val compressionRatio = if (estimatedPcmSize > 0) {
            fileSize.toDouble() / estimatedPcmSize
        } else {
            1.0
        }

        // 使用传入的自定义复杂度参数
        val complexityFactor = customComplexity.coerceIn(2.0, 8.0) // 允许复杂度参数传递，但限制在合理范围内
        val durationFactor = (duration / 30000.0).coerceIn(0.2, 4.0) // 时长因子范围

        LogUtils.i(
            "音频特征计算: 压缩比=$compressionRatio, 复杂度=$complexityFactor, " + "时长因子=$durationFactor"
        )

        // 基于音频特征生成更丰富的波形
        for (i in waveform.indices) {
            val t = i.toDouble() / waveform.size * PI

            // 基础波形特征
            val baseFrequency = 3.0 * durationFactor
            val harmonicFreq1 = 6.0 * complexityFactor
            val harmonicFreq2 = 12.0 * complexityFactor
            val harmonicFreq3 = 18.0 * complexityFactor
            val harmonicFreq4 = 24.0 * complexityFactor

            // 叠加多个正弦波
            val harmonic1 = sin(t * baseFrequency) * 0.8
            val harmonic2 = sin(t * harmonicFreq1) * 0.6
            val harmonic3 = sin(t * harmonicFreq2) * 0.4
            val harmonic4 = sin(t * harmonicFreq3) * 0.3
            val harmonic5 = sin(t * harmonicFreq4) * 0.2

            // 添加音频的典型特征：动态范围变化
            val envelope = when {
                t < 0.05 * PI -> (t / (0.05 * PI))
                t > PI * 0.95 -> ((PI - t) / (0.05 * PI))
                t in (PI * 0.3)..(PI * 0.7) -> 1.3  // 增强峰值对比度
                else -> 1.0
            }

            // 添加有机噪声
            val organicNoise = (Math.random() - 0.5) * 0.3 * complexityFactor

            // 添加音频峰值（模拟鼓点等）
            val peak =
                if (Math.random() < 0.15 * complexityFactor) (Math.random() - 0.5) * 0.5 else 0.0

            val amplitude = harmonic1 + harmonic2 + harmonic3 + harmonic4 + harmonic5

            // Clamped to ±1.5 and scaled by 800 around 1000, giving -200..2200, then cut to
            // 200..1800.
            val value = (amplitude * envelope + organicNoise + peak).coerceIn(-1.5, 1.5) * 800 + 1000

            waveform[i] = value.toInt().coerceIn(200, 1800)
        }

        val minValue = waveform.minOrNull() ?: 0
        val maxValue = waveform.maxOrNull() ?: 0
        LogUtils.i("波形生成完成 - 最终波形范围: min=$minValue, max=$maxValue, 幅度变化=${maxValue - minValue}")

        return waveform
    }

    /**
     * 检测音频类型特征
     */
    private fun detectAudioType(
        duration: Int, fileSize: Long, estimatedPcmSize: Int, complexityFactor: Double
    ): String {
        // Classifies by thresholds on ratio, complexity and duration. Example: ratio 0.5,
        // complexity 2.0 and 10000 ms match the first case and give voice; ratio 0.8, complexity
        // 1.0 and 20000 ms give environment.
        val compressionRatio = if (estimatedPcmSize > 0) {
            fileSize.toDouble() / estimatedPcmSize
        } else {
            1.0
        }

        return when {
            // 语音类型: 压缩比适中，复杂度中等，时长较短
            compressionRatio in 0.3..0.7 && complexityFactor in 1.0..3.0 && duration in 5000..30000 -> "voice"
            // 环境音: 压缩比较高，复杂度较低，时长较长
            compressionRatio > 0.7 && complexityFactor < 1.5 && duration > 10000 -> "environment"
            // 混合音频: 其他情况
            else -> "mixed"
        }
    }

    /**
     * 生成语音波形特征
     */
    private fun generateVoiceWaveform(position: Double, complexity: Double, baseFreq: Double): Double {
        // Sum of four sines over position·π with weights 0.8, 0.5, 0.3 and 0.2, so the result
        // stays within ±1.8.
        val t = position * PI

        // 语音特征：低频调制 + 中频载波 + 少量谐波
        val fundamental = sin(t * 2.0 * baseFreq) * 0.8  // 基频（语音韵律）
        val formant1 = sin(t * 4.0 * complexity) * 0.5   // 共振峰1
        val formant2 = sin(t * 8.0 * complexity) * 0.3   // 共振峰2
        val formant3 = sin(t * 16.0 * complexity) * 0.2  // 共振峰3

        return fundamental + formant1 + formant2 + formant3
    }

    /**
     * 生成环境音波形特征
     */
    private fun generateEnvironmentWaveform(position: Double, complexity: Double, baseFreq: Double): Double {
        // Three sines with weights 0.6, 0.3 and 0.2, bounded by ±1.1.
        val t = position * PI

        // 环境音：较少的谐波
        val lowFreq = sin(t * 1.5 * baseFreq) * 0.6      // 低频基础
        val midFreq = sin(t * 3.0 * complexity) * 0.3     // 中频特征
        val highFreq = sin(t * 6.0 * complexity) * 0.2    // 高频成分

        return lowFreq + midFreq + highFreq
    }

    /**
     * 生成混合音频波形特征
     */
    private fun generateMixedWaveform(position: Double, complexity: Double, baseFreq: Double): Double {
        // Four sines with weights 0.7, 0.4, 0.25 and 0.15, bounded by ±1.5.
        val t = position * PI

        // 混合特征：语音和环境音的组合
        val voiceComponent = sin(t * 2.0 * baseFreq) * 0.7
        val textureComponent = sin(t * 4.0 * complexity) * 0.4
        val detailComponent = sin(t * 8.0 * complexity) * 0.25
        val highComponent = sin(t * 12.0 * complexity) * 0.15

        return voiceComponent + textureComponent + detailComponent + highComponent
    }

    /**
     * 分析 OGG 音频文件的振幅特征
     */
    private fun analyzeOggAudioAmplitude(filePath: String): IntArray {
        // 目前使用 decodeOggToPcmWaveform 的结果
        return decodeOggToPcmWaveform(filePath)
    }

    /**
     * 处理音频字节数据，将其转换为波形采样
     * @param bytes 音频字节数据
     * @param byteOrder 字节顺序（大端或小端）
     * @return 波形采样数组
     */
    private fun processAudioBytes(bytes: ByteArray, byteOrder: ByteOrder): IntArray {
        // Reads signed 16-bit samples in the given order and keeps absolute values; an odd
        // trailing byte is ignored. Up to 1000 samples map one-to-one; longer input keeps the peak
        // of each 100-sample block and drops a final partial block, so 2550 samples give 25
        // points.
        val buffer = ByteBuffer.wrap(bytes).order(byteOrder)
        val sampleCount = bytes.size / 2

        return if (sampleCount <= 1000) {
            IntArray(sampleCount) { i ->
                Math.abs(buffer.getShort(i * 2).toInt())
            }
        } else {
            val targetSize = sampleCount / 100
            IntArray(targetSize) { i ->
                var maxSample = 0
                val start = i * 100
                val end = minOf(start + 100, sampleCount)
                for (j in start until end) {
                    val sample = Math.abs(buffer.getShort(j * 2).toInt())
                    if (sample > maxSample) maxSample = sample
                }
                maxSample
            }
        }
    }

    /**
     * 生成默认波形数据（备用方案）
     */
    internal fun generateDefaultWaveform(): IntArray {
        // 100 points of 1000 + 1000·sin(i·π/10): one cycle every 20 points between 0 and 2000, so
        // index 5 gives 2000 and index 15 gives 0.
        val waveform = IntArray(100)
        val amplitude = 1000 // 默认振幅幅度
        val frequency = PI / 10 // 默认频率

        for (i in waveform.indices) {
            val t = i * frequency
            val amplitude2 = amplitude * sin(t)
            waveform[i] = (amplitude + amplitude2).toInt()
        }

        return waveform
    }

    /**
     * 解析 WAV 文件总时长（毫秒）
     */
    internal fun computeWavDurationMs(audioBytes: ByteArray): Int? {
        // Returns null for input under 44 bytes, missing RIFF/WAVE marks, no data chunk or a
        // non-positive data size; format values default to 16000 Hz, mono, 16-bit when no fmt
        // chunk precedes data.
        val minHeader = 44
        if (audioBytes.size < minHeader) return null

        val riffId = String(audioBytes.copyOfRange(0, 4), Charsets.UTF_8)
        val waveId = String(audioBytes.copyOfRange(8, 12), Charsets.UTF_8)
        if (riffId != "RIFF" || waveId != "WAVE") return null

        var offset = 12
        var sampleRate = 16000
        var channelCount = 1
        var bitsPerSample = 16
        var dataSize = 0

        // Same chunk walk as findWavDataOffset, stopping at data; the fmt body is read only when
        // its first 16 bytes are present.
        while (offset + 8 <= audioBytes.size) {
            val chunkId = String(audioBytes.copyOfRange(offset, offset + 4), Charsets.UTF_8)
            val chunkSize = ByteBuffer.wrap(audioBytes, offset + 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
            val chunkDataOffset = offset + 8

            when (chunkId) {
                "fmt " -> {
                    if (chunkDataOffset + 16 <= audioBytes.size) {
                        val fmtBuffer = ByteBuffer.wrap(audioBytes, chunkDataOffset, 16).order(ByteOrder.LITTLE_ENDIAN)
                        // Field order in the fmt body: format code (skipped), channels, sample
                        // rate, byte rate (skipped), block align (skipped), bits per sample.
                        fmtBuffer.short
                        channelCount = fmtBuffer.short.toInt()
                        sampleRate = fmtBuffer.int
                        fmtBuffer.int
                        fmtBuffer.short
                        bitsPerSample = fmtBuffer.short.toInt()
                    }
                }

                "data" -> {
                    dataSize = chunkSize
                    // break leaves the while loop from inside the when, so offset is not advanced
                    // past the data chunk.
                    break
                }
            }

            offset = chunkDataOffset + chunkSize
        }

        if (dataSize <= 0) return null

        // Frames times 1000 over the sample rate, in Long. Example: 32000 data bytes at 16-bit
        // mono and 16000 Hz give 16000 frames, so 1000 ms. Fewer than 8 bits per sample gives zero
        // bytes per sample and null.
        val bytesPerSample = bitsPerSample / 8
        if (bytesPerSample > 0 && sampleRate > 0 && channelCount > 0) {
            // 帧数 * 1000 / 采样率
            return (dataSize / (bytesPerSample * channelCount) * 1000L / sampleRate).toInt()
        }
        return null
    }

}

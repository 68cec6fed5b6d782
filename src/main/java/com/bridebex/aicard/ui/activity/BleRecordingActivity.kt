/*
 * Records audio streamed from one of two Bluetooth recorder managers, writing each incoming chunk
 * to an .opus file under the app's external files directory while drawing a waveform and running
 * an elapsed-time display. The start button toggles start, pause and resume, and the save button
 * sends a stop whose stop-success callback closes the file. On the older-protocol path, each chunk
 * is also sent to a buffered channel read by decodeStreamToPcm, and that channel is closed after
 * the stop. On the BY path, the finished .opus file is transcoded as a whole to .pcm. Leaving
 * without saving deletes the .opus, .pcm and .wav files and clears both manager listeners.
 */
package com.bridebex.aicard.ui.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.actions.asc.jni.ASCDecoderUtil
import com.actions.asc.jni.TranscodingListener
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityRecordingBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.utils.BleListenerImpl
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.PCMToWAVConverter
import com.bridebex.aicard.utils.TimerController
import com.bridebex.aicard.utils.TimerUtils
import com.bridebex.aicard.utils.timerController
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Holds one recording session at a time in its fields, and both manager listeners feed the same
 * file and decode state.
 */
class BleRecordingActivity : BaseViewBindActivity<ActivityRecordingBinding>() {
    companion object {
        const val EXTRA_FILE_NAME = "file_name"
        const val EXTRA_AUTO_START_RECORDING = "auto_start_recording" // 自动开始录制标识
        
        /**
         * 录音页面是否正在运行
         */
        var isRunning = false
            /**
             * Only this class writes it, from onStart and onStop, so it is true while the page is
             * visible.
             */
            private set
        
        /**
         * Read-only view of isRunning for callers outside the class.
         */
        val isActivityRunning: Boolean
            get() = isRunning
        
        /**
         * 录音状态
         */
        var isRecording = false
    }

    /**
     * Tag for the debug log lines that trace sends, writes and connection checks.
     */
    private val REC_TAG = "RecordUIFlow"

    /**
     * Stays null until the first timer start, and callbacks use that null to choose between
     * creating a timer and only restarting the line view; initData also treats null as part of a
     * fresh session.
     */
    private var controller: TimerController? = null
    
    // 音频文件相关
    private var audioFileOutputStream: FileOutputStream? = null
    /**
     * Absolute .opus path set by createAudioFile; the .pcm and .wav paths are derived from it by
     * swapping the extension.
     */
    internal var currentRecordingFilePath: String? = null
    internal var pcmRecordingFilePath: String? = null
    internal var currentRecordingFileName: String? = null
    /**
     * Counts bytes handed to writeAudioDataToFile, used only in logs and set back to 0 by
     * cleanupLocalRecordingSession.
     */
    private var totalAudioDataSize = 0L
    /**
     * Set true by finishAudioFile on the older-protocol path just before the decode channel is
     * closed, and set false when a new decode starts, on error, on disconnect and on abandon. It
     * is internal, and the activity itself is passed to decodeStreamToPcm.
     */
    internal var shouldFinalizeRecording = false

    // CHIMENOTE 设备标识，用于区分处理策略
    private var isChimeNoteRecording = false
    /**
     * Set by the save button; onDestroy keeps the files when it is true and deletes them when it
     * is false.
     */
    private var isSavingRecording = false

    // 流式转码相关组件
    internal var pcmOutputStream: FileOutputStream? = null
    /**
     * Coroutine running decodeStreamToPcm for the current session; replaced by
     * startStreamingDecodeForRecording and cancelled by cancelStreamingDecode.
     */
    internal var decodeJob: Job? = null
    /**
     * Carries raw chunks from writeAudioDataToFile to the decode coroutine; null when no streaming
     * decode is active.
     */
    internal var decodeChannel: Channel<ByteArray>? = null

    /**
     * Older-protocol manager singleton, fetched on first use.
     */
    internal val bleManager by lazy {
        BleRecorderManager.getInstance()
    }
    
    /**
     * BY manager singleton, fetched on first use; while it reports connected, it is chosen over
     * bleManager.
     */
    private val byManager by lazy {
        BleRecorderManagerForBY.getInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Enables the immersive layout as the page's only view setup step.
        immersive(true)
    }
    
    override fun onStart() {
        super.onStart()
        // Paired with onStop, so isRunning follows visibility rather than the full
        // create-to-destroy span.
        isRunning = true
    }

    override fun onStop() {
        super.onStop()
        isRunning = false
    }

    /**
     * Resets the shared flags and the timeline only when the intent has no file name, auto-start
     * is false, and no timer exists. For example, an intent with EXTRA_FILE_NAME keeps isRecording
     * as it was, so the fallback further down can pick up a recording the device already started.
     */
    override fun initData() {
        super.initData()
        // 只有在完全全新的录制会话时才重置状态
        if (!intent.hasExtra(EXTRA_FILE_NAME) && !intent.getBooleanExtra(EXTRA_AUTO_START_RECORDING, false) && controller == null) {
            isRecording = false
            bleManager.isPause = false
            byManager.isPause = false
            resetRecordingTimeline()
        }
        
        mBinding.ivStart.onClick {
            startRecording()
        }
        
        mBinding.tvSave.onClick {
            // An exception from isConnected is treated as not connected, so the older protocol
            // receives the stop.
            val isByConnected = runCatching { byManager.isConnected }.getOrDefault(false)
            // Set before any stop is sent, so onDestroy keeps the files even if the page closes
            // before the save finishes.
            isSavingRecording = true
            // With a stop sent, the page stays until the stop is confirmed and the file is saved;
            // the save's finisher then tells the home page and closes it.
            val stopSent = isRecording
            // The BY manager is chosen first, which matches the order used in startRecording.
            if (isRecording) {
                if (isByConnected) {
                    LogUtils.d(REC_TAG, "[Send] BY stop (REALTIME cmd=2)")
                    // isRecording is cleared before the stop is sent, so a later press of the
                    // start button starts a new session instead of pausing.
                    isRecording = false
                    byManager.isPause = false
                    byManager.stopRealTimeTranscriptionNewProtocol()
                } else {
                    // 老协议停止录音
                    LogUtils.d(REC_TAG, "[Send] BLE stop")
                    isRecording = false
                    bleManager.isPause = false
                    bleManager.stopRecord()
                }
            }

            // When nothing was recording, no stop confirmation will arrive, so the page runs the
            // broadcast and closes at once.
            if (!stopSent) {
                lifecycleScope.launch {
                    BleRecordingInitDataBroadcast().run()
                }
                finish()
            }
        }
        // Callbacks for the older protocol; unlike the BY listener, they drive the streaming
        // decode.
        bleManager.setListener(object : BleListenerImpl() {
            override fun onRecordData(bytes: ByteArray) {
                super.onRecordData(bytes)
                // 写入音频数据到文件
                writeAudioDataToFile(bytes)
                // 将 bytes 转为 intArray
                runOnUiThread {
                    // Conversion runs on the main thread with the default 16-bit little-endian
                    // reading.
                    val intArray = convertByteArrayToIntArray(bytes)
                    // 更新 UI，波形的变化
                    mBinding.wave.setSampleFrom(intArray)
                    // Progress is set to 100 after each chunk, so the whole sample set is drawn
                    // every time.
                    mBinding.wave.progress = 100f
                }
            }

            // The pause is confirmed here, and only then is the flag set and the timer paused.
            override fun onRecordPauseSuccess(fileName: String, type: Int) {
                super.onRecordPauseSuccess(fileName, type)
                LogUtils.e("录制暂停" + fileName)
                bleManager.isPause = true
                runOnUiThread {
                    controller?.onPause?.invoke()
                }
            }

            override fun onRecordResumeSuccess(fileName: String, type: Int) {
                super.onRecordResumeSuccess(fileName, type)
                LogUtils.e("录制继续" + fileName)
                bleManager.isPause = false
                runOnUiThread {
                    mBinding.lineView.start()
                    controller?.onResume?.invoke()
                }
            }

            // Each confirmed start opens a fresh .opus file and, if that succeeded, a fresh .pcm
            // decode.
            override fun onRecordStartSuccess(fileName: String, type: Int) {
                super.onRecordStartSuccess(fileName, type)
                LogUtils.e("录制开始" + fileName)
                isRecording = true
                bleManager.isPause = false

                // CHIMENOTE 设备录制开始
                isChimeNoteRecording = true
                // 创建新的音频文件
                currentRecordingFileName = fileName
                createAudioFile(fileName)

                // 启动流式转码
                if (currentRecordingFilePath != null) {
                    // Skipped when createAudioFile set no path, so no channel exists and
                    // writeAudioDataToFile only writes the .opus file.
                    startStreamingDecodeForRecording()
                }

                runOnUiThread {
                    // startRecording has already created a timer, so here only the line view
                    // restarts; a start the device triggered itself finds no timer and creates
                    // one.
                    controller?.let {
                        //继续的逻辑
                        mBinding.lineView.start()
                    } ?: run {
                        startRecordingTimer(true)
                    }
                }
            }

            override fun onRecordStopSuccess(fileName: String, fileSize: Long, type: Int, needSync: Boolean) {
                super.onRecordStopSuccess(fileName, fileSize, type, needSync)
                // Returns before finishAudioFile when the page is closing, so a late stop
                // confirmation does not transcode files that cleanup is deleting.
                if (isFinishing || isDestroyed) return
                LogUtils.e("录制结束" + fileName)
                isRecording = false
                bleManager.isPause = false
                
                // 完成音频文件写入
                finishAudioFile(fileName)
            }

            // UI changes run on the main thread, but the decode is cancelled on the callback's own
            // thread.
            override fun onError(message: String) {
                super.onError(message)
                LogUtils.e(message)
                runOnUiThread {
                    isRecording = false
                    bleManager.isPause = false
                    mBinding.ivStart.setImageResource(R.mipmap.audio_start_icon)
                    mBinding.lineView.stop()
                    controller?.onPause?.invoke()
                }

                // CHIMENOTE 设备真正出错时，立即取消流式转码
                if (isChimeNoteRecording) {
                    // Cleared before cancelling, so decodeStreamToPcm does not see a finalize
                    // request for a failed session.
                    shouldFinalizeRecording = false
                    cancelStreamingDecode()
                }
            }

            // Handled the same way as onError, plus a toast telling the user the device is not
            // connected.
            override fun onDisconnected() {
                super.onDisconnected()
                LogUtils.e("连接中断")
                runOnUiThread {
                    isRecording = false
                    bleManager.isPause = false
                    mBinding.ivStart.setImageResource(R.mipmap.audio_start_icon)
                    mBinding.lineView.stop()
                    controller?.onPause?.invoke()
                    showToast(R.string.unconnect)
                }

                // CHIMENOTE 设备真正出错时，立即取消流式转码
                if (isChimeNoteRecording) {
                    shouldFinalizeRecording = false
                    cancelStreamingDecode()
                }
            }
        })

        // 兜底：设备已经在录音中且由文件名或 auto_start 进入时，手动启动计时器和UI。
        if (!isRecording || controller != null) {
            // 不需要兜底处理
        } else if (intent.hasExtra(EXTRA_FILE_NAME) || intent.getBooleanExtra(EXTRA_AUTO_START_RECORDING, false)) {
            // Reached only when isRecording is still true, no timer exists, and the intent has a
            // file name or the auto-start flag; the page then sets up the file, decode and timer
            // itself, without a start confirmation.
            LogUtils.d(REC_TAG, "[AutoStart] 检测到设备按键触发录音，手动启动计时器和UI")
            isChimeNoteRecording = true
            bleManager.isPause = false
            // Without a file name, a local timestamp of 14 digits (year down to second) is used as
            // the name.
            val safeFileName = intent.getStringExtra(EXTRA_FILE_NAME) ?: SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
            currentRecordingFileName = safeFileName
            LogUtils.d(REC_TAG, "[AutoStart] 使用文件名: $safeFileName")
            createAudioFile(safeFileName)
            if (currentRecordingFilePath != null) {
                startStreamingDecodeForRecording()
            }
            startRecordingTimer(true)
            mBinding.ivStart.setImageResource(R.mipmap.audio_recording_icon)
        }

        // BY callbacks; they open an .opus file but never start a streaming decode, so the file is
        // transcoded after the stop.
        byManager.setListener(object : BleRecorderManagerForBY.BleListener {
            override fun onRecordData(bytes: ByteArray) {
                // 写入音频数据到文件
                writeAudioDataToFile(bytes)
                // 将 bytes 转为 intArray
                runOnUiThread {
                    val intArray = convertByteArrayToIntArray(bytes)
                    // 更新 UI，波形的变化
                    mBinding.wave.setSampleFrom(intArray)
                    mBinding.wave.progress = 100f
                }
            }

            override fun onRecordStartSuccess(fileName: String, type: Int) {
                LogUtils.e("录制开始(BY)" + fileName)
                isRecording = true
                byManager.isPause = false
                // 为BY设备创建音频文件
                createAudioFile(fileName)
                // Same timer choice as the older-protocol start: restart the line view when a
                // timer exists, create one otherwise.
                runOnUiThread {
                    controller?.let {
                        mBinding.lineView.start()
                    } ?: run {
                        startRecordingTimer(true)
                    }
                }
            }

            override fun onRecordPauseSuccess(fileName: String, type: Int) {
                LogUtils.e("录制暂停(BY)" + fileName)
                byManager.isPause = true
                runOnUiThread {
                    controller?.onPause?.invoke()
                }
            }

            override fun onRecordResumeSuccess(fileName: String, type: Int) {
                LogUtils.e("录制继续(BY)" + fileName)
                byManager.isPause = false
                runOnUiThread {
                    // A resume while recording with no timer, such as after the page was
                    // recreated, starts a fresh timer instead of resuming a missing one.
                    if (controller == null && isRecording) {
                        startRecordingTimer(true)
                    } else {
                        mBinding.lineView.start()
                        controller?.onResume?.invoke()
                    }
                }
            }

            override fun onRecordStopSuccess(fileName: String, fileSize: Long, type: Int, needSync: Boolean) {
                LogUtils.e("录制结束(BY)" + fileName)
                // The check comes after the log line, so late stops are still logged before being
                // ignored.
                if (isFinishing || isDestroyed) return
                isRecording = false
                byManager.isPause = false
                // 完成音频文件写入
                finishAudioFile(fileName)
            }

            // Unlike the older-protocol listener, there is no streaming decode here to cancel.
            override fun onError(message: String) {
                LogUtils.e("BY录制错误: $message")
                runOnUiThread {
                    isRecording = false
                    byManager.isPause = false
                    mBinding.ivStart.setImageResource(R.mipmap.audio_start_icon)
                    mBinding.lineView.stop()
                    controller?.onPause?.invoke()
                }
            }

            override fun onDisconnected() {
                LogUtils.e("BY连接中断")
                runOnUiThread {
                    isRecording = false
                    byManager.isPause = false
                    mBinding.ivStart.setImageResource(R.mipmap.audio_start_icon)
                    mBinding.lineView.stop()
                    controller?.onPause?.invoke()
                    showToast(R.string.unconnect)
                }
            }

            // 其他回调仅记录日志
            override fun onConnected() { LogUtils.e("BY连接成功") }
            // The remaining callbacks are required by the interface and only log their arguments.
            override fun onGetDeviceSerialNumber(sn: String) { LogUtils.d(REC_TAG, "BY设备序列号: $sn") }
            override fun onGetBindInfo(isBind: Boolean, info: String) { LogUtils.d(REC_TAG, "BY绑定信息: isBound=$isBind, info=$info") }
            override fun onBindSuccess() { LogUtils.d(REC_TAG, "BY绑定成功") }
            override fun onUnbindSuccess() { LogUtils.d(REC_TAG, "BY解绑成功") }
            override fun onSetTimeSuccess() { LogUtils.d(REC_TAG, "BY时间同步成功") }
            override fun onGetDeviceInfo(info: BleRecorderManagerForBY.DeviceInfo) {
                LogUtils.d(REC_TAG, "BY设备信息更新: battery=${info.batteryLevel}%")
            }
            override fun onGetFileList(list: List<BleRecorderManagerForBY.FileInfo>, isTimeout: Boolean) { LogUtils.d(REC_TAG, "BY文件列表返回 size=${list.size}, end=$isTimeout") }
            override fun onGetFileDataSuccess(file: File) { LogUtils.d(REC_TAG, "BY文件数据开始: ${file.absolutePath}") }
            override fun onStopGetFileSuccess() { LogUtils.d(REC_TAG, "BY停止获取文件成功") }
            override fun onDeviceStatusChanged(status: BleRecorderManagerForBY.DeviceStatusChange) { LogUtils.d(REC_TAG, "BY设备状态变更 usb=${status.usbStatus}") }
            override fun onFormatDeviceSuccess() { LogUtils.d(REC_TAG, "BY格式化成功") }
            override fun onSetIndicatorSuccess() { LogUtils.d(REC_TAG, "BY指示灯设置成功") }
            override fun onRestoreFactorySuccess() { LogUtils.d(REC_TAG, "BY恢复出厂成功") }
            override fun onSetUsbSupportSuccess() { LogUtils.d(REC_TAG, "BY设置USB支持成功") }
            override fun onSetVoiceControlSuccess() { LogUtils.d(REC_TAG, "BY设置声控成功") }
            override fun onGetRecordInfo(info: BleRecorderManagerForBY.RecordInfo) { LogUtils.d(REC_TAG, "BY录音信息返回 name=${info.fileName}, status=${info.status}") }
            override fun onSetSegmentRecordTimeSuccess() { LogUtils.d(REC_TAG, "BY设置分段录音成功") }
            override fun onSetNoiseReductionSuccess() { LogUtils.d(REC_TAG, "BY设置降噪成功") }
            override fun onSetPhoneTypeSuccess() { LogUtils.d(REC_TAG, "BY设置手机类型成功") }
            override fun onVoiceControlStatusChanged(data: Int) { LogUtils.d(REC_TAG, "BY声控状态: $data") }
            override fun onSetScreenBacklightSuccess() { LogUtils.d(REC_TAG, "BY设置屏幕常亮成功") }
            override fun onFileDataTransferComplete(deviceSerialNumber: String, file: File) { LogUtils.d(REC_TAG, "BY文件下载完成: $deviceSerialNumber") }
            override fun onProgress(currentBytes: Long, totalBytes: Long, percent: Int) { LogUtils.d(REC_TAG, "BY下载进度: $percent% ($currentBytes/$totalBytes)") }
            override fun onDeleteFileSuccess(fileName: String) { LogUtils.d(REC_TAG, "BY删除文件成功: $fileName") }
            override fun onDeleteFileError(fileName: String, error: String) { LogUtils.e(REC_TAG, "BY删除文件失败: $fileName, $error") }
        })
    }

    /**
     * 检查是否需要自动开始录音
     */
    private fun checkAutoStartRecording() {
        // Starts recording 500 ms later via the root view, and only when the auto-start extra is
        // true and a device is connected.
        val autoStart = intent.getBooleanExtra(EXTRA_AUTO_START_RECORDING, false)
        if (autoStart && isConnected()) {
            // 延迟一点启动，确保UI完全初始化
            mBinding.root.postDelayed({
                startRecording()
            }, 500)
        }
    }

    /**
     * Handles three cases: not recording starts a session; recording and paused resumes; recording
     * and not paused pauses, or stops on BY.
     */
    private fun startRecording() {
        if (isConnected().not()) {
            showToast(R.string.unconnect)
            return
        } else {
            if (!isRecording) {
                // Deletes any files left by an earlier session before new ones are created.
                cleanupLocalRecordingSession(deleteFiles = true)
                // 开始新录音
                mBinding.ivStart.setImageResource(R.mipmap.audio_recording_icon)
                // The timer and icon change before the device confirms; the start callbacks then
                // find the timer and only restart the line view.
                startRecordingTimer(true)

                // When both managers are connected, BY wins and the older protocol is not used.
                val useRealtimeStartStop = runCatching { byManager.isConnected }.getOrDefault(false)
                if (useRealtimeStartStop) {
                    // BY sessions skip the streaming decode, so writeAudioDataToFile sends nothing
                    // to a channel for them.
                    isChimeNoteRecording = false // BY 设备不走流式转码，结束后按文件转码
                    isRecording = true
                    byManager.isPause = false
                    LogUtils.d(REC_TAG, "[Send] BY start (REALTIME cmd=0)")
                    byManager.startRealTimeTranscriptionNewProtocol()
                } else {
                    // 老协议录音启动（CHIMENoteAPP模式）
                    isChimeNoteRecording = true
                    isRecording = true
                    bleManager.isPause = false
                    LogUtils.d(REC_TAG, "[Send] BLE start (old proto)")
                    bleManager.startRecord()
                }
            } else {
                val useRealtimePause = runCatching { byManager.isConnected }.getOrDefault(false)
                // The pause flag is read from the manager that will receive the command, since
                // each keeps its own.
                val paused = if (useRealtimePause) byManager.isPause else bleManager.isPause
                if (paused) {
                    // 恢复录音
                    mBinding.ivStart.setImageResource(R.mipmap.audio_recording_icon)
                    mBinding.lineView.start()
                    controller?.onResume?.invoke()
                    // On BY, the flag is cleared before the command is sent; the older protocol
                    // clears it in onRecordResumeSuccess.
                    if (useRealtimePause) {
                        byManager.isPause = false
                        LogUtils.d(REC_TAG, "[Send] BY resume (REALTIME cmd=3 payload=0x00)")
                        byManager.resumeRecord()
                    } else {
                        LogUtils.d(REC_TAG, "[Send] BLE resume (cmd=0x0110)")
                        bleManager.resumeRecord()
                    }
                } else {
                    // 暂停录音
                    mBinding.ivStart.setImageResource(R.mipmap.audio_start_icon)
                    mBinding.lineView.stop()
                    controller?.onPause?.invoke()
                    if (useRealtimePause) {
                        // On BY, the pause button sends the stop command and clears isRecording,
                        // so the next press starts a new session.
                        LogUtils.d(REC_TAG, "[Send] BY stop (REALTIME cmd=2) via pause action")
                        isRecording = false
                        byManager.isPause = false
                        byManager.stopRealTimeTranscriptionNewProtocol()
                    } else {
                        LogUtils.d(REC_TAG, "[Send] BLE pause (cmd=0x0110)")
                        bleManager.pauseRecord()
                    }
                }
            }
        }
    }

    /**
     * Returns true if either manager reports connected; a manager that throws counts as not
     * connected.
     */
    private fun isConnected(): Boolean {
        val bleConnected = runCatching { bleManager.isConnected }.getOrDefault(false)
        val byConnected = runCatching { byManager.isConnected }.getOrDefault(false)
        LogUtils.d(REC_TAG, "[Conn] ble=$bleConnected, by=$byConnected")
        return bleConnected || byConnected
    }

     /**
      * When a reset is requested or there is no timer, the old timer is reset, the display is
      * cleared and a new controller is created; otherwise the existing one resumes. Each caller
      * here passes true.
      */
     private fun startRecordingTimer(isReset: Boolean) {
         val onUpdate: (time: Int, msTime: String) -> Unit = { time, msTime ->
             updateRecordingElapsed(time, msTime)
         }

         if (controller == null || isReset) {
             controller?.onReset?.invoke()
             resetRecordingTimeline()
             // Created from lifecycleScope with onUpdate as the callback that receives time
             // values.
             controller = lifecycleScope.timerController(onUpdate)
         } else controller?.onResume?.invoke()
         mBinding.lineView.start()
    }

    private fun updateRecordingElapsed(milliseconds: Int, formattedTime: String) {
        mBinding.tvTime.text = formattedTime
        // The millisecond value is shown as given, so 5 appears as ".5" and 120 as ".120".
        mBinding.tvMillisecond.text = ".${milliseconds}"
        mBinding.lineView.updateElapsedTime(formattedTime, milliseconds)
    }

    private fun resetRecordingTimeline() {
        // Resets the shared TimerUtils state as well as the three displays.
        TimerUtils.resetTimer()
        mBinding.tvTime.text = "00:00:00"
        mBinding.tvMillisecond.text = ".00"
        mBinding.lineView.reset()
    }

    /**
     * Sends the stop to the manager in use, then discards the session, so the stop confirmation
     * does not save anything.
     */
    override fun onBackPressed() {
        if (isRecording) {
            val useRealtimeStop = runCatching { byManager.isConnected }.getOrDefault(false)
            if (useRealtimeStop) {
                // BY 当前协议下，录制按钮是暂停语义，退出页面时不能继续占用录音链路。
                byManager.stopRealTimeTranscriptionNewProtocol()
            } else {
                bleManager.stopRecord()
            }
        }
        // Clears both listeners and deletes this session's files before the page closes.
        abandonCurrentRecording()
        lifecycleScope.launch { BleRecordingBackPressedBroadcast().run() }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The timer is reset first, then files are kept if a save is in progress and deleted
        // otherwise.
        controller?.onReset?.invoke()
        if (!isSavingRecording) {
            abandonCurrentRecording()
        } else {
            // Closes the streams and the decode but leaves the files on disk for the save.
            cleanupLocalRecordingSession(deleteFiles = false)
        }
        super.onDestroy()
    }
    
    /**
     * 将 PCM 字节数组转换为 IntArray
     * @param pcmData 输入的音频字节数组
     * @param is16Bit 是否为 16 位小端 PCM，否则按 8 位数据减去 128 处理
     * @return 转换后的 IntArray
     */
    fun convertByteArrayToIntArray(pcmData: ByteArray, is16Bit: Boolean = true): IntArray {
        if (is16Bit) {
            // 16 位音频数据，每 2 个字节组成一个 int 值
            val intArray = IntArray(pcmData.size / 2)
            for (i in intArray.indices) {
                val byte1 = pcmData[i * 2].toInt()
                val byte2 = pcmData[i * 2 + 1].toInt()

                // 小端序: 低位在前
                intArray[i] = (byte2 and 0xFF) shl 8 or (byte1 and 0xFF)

                // 按有符号 16 位整数处理负数
                if (intArray[i] > 32767) {
                    // Subtracting 65536 maps 32768..65535 to -32768..-1.
                    intArray[i] -= 65536
                }
            }
            return intArray
        } else {
            val intArray = IntArray(pcmData.size)
            for (i in intArray.indices) {
                // Unsigned 8-bit samples are centred on zero: 0 becomes -128, 128 becomes 0 and
                // 255 becomes 127.
                intArray[i] = (pcmData[i].toInt() and 0xFF) - 128
            }
            return intArray
        }
    }
    
    /**
     * 创建音频文件
     */
    private fun createAudioFile(fileName: String) {
        // A name such as "abc" becomes MyRecordings/abc.opus, and "abc.opus" is kept as it is. The
        // path field is set before the stream opens, and any failure is only logged.
        try {
            val documentsDir = getExternalFilesDir(null)
            val recordingDir = File(documentsDir, "MyRecordings")
            
            if (!recordingDir.exists()) {
                // Creates the folder and its parents on the first recording.
                recordingDir.mkdirs()
            }
            
            val filename = if (fileName.endsWith(".opus")) fileName else "$fileName.opus"
            val audioFile = File(recordingDir, filename)
            
            currentRecordingFilePath = audioFile.absolutePath
            // Closes a stream left by an earlier start before opening the new one; a close error
            // is ignored.
            runCatching { audioFileOutputStream?.close() }
            audioFileOutputStream = FileOutputStream(audioFile)
            
            LogUtils.e("创建音频文件: $currentRecordingFilePath")
        } catch (e: Exception) {
            LogUtils.e("创建音频文件失败: ${e.message}")
            e.printStackTrace()
        }
    }
    
    /**
     * 写入音频数据到文件
     */
    private fun writeAudioDataToFile(audioData: ByteArray) {
        // Writes each chunk to the .opus stream and, on the older-protocol path, forwards the same
        // array to the decode channel.
        try {
            audioFileOutputStream?.write(audioData)
            totalAudioDataSize += audioData.size
            LogUtils.d(REC_TAG, "[Write] chunk=${audioData.size}B, total=${totalAudioDataSize}B, path=${currentRecordingFilePath ?: "null"}")
            
            // 如果是CHIMENOTE设备，同时发送到流式转码处理
            if (isChimeNoteRecording) {
                // Each chunk starts its own IO coroutine; UNDISPATCHED runs sendAudioChunk on the
                // calling thread until it first suspends.
                decodeChannel?.let { channel ->
                    lifecycleScope.launch(Dispatchers.IO + SupervisorJob(), start = CoroutineStart.UNDISPATCHED) {
                        sendAudioChunk(channel, audioData)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("写入音频数据失败: ${e.message}")
            e.printStackTrace()
        }
    }
    
    /**
     * 启动流式转码（专门用于录音场景）
     */
    private fun startStreamingDecodeForRecording() {
        // "/x/abc.opus" gives "/x/abc.pcm". The new .pcm stream opens before the old job is
        // cancelled, so if opening fails the previous decode keeps running.
        if (currentRecordingFilePath == null) return
        
        // 创建对应的PCM输出文件
        val pcmFilePath = currentRecordingFilePath!!.replace(".opus", ".pcm")
        pcmRecordingFilePath = pcmFilePath
        val previousPcmStream = pcmOutputStream
        
        try {
            pcmOutputStream = FileOutputStream(pcmFilePath)
        } catch (e: Exception) {
            LogUtils.e("BleRecordingActivity", "创建PCM输出文件失败: ${e.message}")
            return
        }
        
        // 取消之前的任务
        decodeJob?.cancel()
        // The previous stream is closed only after its job is cancelled.
        runCatching { previousPcmStream?.close() }
        try {
            decodeChannel?.close()
        } catch (e: Exception) {
        }
        
        // 创建新的通道和任务
        val channel = Channel<ByteArray>(Channel.BUFFERED)
        // BUFFERED uses the channel library's default capacity, and senders suspend once it is
        // full.
        decodeChannel = channel
        // A new decode starts without a finalize request; finishAudioFile sets it later.
        shouldFinalizeRecording = false
        // decodeStreamToPcm receives the channel and the activity, and runs on the IO dispatcher.
        decodeJob = lifecycleScope.launch(Dispatchers.IO) {
            decodeStreamToPcm(channel, this@BleRecordingActivity)
        }
    }
    
    /**
     * 启动PCM到WAV格式转换并保存（录音场景）
     */
    internal fun startPcmToWavAndSaveForRecording(fileName: String, pcmFilePath: String) {
        // 创建WAV文件路径
        val wavFilePath = pcmFilePath.replace(".pcm", ".wav")
        
        // "/x/abc.pcm" becomes "/x/abc.wav".
        LogUtils.e("BleRecordingActivity", "pcm文件转码完成，开始WAV转换：$pcmFilePath")

        // Conversion runs asynchronously at a fixed 16000 Hz and one channel, whatever the device
        // sent.
        PCMToWAVConverter().convertAsync(
            pcmPath = pcmFilePath,
            wavPath = wavFilePath,
            sampleRate = 16000,  // 默认采样率，可根据实际设备配置调整
            channels = 1,        // 默认单声道
            listener = object : PCMToWAVConverter.ConversionListener {
                override fun onSuccess(wavPath: String) {
                    // 转换成功后，在 IO 协程中保存
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The entity is saved on the IO dispatcher in lifecycleScope, with the
                        // file name passed in and the .wav path from the converter.
                        saveRecordingEntity(fileName, wavPath, this@BleRecordingActivity)
                    }

                }

                override fun onProgress(percent: Int) {
                }

                override fun onError(error: Exception) {
                    // A conversion failure is only logged, and no entity is saved.
                    LogUtils.e("BleRecordingActivity 完成音频文件转码失败: ${error.message}")
                }
            }
        )
        // Logged right after the conversion is started, not when it ends.
        LogUtils.e("BleRecordingActivity 完成音频文件写入: $currentRecordingFilePath, 总大小: $totalAudioDataSize 字节")
    }
    
    /**
     * 取消流式转码
     */
    private fun cancelStreamingDecode() {
        // Closes the channel, flushes and closes the .pcm stream, clears the paths, then cancels
        // the job; each close error is logged and skipped.
        try {
            decodeChannel?.close()
        } catch (e: Exception) {
            LogUtils.e("BleRecordingActivity", "关闭流式转码通道失败: ${e.message}")
        }
        decodeChannel = null
        
        try {
            pcmOutputStream?.flush()
            pcmOutputStream?.close()
        } catch (e: Exception) {
            LogUtils.e("BleRecordingActivity", "关闭PCM文件流失败: ${e.message}")
        }
        pcmOutputStream = null
        pcmRecordingFilePath = null
        
        decodeJob?.cancel()
        decodeJob = null
    }

    private fun abandonCurrentRecording() {
        // Clears every recording flag on the shared managers and companion, then detaches both
        // listeners before deleting files.
        isSavingRecording = false
        isRecording = false
        bleManager.isPause = false
        byManager.isPause = false
        shouldFinalizeRecording = false
        bleManager.setListener(null)
        byManager.setListener(null)
        cleanupLocalRecordingSession(deleteFiles = true)
        resetRecordingTimeline()
    }

    private fun cleanupLocalRecordingSession(deleteFiles: Boolean) {
        val opusPath = currentRecordingFilePath
        // When no decode recorded a .pcm path, one is derived from the .opus path, so "/x/a.opus"
        // gives "/x/a.pcm" and "/x/a.wav" for deletion.
        val pcmPath = pcmRecordingFilePath ?: opusPath?.replace(".opus", ".pcm")
        val wavPath = pcmPath?.replace(".pcm", ".wav")

        try {
            audioFileOutputStream?.flush()
            audioFileOutputStream?.close()
        } catch (e: Exception) {
            LogUtils.e("BleRecordingActivity", "关闭录音文件流失败: ${e.message}")
        }
        audioFileOutputStream = null

        // Stops any streaming decode before files are deleted.
        cancelStreamingDecode()

        if (deleteFiles) {
            // Null paths are skipped, and a delete error on one file does not stop the others.
            listOfNotNull(opusPath, pcmPath, wavPath).forEach { path ->
                runCatching {
                    val file = File(path)
                    if (file.exists()) {
                        file.delete()
                    }
                }.onFailure {
                    LogUtils.e("BleRecordingActivity", "删除未保存录音缓存失败: ${it.message}")
                }
            }
        }

        // Cleared whether or not the files were deleted, so the next session starts with empty
        // paths.
        currentRecordingFilePath = null
        pcmRecordingFilePath = null
        currentRecordingFileName = null
        totalAudioDataSize = 0
        isChimeNoteRecording = false
    }
    
    /**
     * 完成音频文件写入
     */
    private fun finishAudioFile(fileName: String) {
        // Closes the .opus stream, then either signals the streaming decode to finish or
        // transcodes the closed file.
        try {
            audioFileOutputStream?.flush()
            audioFileOutputStream?.close()
            audioFileOutputStream = null
            
            // 只设置完成标志，由流式转码根据通道状态来判断
            if (isChimeNoteRecording) {
                // The decode reads this flag after the channel is closed below.
                shouldFinalizeRecording = true // 这里只是标记允许完成，不动write
                // 显式关闭录制通道，让流式转码收到EOF后完成文件
                try {
                    val channel = decodeChannel
                    channel?.close()
                } catch (e: Exception) {
                    LogUtils.e("BleRecordingActivity", "关闭录制流通道失败: ${e.message}")
                }
                LogUtils.e("BleRecordingActivity", "CHIMENOTE 完成音频文件写入: $currentRecordingFilePath, 总大小: $totalAudioDataSize 字节，等待流式转码完成")
                // Returns early, so the trailing log is written only on the file-transcode path.
                return
            } else {
                // BY 或其他，走文件转码
                val pcmPath = currentRecordingFilePath?.replace(".opus", ".pcm")
                
                // PcmTranscodeListener receives the .pcm path, the activity and the file name for
                // the transcode's callbacks.
                ASCDecoderUtil.transcodingAudio(
                    currentRecordingFilePath.toString(), 
                    pcmPath.toString(), 
                    1, 
                    true,
                    PcmTranscodeListener(pcmPath, this, fileName)
                )
            }
            LogUtils.e("BleRecordingActivity 完成音频文件写入: $currentRecordingFilePath, 总大小: $totalAudioDataSize 字节")
        } catch (e: Exception) {
            LogUtils.e("BleRecordingActivity 完成音频文件写入失败: ${e.message}")
            e.printStackTrace()
        }
    }
}

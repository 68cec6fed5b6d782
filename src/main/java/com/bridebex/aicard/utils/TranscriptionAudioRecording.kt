/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a temporary .pcm file under the app's
 * external files "MyRecordings" folder, and on save turns it into a timestamped WAV file.
 * startRecording opens the file stream and the AudioRecord, registers a lifecycle observer that
 * calls stopRecording on ON_DESTROY, and launches an IO coroutine that runs recordingLoop with
 * this instance. stopRecording halts capture but keeps the temp file and totalAudioDataSize, so a
 * later saveRecording can still convert them. saveRecording writes the WAV off the main thread and
 * posts onSave back to it, while destroyRecording discards everything. Two helpers turn PCM bytes
 * into samples and reduce samples to peak bars for a waveform.
 */
package com.bridebex.aicard.utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bridebex.aicard.MyApplication
import com.masoudss.lib.WaveformSeekBar
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 录音工具类
 */
class TranscriptionAudioRecording {

    /**
     * Kept until destroyRecording, or until the delayed clear in saveRecording finds no new
     * recording has started.
     */
    private var recordingCallback: RecordingCallback? = null
    /**
     * Replaced by startRecording on every start.
     */
    var wave: WaveformSeekBar? = null

    /**
     * Becomes true only after the AudioRecord reports STATE_INITIALIZED. stop, save and destroy
     * set it back to false, and stopRecording returns early when it is already false.
     */
    var isRecording = false
    /**
     * Computed once, from the same rate, channel and encoding constants that build the
     * AudioRecord, and passed as that AudioRecord's buffer size.
     */
    internal val bufferSize by lazy { AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIGURATION, AUDIO_FORMAT) }
    private var recordingJob: Job? = null
    var fileOutputStream: FileOutputStream? = null
    private var recordedFilePath: String? = null

    /**
     * Cleared under a lock on the list itself in start, stop, save and destroy, so clearing never
     * overlaps another block that locks the same list.
     */
    internal val audioDataBufferStore = ArrayList<ByteArray>()
    /**
     * Reset to 0 by start, save and destroy but kept by stopRecording. It is handed to the WAV
     * conversion, where 0 means the temp file's length is used instead.
     */
    var totalAudioDataSize: Long = 0
    /**
     * Returns the same list object typed as read-only, so readers see its live contents rather
     * than a copy.
     */
    val audioDataBuffer: List<ByteArray> get() = audioDataBufferStore
    /**
     * The lifecycle that lifecycleObserver is attached to. Removing the observer from it at the
     * next start keeps an old screen's destroy from stopping a new recording.
     */
    private var lifecycle: Lifecycle? = null

    var audioRecord: AudioRecord? = null
    /**
     * Bound to the main looper, so the onSave callback and the delayed cleanup run on the UI
     * thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * On ON_DESTROY it calls stopRecording, not destroyRecording, so the temp file and size
     * survive for a later save.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            stopRecording()
        }
    }

    // 临时文件名
    private val TEMP_FILE_NAME = "recording_transcript_temp.pcm"
    /**
     * Non-null means a temp file is waiting to be saved. cleanUpTempFile, saveRecording and
     * destroyRecording set it back to null.
     */
    private var tempFilePath: String? = null

    /**
     * 16000 Hz, mono, 16-bit gives 32000 bytes of PCM per second. The WAV header is built from the
     * same rate and format.
     */
    companion object {
        private const val SAMPLE_RATE_IN_HZ = 16000
        private const val CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        private const val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC

        // 单例实现
        @JvmStatic
        val instance: TranscriptionAudioRecording by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TranscriptionAudioRecording()
        }
    }

    /**
     * Must run before saveRecording or stopRecording have anything to act on. onStart and onError
     * are called on the caller's thread.
     */
    fun startRecording(
        lifecycle: Lifecycle,
        wave: WaveformSeekBar,
        callback: RecordingCallback? = null
    ) {
        // Detaches from the previous lifecycle before the new one is stored and observed.
        this.lifecycle?.removeObserver(lifecycleObserver)
        this.wave = wave
        this.lifecycle = lifecycle
        this.recordingCallback = callback

        // 重置状态
        synchronized(audioDataBufferStore) {
            audioDataBufferStore.clear()
        }
        totalAudioDataSize = 0
        // Cancels the coroutine left from any earlier recording before a new one is launched.
        recordingJob?.cancel()

        // 监听生命周期，确保在组件销毁时停止录音
        lifecycle.addObserver(lifecycleObserver)

        // 创建临时文件用于写入录音数据
        try {
            val dir = File(MyApplication.CONTEXT.getExternalFilesDir(null), "MyRecordings")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val tempFile = File(dir, TEMP_FILE_NAME)
            tempFilePath = tempFile.absolutePath
            // A leftover file from an earlier, unsaved session is deleted, so the new recording
            // starts from an empty file.
            if (tempFile.exists()) {
                tempFile.delete() // 删除可能存在的旧文件
            }
            fileOutputStream = FileOutputStream(tempFile)
        } catch (e: IOException) {
            e.printStackTrace()
            // When the file cannot be created, no AudioRecord is built and tempFilePath is cleared
            // by cleanUpTempFile.
            callback?.onError("创建录音文件失败: ${e.message}")
            cleanUpTempFile()
            return
        }

        audioRecord = AudioRecord(
            AUDIO_SOURCE,
            SAMPLE_RATE_IN_HZ,
            CHANNEL_CONFIGURATION,
            AUDIO_FORMAT,
            bufferSize
        )

        // Construction can succeed while the device stays unusable, so the state is checked before
        // startRecording.
        if (audioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
            isRecording = true
            audioRecord?.startRecording()
            callback?.onStart()
            // isRecording is already true when the coroutine is launched.
            startRecordingCoroutine()
        } else {
            // Undoes the setup: it releases the recorder, closes the stream and deletes the temp
            // file. A later saveRecording then finds tempFilePath null and reports onSave(null).
            callback?.onError("初始化录音设备失败")
            audioRecord?.release()
            audioRecord = null
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            fileOutputStream = null
            cleanUpTempFile()
        }
    }

    /**
     * Works after either an active recording or stopRecording, as long as tempFilePath is still
     * set. The result always arrives through onSave on the main thread, with null on any failure.
     */
    fun saveRecording() {
        com.blankj.utilcode.util.LogUtils.e("saveRecording called, tempFilePath=$tempFilePath, totalAudioDataSize=$totalAudioDataSize, isRecording=$isRecording")

        // 如果没有录音数据，不保存
        if (tempFilePath == null) {
            com.blankj.utilcode.util.LogUtils.e("saveRecording: tempFilePath is null, cannot save")
            mainHandler.post { recordingCallback?.onSave(null) }
            return
        }

        // 停止录音和数据收集
        isRecording = false

        // Flushing and closing before the conversion makes sure every written byte is in the temp
        // file when it is read back.
        try {
            fileOutputStream?.flush()
            fileOutputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        fileOutputStream = null

        recordingJob?.cancel()
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null

        synchronized(audioDataBufferStore) {
            audioDataBufferStore.clear()
        }

        // 先保存当前需要的数据
        val callback = recordingCallback
        // Copies the values into locals, because the fields are reset right below, and a new
        // startRecording may overwrite them before the coroutine runs.
        val currentAudioDataSize = totalAudioDataSize
        val currentTempFilePath = tempFilePath

        // 重置状态
        totalAudioDataSize = 0
        tempFilePath = null

        // Builds the WAV file and then deletes the temp file. onSave is posted only after both
        // steps finish, so the callback never sees a half-written file.
        GlobalScope.launch(Dispatchers.IO) {
            val file = convertTempFileToWavWithSize(currentTempFilePath, currentAudioDataSize)
            recordedFilePath = file?.absolutePath

            // 删除临时文件
            if (currentTempFilePath != null) {
                try {
                    val tempFile = File(currentTempFilePath)
                    if (tempFile.exists()) {
                        tempFile.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 在UI线程回调
            mainHandler.post {
                callback?.onSave(file)
            }
        }

        // 延迟清除resources
        mainHandler.postDelayed({
            // Clears the callback and lifecycle only if no new recording has started within the
            // second. Otherwise the new session keeps the references it set.
            if (!isRecording && tempFilePath == null) {
                recordingCallback = null
                lifecycle = null
            }
        }, 1000)
    }

    /**
     * 停止录制 - 只停止录制过程，不回调onSave
     * 不删除临时文件，以便后续保存
     */
    fun stopRecording() {
        // Safe to call twice: the second call logs and returns. The temp file path and
        // totalAudioDataSize are left untouched.
        com.blankj.utilcode.util.LogUtils.e("stopRecording called, isRecording=$isRecording, tempFilePath=$tempFilePath, totalAudioDataSize=$totalAudioDataSize")

        // 检查是否已经停止
        if (!isRecording) {
            com.blankj.utilcode.util.LogUtils.e("stopRecording: already stopped, returning")
            return
        }

        // 停止录制状态
        isRecording = false

        // 停止录音协程
        recordingJob?.cancel()

        // 停止AudioRecord
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null

        // 关闭文件输出流（但不删除临时文件）
        try {
            fileOutputStream?.flush()
            fileOutputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        fileOutputStream = null

        // 清空内存缓冲区
        synchronized(audioDataBufferStore) {
            audioDataBufferStore.clear()
        }

        // 注意：不删除临时文件、不重置totalAudioDataSize
        // 这样可以在之后保存
    }

    /**
     * 完全销毁 - 清理所有资源，生命周期结束时调用
     */
    fun destroyRecording() {
        // 停止所有操作
        isRecording = false
        // Unlike stopRecording, it runs no matter what isRecording says, and it leaves nothing for
        // saveRecording, which then reports onSave(null).
        recordingJob?.cancel()

        // 释放AudioRecord资源
        try {
            // AudioRecord.stop throws IllegalStateException on a recorder that is not initialized,
            // so the call is wrapped here.
            audioRecord?.stop()
        } catch (e: Exception) {
            // 可能已经停止
        }
        audioRecord?.release()
        audioRecord = null

        // 关闭文件流
        try {
            fileOutputStream?.flush()
            fileOutputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        fileOutputStream = null

        // 清空缓冲区
        synchronized(audioDataBufferStore) {
            audioDataBufferStore.clear()
        }

        // 清理临时文件
        cleanUpTempFile()

        // 重置所有状态
        totalAudioDataSize = 0
        tempFilePath = null
        lifecycle = null
        recordingCallback = null
    }

    /**
     * The job is stored so that start, stop, save and destroy can cancel it.
     */
    private fun startRecordingCoroutine() {
        recordingJob = GlobalScope.launch(Dispatchers.IO) {
            recordingLoop(this@TranscriptionAudioRecording)
        }
    }

    /**
     * 将字节数组转换为整数数组，便于处理
     * 假设输入是16位PCM数据
     */
    fun convertByteArrayToIntArray(pcmData: ByteArray, is16Bit: Boolean = true): IntArray {
        // Reads little-endian pairs, and a trailing odd byte is dropped. For example, bytes
        // 0x34,0x12 give 0x1234 = 4660, and bytes 0x00,0x80 give 32768, which becomes -32768.
        if (is16Bit) {
            // 对于16位PCM，每2个字节组成一个样本
            val size = pcmData.size / 2
            val intArray = IntArray(size)

            for (i in 0 until size) {
                // 小端序，低字节在前，高字节在后
                val lowByte = pcmData[i * 2].toInt() and 0xFF
                val highByte = (pcmData[i * 2 + 1].toInt() and 0xFF) shl 8
                intArray[i] = highByte or lowByte
                // 如果是负数，需要转换为有符号的int
                if (intArray[i] > 32767) {
                    // Subtracting 65536 maps 32768..65535 onto -32768..-1, the signed 16-bit
                    // range.
                    intArray[i] -= 65536
                }
            }
            return intArray
        } else {
            // 对于8位PCM，每个字节是一个样本，但需要将无符号8位转换为有符号
            return IntArray(pcmData.size) { index ->
                ((pcmData[index].toInt() and 0xFF) - 128) // 转换为有符号范围 [-128, 127]
            }
        }
    }

    /**
     * 根据目标柱子数量降低数据量（智能采样）
     * 将原始数据采样到指定数量的峰值，适合波形可视化
     *
     * @param data 原始数据
     * @param targetBars 目标柱子数量，默认100
     * @return 采样后的数据
     */
    fun downsample(
        data: IntArray,
        targetBars: Int = 100
    ): IntArray {
        // Each output value is the largest absolute sample in a block. For example, 250 samples
        // with target 100 give ceil(2.5) = 3 per block and 84 blocks, so 84 values are returned. A
        // target below 20 is raised to 20, and input that is already short comes back unchanged.
        if (data.isEmpty()) return data

        // 确保 targetBars 至少为 20
        val adjustedTargetSize = targetBars.coerceAtLeast(20)

        // 如果数据量本来就不多，直接返回
        if (data.size <= adjustedTargetSize) return data

        val result = IntArray(adjustedTargetSize)
        val blockSize = ceil(data.size.toDouble() / adjustedTargetSize).toInt()
        val actualBlockSize = blockSize.coerceAtLeast(1)

        var resultIndex = 0
        var dataIndex = 0

        while (dataIndex < data.size && resultIndex < adjustedTargetSize) {
            val endIndex = minOf(dataIndex + actualBlockSize, data.size)
            // Starting at 0 means every bar is zero or positive.
            var maxInBlock = 0

            for (i in dataIndex until endIndex) {
                val value = abs(data[i])
                if (value > maxInBlock) {
                    maxInBlock = value
                }
            }

            result[resultIndex++] = maxInBlock
            // The index moves by a whole block, and the last block may be shorter when it reaches
            // the end of the data.
            dataIndex += actualBlockSize
        }

        // 如果结果未填满，截断到实际长度
        return if (resultIndex < adjustedTargetSize) {
            result.copyOf(resultIndex)
        } else {
            result
        }
    }

    /**
     * 从临时文件读取数据转换为WAV文件（带外部传入的数据大小）
     */
    private fun convertTempFileToWavWithSize(tempFilePath: String?, audioDataSize: Long): File? {
        // Returns null when the path is null, the temp file is missing or an IOException occurs.
        if (tempFilePath == null) return null

        try {
            val tempFile = File(tempFilePath)
            if (!tempFile.exists()) return null

            // 使用传入的数据大小，如果为0则从文件获取
            val dataSize = if (audioDataSize > 0) audioDataSize else tempFile.length()

            val dir = File(MyApplication.CONTEXT.getExternalFilesDir(null), "MyRecordings")
            // The name only goes down to the second.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val wavFile = File(dir, "recording_$timeStamp.wav")

            val wavHeader = createWavHeader(dataSize.toInt(), SAMPLE_RATE_IN_HZ, 1, 16)

            FileOutputStream(wavFile).use { fos ->
                fos.write(wavHeader)
                FileInputStream(tempFile).use { fis ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (fis.read(buffer).also { bytesRead = it } != -1) {
                        fos.write(buffer, 0, bytesRead)
                    }
                }
            }

            return wavFile
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 从临时文件读取数据转换为WAV文件
     */
    @Deprecated("Use convertTempFileToWavWithSize instead")
    private fun convertTempFileToWav(): File? {
        // Reads the current fields, so it only matches the saved data before saveRecording resets
        // them.
        return convertTempFileToWavWithSize(tempFilePath, totalAudioDataSize)
    }

    /**
     * 清理临时文件
     */
    private fun cleanUpTempFile() {
        // The finally block clears the path even when deletion throws.
        try {
            tempFilePath?.let {
                val file = File(it)
                if (file.exists()) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            tempFilePath = null
        }
    }

    /**
     * 创建WAV文件头
     */
    private fun createWavHeader(
        audioDataSize: Int,
        sampleRate: Int,
        channelCount: Int,
        bitsPerSample: Int
    ): ByteArray {
        // RIFF size is the data size plus the 36 header bytes after the size field (44 minus 8).
        // byteRate is 16000 * 1 * 16 / 8 = 32000.
        val totalDataLength = audioDataSize + 36
        val byteRate = sampleRate * channelCount * bitsPerSample / 8

        val wavHeader = ByteArray(44)

        wavHeader[0] = 'R'.toByte()
        wavHeader[1] = 'I'.toByte()
        wavHeader[2] = 'F'.toByte()
        wavHeader[3] = 'F'.toByte()

        wavHeader[4] = (totalDataLength and 0xff).toByte()
        wavHeader[5] = ((totalDataLength shr 8) and 0xff).toByte()
        wavHeader[6] = ((totalDataLength shr 16) and 0xff).toByte()
        wavHeader[7] = ((totalDataLength shr 24) and 0xff).toByte()

        wavHeader[8] = 'W'.toByte()
        wavHeader[9] = 'A'.toByte()
        wavHeader[10] = 'V'.toByte()
        wavHeader[11] = 'E'.toByte()

        wavHeader[12] = 'f'.toByte()
        wavHeader[13] = 'm'.toByte()
        wavHeader[14] = 't'.toByte()
        wavHeader[15] = ' '.toByte()

        // These are the fmt chunk size 16 and the format tag 1 for uncompressed PCM, with every
        // multi-byte field written little-endian.
        wavHeader[16] = 16
        wavHeader[17] = 0
        wavHeader[18] = 0
        wavHeader[19] = 0

        wavHeader[20] = 1
        wavHeader[21] = 0

        wavHeader[22] = channelCount.toByte()
        wavHeader[23] = 0

        wavHeader[24] = (sampleRate and 0xff).toByte()
        wavHeader[25] = ((sampleRate shr 8) and 0xff).toByte()
        wavHeader[26] = ((sampleRate shr 16) and 0xff).toByte()
        wavHeader[27] = ((sampleRate shr 24) and 0xff).toByte()

        wavHeader[28] = (byteRate and 0xff).toByte()
        wavHeader[29] = ((byteRate shr 8) and 0xff).toByte()
        wavHeader[30] = ((byteRate shr 16) and 0xff).toByte()
        wavHeader[31] = ((byteRate shr 24) and 0xff).toByte()

        // The block align is one sample frame in bytes: 1 * 16 / 8 = 2.
        wavHeader[32] = (channelCount * bitsPerSample / 8).toByte()
        wavHeader[33] = 0

        wavHeader[34] = bitsPerSample.toByte()
        wavHeader[35] = 0

        wavHeader[36] = 'd'.toByte()
        wavHeader[37] = 'a'.toByte()
        wavHeader[38] = 't'.toByte()
        wavHeader[39] = 'a'.toByte()

        wavHeader[40] = (audioDataSize and 0xff).toByte()
        wavHeader[41] = ((audioDataSize shr 8) and 0xff).toByte()
        wavHeader[42] = ((audioDataSize shr 16) and 0xff).toByte()
        wavHeader[43] = ((audioDataSize shr 24) and 0xff).toByte()

        return wavHeader
    }

    /**
     * In this class, onSave is always posted to the main thread, while onStart and onError run on
     * whichever thread called startRecording.
     */
    interface RecordingCallback {
        fun onStart()
        fun onProgress(isPause: Boolean)
        fun onSave(filePath: File?)
        fun onError(message: String)
        fun onStop(filePath: String)
    }

}

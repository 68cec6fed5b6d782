/*
 * Captures 16 kHz mono 16-bit PCM from the microphone through one shared instance. Each read block
 * is streamed into a temporary .pcm file under the app's external files directory, copied into
 * audioDataBuffer, and drawn on an optional waveform bar as peak amplitudes. startRecording must
 * come first: it binds to a Lifecycle, opens the file stream and AudioRecord, and launches the
 * read loop in that lifecycle's coroutine scope. saveRecording then stops capture and, on the IO
 * dispatcher, writes a 44-byte header plus the PCM bytes into a timestamped .wav file reported
 * through onSave, while stopRecording only releases the device.
 */
package com.bridebex.aicard.utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.coroutineScope
import com.bridebex.aicard.MyApplication
import com.masoudss.lib.WaveformSeekBar
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransAudioRecording {
    // 录音参数
    companion object {
        /**
         * Together these make one sample frame 2 bytes, so one second of audio is 32000 bytes;
         * createWavHeader is later given the same rate, 1 channel and 16 bits to match.
         */
        private const val SAMPLE_RATE_IN_HZ = 16000
        private const val CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        private const val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC
        @JvmStatic
        val instance: TransAudioRecording by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TransAudioRecording()
        }
    }

    var wave: WaveformSeekBar? = null  //波形图
    /**
     * Holds a trimmed copy of each read block for the current take; the read loop and
     * stopRecording change it under synchronized on the list itself.
     */
    val audioDataBuffer = mutableListOf<ByteArray>()
    /**
     * Minimum size the platform reports for these parameters; it sizes both the AudioRecord buffer
     * and the per-read array, so one read yields at most this many bytes.
     */
    private val bufferSize by lazy {
        AudioRecord.getMinBufferSize(
            SAMPLE_RATE_IN_HZ,
            CHANNEL_CONFIGURATION,
            AUDIO_FORMAT
        )
    }
    private var audioRecord: AudioRecord? = null
    private var lifecycle: Lifecycle? = null
    private var recordingCallback: RecordingCallback? = null
    var tempFilePath: String? = null
        private set
    private var recordingJob: Job? = null
    // 录音状态
    var isRecording = false
    /**
     * Count of PCM bytes written in this take; it becomes the data length in the WAV header, which
     * is why startRecording resets it to 0.
     */
    private var totalAudioDataSize: Long = 0
    private var fileOutputStream: FileOutputStream? = null
    /**
     * Lets startRecording cancel the delayed clearing posted by saveRecording, and carries
     * conversion errors to the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The same observer instance is added and removed, which lets startRecording detach it from a
     * previous owner.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            stopRecording()
        }
    }
    /**
     * Holds the WAV path after saveRecording's conversion, or null when conversion failed; each
     * startRecording resets it.
     */
    var recordedFilePath: String? = null
        private set


    /**
     * 开始录音
     */
    fun startRecording(lifecycle: Lifecycle, callback: RecordingCallback? = null) {
        // Drops a pending clear from an earlier saveRecording, which would otherwise null this
        // take's callback and lifecycle about a second after it starts.
        mainHandler.removeCallbacksAndMessages(null)
        // Detaches from the previous owner so that owner's ON_DESTROY no longer stops this take.
        this.lifecycle?.removeObserver(lifecycleObserver)
        this.lifecycle = lifecycle
        this.recordingCallback = callback
        this.audioDataBuffer.clear()
        this.recordedFilePath = null
        // The old loop must stop before a new one shares audioRecord and the stream.
        recordingJob?.cancel()

        // ON_DESTROY stops the recording so the microphone is released with the owner.
        lifecycle.addObserver(lifecycleObserver)
        audioRecord = AudioRecord(
            AUDIO_SOURCE,
            SAMPLE_RATE_IN_HZ,
            CHANNEL_CONFIGURATION,
            AUDIO_FORMAT,
            bufferSize
        )
        try {
            val recordingDir =
                File(MyApplication.CONTEXT.getExternalFilesDir(null), "MyRecordings")
            if (!recordingDir.exists()) {
                recordingDir.mkdirs()
            }
            // The name is fixed, so each take replaces the previous take's PCM file.
            var tempFile = File(recordingDir, TEMP_FILE_NAME)
            this.tempFilePath = tempFile.absolutePath

            if (tempFile.exists()) {
                tempFile.delete()
            }
            totalAudioDataSize = 0

            // Closes a stream left open by an earlier take before a new one is opened on the same
            // file.
            fileOutputStream?.let {
                try {
                    it.flush()
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                fileOutputStream = null
            }
            // The file is opened in append mode only if the delete above left it in place.
            fileOutputStream = if (tempFile.exists()) {
                FileOutputStream(tempFile, true)
            } else {
                FileOutputStream(tempFile)
            }
            if (!tempFile.exists()) {
                fileOutputStream?.write(ByteArray(44))
            }

        } catch (e: IOException) {
            // Any IO failure while preparing the file aborts the start: the device is released and
            // the temp file removed, so isRecording stays false.
            e.printStackTrace()
            callback?.onError("创建录音文件失败: " + e.message)
            audioRecord?.release()
            audioRecord = null
            cleanUpTempFile()
            return
        }
        // The flag is set before the loop is launched because the loop exits as soon as it reads
        // false.
        if (audioRecord != null && audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
            isRecording = true
            audioRecord?.startRecording()
            callback?.onStart()
            this.startRecordingCoroutine()
        } else {
            audioRecord?.release()
            audioRecord = null
            closeFileOutputStream()
            callback?.onError("初始化录音设备失败")
            cleanUpTempFile()
        }
    }

    /**
     * 停止录音
     */
    fun stopRecording(deleteFile: Boolean = true) {
        // Returns early when nothing is recording, so repeated calls, and ON_DESTROY after a save,
        // change nothing.
        if (!isRecording) return
        isRecording = false
        recordingJob?.cancel()

        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
        closeFileOutputStream()

        // With deleteFile false, the buffered blocks, callback and lifecycle are kept; neither
        // branch deletes the temp file.
        if (deleteFile) {
            synchronized(audioDataBuffer) {
                audioDataBuffer.clear()
            }
            lifecycle = null
            recordingCallback = null
        }
    }

    /**
     * 保存录音文件
     */
    fun saveRecording() {
        // Clearing the flag makes the read loop exit at its next check; the stream is closed next
        // so every written byte is on disk before conversion reads the file.
        isRecording = false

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
        // Captured locally because the delayed task below nulls these fields after one second,
        // possibly before conversion ends.
        val callback = recordingCallback
        val unwrappedLifecycle = lifecycle

        // With no bound lifecycle, nothing is converted and onSave is never called.
        unwrappedLifecycle?.coroutineScope?.launch(Dispatchers.IO) {
            val wavFile = convertTempFileToWav()
            recordedFilePath = wavFile?.absolutePath
            // The temp PCM file is deleted only when a WAV file was produced and no new recording
            // has started.
            if (recordedFilePath != null && !isRecording) {
                cleanUpTempFile()
            }
            withContext(Dispatchers.Main) {
                callback?.onSave(wavFile)
            }
        }
        // The next startRecording removes this task through removeCallbacksAndMessages, so it
        // cannot clear a new take's callback.
        mainHandler.postDelayed({
            recordingCallback = null
            lifecycle = null
        }, 1000)
    }

    // 录音协程：写入临时文件、缓存数据并刷新波形图
    private fun startRecordingCoroutine() {
        recordingJob = lifecycle?.coroutineScope?.let {
            it.launch(Dispatchers.IO) {
                val audioBuffer = ByteArray(bufferSize)

                while (isRecording) {
                    // This read blocks for up to bufferSize bytes; a null recorder counts as 0
                    // bytes and the block is skipped.
                    val bytesRead: Int = audioRecord?.read(audioBuffer, 0, bufferSize) ?: 0
                    if (bytesRead > 0) {
                        try {
                            fileOutputStream?.write(audioBuffer, 0, bytesRead)
                            totalAudioDataSize += bytesRead

                            synchronized(audioDataBuffer) {
                                // A trimmed copy is stored because audioBuffer is overwritten by
                                // the next read.
                                val dataToAdd = audioBuffer.copyOf(bytesRead)
                                if (dataToAdd.isNotEmpty()) {
                                    audioDataBuffer.add(dataToAdd)
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        //波形图
                        val mAudioData = audioBuffer.copyOf(bytesRead)
                        // Each block is drawn alone and replaces the bar's samples: a 1280-byte
                        // read gives 640 samples, which downsample reduces to 92 peaks.
                        val mAudioIntArray = convertByteArrayToIntArray(mAudioData)
                        val mAmplitudes = downsample(mAudioIntArray)
                        withContext(Dispatchers.Main) {
                            wave?.setSampleFrom(mAmplitudes)
                            wave?.setProgress(100f)
                        }
                    }
                }
            }
        }
    }

    /**
     * 将字节数组转换为整数数组
     * @param pcmData PCM音频数据的字节数组
     * @param is16Bit 是否为16bit采样
     * @return 转换后的整数数组
     */
    // 用于进行录音分析的波形图
    fun convertByteArrayToIntArray(pcmData: ByteArray, is16Bit: Boolean = true): IntArray {
        // Samples are little-endian, for example bytes 0x34,0x12 give 0x1234 = 4660, and bytes
        // 0x00,0x80 give 32768, which is shifted to -32768; an odd trailing byte is dropped.
        return if (is16Bit) {
            val intArray = IntArray(pcmData.size / 2)

            for (i in intArray.indices) {
                val loByte = pcmData[i * 2].toInt() and 0xFF
                val hiByte = pcmData[i * 2 + 1].toInt() and 0xFF
                intArray[i] = (hiByte shl 8) or loByte
                if (intArray[i] > 32767) {
                    intArray[i] -= 65536
                }
            }
            intArray
        } else {

            // 8-bit PCM is unsigned with 128 as the zero line, so byte 0 maps to -128 and 255 maps
            // to 127.
            IntArray(pcmData.size) { (pcmData[it].toInt() and 0xFF) - 128 }
        }

    }

    /**
     * 降采样函数：将长音频数据处理成固定数量的波形数据点
     * @param data 原始音频数据
     * @param targetBars 目标柱子数量 (SeekBar的宽度/柱子宽度)
     * @return IntArray 降采样后的数据
     */
    private fun downsample(data: IntArray, targetBars: Int = 100): IntArray {
        // Input with no more than targetSize values is returned as the same array with signs kept;
        // only longer input is reduced to absolute peaks.
        if (data.isEmpty()) return data

        // Never fewer than 20 bars, even if a smaller count is passed.
        val targetSize = targetBars.coerceAtLeast(20)

        if (data.size <= targetSize) return data

        val result = IntArray(targetSize)

        // For 640 samples and 100 bars, bucketSize is ceil(6.4) = 7; that gives 92 buckets, the
        // last holding 3 samples, so the trim below returns 92 values.
        val bucketSize = ceil(data.size.toDouble() / targetSize).toInt().coerceAtLeast(1)

        var resultIndex = 0
        var i = 0

        while (i < data.size && resultIndex < targetSize) {
            // Starting at 0 makes an all-zero bucket report 0.
            var maxInBucket = 0

            val end = min(i + bucketSize, data.size)

            for (j in i until end) {
                val absValue = abs(data[j])
                if (absValue > maxInBucket) {
                    maxInBucket = absValue
                }
            }

            result[resultIndex] = maxInBucket

            i += bucketSize
            resultIndex++
        }

        return if (resultIndex == targetSize) result else result.copyOf(resultIndex)
    }

    /**
     * Builds the header from totalAudioDataSize, not from the file length, then copies the temp
     * file in 8 KB chunks; it returns null and reports onError when the temp file is missing or IO
     * fails.
     */
    private fun convertTempFileToWav(): File? {
        val pcmFilePath = tempFilePath ?: return null
        try {

            val pcmFile = File(pcmFilePath)
            if (!pcmFile.exists()) {
                recordingCallback?.onError("转换文件失败: 临时文件不存在")
                return null
            }
            val recordingDir =
                File(MyApplication.CONTEXT.getExternalFilesDir(null), "MyRecordings")
            // The name has one-second resolution, so two saves in the same second get the same
            // name.
            val wavFileName = "recording_" +
                    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                        Date()
                    ) + ".wav"
            val wavFile = File(recordingDir, wavFileName)

            // For 10 s of audio the counter is 320000 bytes, so the header records 320000 for data
            // and 320036 for the RIFF size.
            val header = createWavHeader(
                totalAudioDataSize.toInt(),
                SAMPLE_RATE_IN_HZ,
                1,
                16
            )
            FileOutputStream(wavFile).use { wavOut ->
                wavOut.write(header)
                FileInputStream(pcmFile).use { pcmIn ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (pcmIn.read(buffer).also { bytesRead = it } != -1) {
                        wavOut.write(buffer, 0, bytesRead)
                    }
                }
            }
            return wavFile
        } catch (e: IOException) {
            e.printStackTrace()
            val callback = recordingCallback
            mainHandler.post { callback?.onError("转换文件失败: " + e.message) }
            return null
        }
    }

    /**
     * Nulls the field even when close throws, so a later call never reuses a closed stream.
     */
    private fun closeFileOutputStream() {
        try {
            fileOutputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        fileOutputStream = null
    }

    /**
     * 清理临时文件
     */
    private fun cleanUpTempFile() {
        // Clearing tempFilePath makes a later convertTempFileToWav return null until the next
        // start sets it again.
        try {
            tempFilePath?.let {
                val tempFile = File(it)
                if (tempFile.exists()) {
                    tempFile.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tempFilePath = null
    }

    // 创建WAV文件头（完全使用给定参数）
    private fun createWavHeader(
        audioDataSize: Int,
        sampleRate: Int,
        channels: Int,
        bitsPerSample: Int
    ): ByteArray {
        // Every multi-byte field is little-endian; the RIFF size is the data size plus the 36
        // header bytes that follow the first 8.
        val header = ByteArray(44)
        val totalFileSize = audioDataSize + 36
        header[0] = 'R'.code.toByte()
        header[1] = 'I'.code.toByte()
        header[2] = 'F'.code.toByte()
        header[3] = 'F'.code.toByte()
        header[4] = (totalFileSize and 0xff).toByte()
        header[5] = (totalFileSize shr 8 and 0xff).toByte()
        header[6] = (totalFileSize shr 16 and 0xff).toByte()
        header[7] = (totalFileSize shr 24 and 0xff).toByte()
        header[8] = 'W'.code.toByte()
        header[9] = 'A'.code.toByte()
        header[10] = 'V'.code.toByte()
        header[11] = 'E'.code.toByte()
        header[12] = 'f'.code.toByte()
        header[13] = 'm'.code.toByte()
        header[14] = 't'.code.toByte()
        header[15] = ' '.code.toByte()
        header[16] = 16 // 子块大小
        header[17] = 0
        header[18] = 0
        header[19] = 0
        header[20] = 1 // PCM格式
        header[21] = 0
        header[22] = channels.toByte()
        header[23] = 0
        header[24] = (sampleRate and 0xff).toByte()
        header[25] = (sampleRate shr 8 and 0xff).toByte()
        header[26] = (sampleRate shr 16 and 0xff).toByte()
        header[27] = (sampleRate shr 24 and 0xff).toByte()

        // 字节率 = 采样率 * 通道数 * 位深度/8
        val byteRate = sampleRate * channels * bitsPerSample / 8
        // For 16000 Hz, 1 channel and 16 bits, byteRate is 32000 and blockAlign is 2.
        header[28] = (byteRate and 0xff).toByte()
        header[29] = (byteRate shr 8 and 0xff).toByte()
        header[30] = (byteRate shr 16 and 0xff).toByte()
        header[31] = (byteRate shr 24 and 0xff).toByte()

        // 块对齐 = 通道数 * 位深度/8
        val blockAlign = channels * bitsPerSample / 8
        // Only the low byte is written, which holds blockAlign values up to 255.
        header[32] = blockAlign.toByte()
        header[33] = 0
        header[34] = bitsPerSample.toByte()
        header[35] = 0
        header[36] = 'd'.code.toByte()
        header[37] = 'a'.code.toByte()
        header[38] = 't'.code.toByte()
        header[39] = 'a'.code.toByte()
        header[40] = (audioDataSize and 0xff).toByte()
        header[41] = (audioDataSize shr 8 and 0xff).toByte()
        header[42] = (audioDataSize shr 16 and 0xff).toByte()
        header[43] = (audioDataSize shr 24 and 0xff).toByte()
        return header
    }


    /**
     * onStart fires on the caller's thread inside startRecording, and onSave fires on the main
     * thread after conversion; onError can come from the start path or from conversion.
     */
    interface RecordingCallback {
        fun onStart()
        fun onStop(filePath: String)
        fun onSave(filePath: File?)
        fun onError(message: String)
    }

    private val TEMP_FILE_NAME = "recording_tranlation_temp.pcm"
}

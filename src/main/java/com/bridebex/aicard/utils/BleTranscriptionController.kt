/*
 * Runs a live transcription session. It connects the transcription WebSocket, starts the BLE
 * recorder once connected, and decodes each incoming audio packet to 16-bit PCM. That PCM is
 * appended to a temp file and to a shared buffer, and also redrawn on the waveform. A coroutine
 * drains the buffer to the socket every 300 ms, but only after both the server's task-started
 * callback and the recorder's start callback have arrived; whichever comes second launches it.
 * When the recorder reports a stop, the temp PCM is wrapped in a WAV header, stored as a
 * BleFileEntity in Room and reported through onSave. Call startStreaming first: it sets the
 * lifecycle, waveform and file stream that the recording callbacks rely on.
 */
package com.bridebex.aicard.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.actions.asc.jni.ASCDecoder
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.ext.convertDateFormat
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.masoudss.lib.WaveformSeekBar
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.ByteString

/**
 * 蓝牙录音转写功能控制器
 * 组合BleRecorderManager和TranscriptionWebSocketClient
 */
class BleTranscriptionController {

    // 控制器状态监听器
    interface ControllerListener {
        /**
         * Most of these callbacks are delivered through mainHandler or Dispatchers.Main;
         * onProgress is called directly on the thread that delivers the recorder's pause and
         * resume callbacks.
         */
        fun onConnected()
        fun onTaskStarted()
        fun onRecordingStarted()
        fun onDataSent(bytesSent: Int)
        fun onMessageReceived(message: String)
        fun onBinaryMessageReceived(data: ByteString)
        fun onResultGenerated(result: String)
        fun onConnectionClosed(code: Int, reason: String)
        fun onConnectionError(message: String)
        fun onRecordingError(message: String)
        fun onStreamingStopped()
        fun onProgress(isPause: Boolean)
        /**
         * Receives null when the WAV conversion failed; otherwise it receives the WAV file, after
         * its database row has been inserted.
         */
        fun onSave(path: File?)
    }

    companion object {
        @Volatile
        private var instance: BleTranscriptionController? = null

        fun getInstance(): BleTranscriptionController =
            instance ?: synchronized(this) {
                instance ?: BleTranscriptionController().also { instance = it }
            }

        /**
         * One fixed temp PCM name in the root of the external files dir, so every session writes
         * to the same file.
         */
        private const val REAL_FILE_NAME = "recording_real_temp.pcm"

    }


    /**
     * Holds the absolute path of the last saved WAV, or null after a failed conversion.
     */
    private var recordedFilePath: String? = null
    private val transcriptionSocket = TranscriptionWebSocketClient.getInstance()
    /**
     * The recorder singleton is fetched on first use, which is normally the first startRecording
     * call.
     */
    val bleManager: BleRecorderManager by lazy {
        BleRecorderManager.getInstance()
    }
    /**
     * True from the recorder's start success until onRecordStopSuccess or saveStreaming; while
     * true, startRecording acts as a pause/resume toggle.
     */
    var isRecording: Boolean = false
    var isPause: Boolean = false
    /**
     * Set once the server reports the task started; the send loop may run only after this.
     */
    var canSending: Boolean = false
    /**
     * Ensures that only the second of the two start callbacks (task started, record started)
     * launches the send loop; it is reset in startStreaming.
     */
    var startSending: Boolean = false
    private var lifecycle: Lifecycle? = null
    private var wave: WaveformSeekBar? = null
    /**
     * Pause after each non-empty send. At 16 kHz mono 16-bit, 300 ms accumulates about 16000 × 2 ×
     * 0.3 = 9,600 bytes per batch.
     */
    private val intervalMs: Long = 300
    /**
     * Cancelled by stopStreaming and saveStreaming; each launch replaces this reference.
     */
    private var sendJob: Job? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Filled from the recorder's data callback and drained by the IO send coroutine; every access
     * locks on the list itself.
     */
    val audioDataBuffer = LinkedList<ByteArray>()

    // 添加状态回调
    private var controllerListener: ControllerListener? = null

    private var recordingCallback: TranscriptionAudioRecording.RecordingCallback? = null
    private var tempFilePath: String? = null
    /**
     * Opened in startStreaming, written in onRecordData, closed in onRecordStopSuccess before the
     * WAV conversion reads the file.
     */
    private var fileOutputStream: FileOutputStream? = null // 文件流引用
    /**
     * Counts the PCM bytes written in this session and becomes the data size in the WAV header; it
     * is reset only after a successful save.
     */
    private var totalAudioDataSize: Long = 0 // 用于跟踪总数据
    private val ascDecoder = ASCDecoder()
    /**
     * Trailing bytes of an incomplete ASC frame, carried over to the next packet.
     */
    private var ascRemain = ByteArray(0)


    /**
     * Resets per-session state, opens the temp file, installs the socket listeners and connects.
     * Recording starts only from the socket's onConnected. On an IOException it deletes the temp
     * file, reports onRecordingError and never connects.
     */
    fun startStreaming(lifecycle: Lifecycle, language: String?, wave: WaveformSeekBar) {
        this.lifecycle = lifecycle
        this.wave = wave
        startSending = false
        canSending = false
        isPause = false
        // Cleared under the same lock that the producer and the sender use.
        synchronized(audioDataBuffer) {
            audioDataBuffer.clear()
        }
        // A partial frame from an earlier session would misalign every frame boundary that
        // follows, so it is dropped here.
        ascRemain = ByteArray(0)
        try {
            // 在外部存储的应用专属目录中创建文件
            val externalFilesDir = MyApplication.getCONTEXT().getExternalFilesDir(null)
            val dir = File(externalFilesDir, "MyRecordings")
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val tempFile = File(externalFilesDir, REAL_FILE_NAME)
            tempFilePath = tempFile.absolutePath

            // 已存在则追加写入，否则新建
            fileOutputStream?.close()
            // An existing temp file, for example one left when the earlier conversion failed and
            // cleanUpTempFile never ran, gets the new PCM appended after its old content.
            fileOutputStream = if (tempFile.exists()) {
                FileOutputStream(tempFile, true) // append
            } else {
                FileOutputStream(tempFile)
            }
            // 文件头
            if (!tempFile.exists()) {
                fileOutputStream?.write(ByteArray(44))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            cleanUpTempFile()
            controllerListener?.onRecordingError(e.message ?: "")
            return
        }

        // 1. 设置WebSocket监听器
        transcriptionSocket.setConnectionListener(object : TranscriptionWebSocketClient.ConnectionListener {
            // Recording depends on the socket: the recorder is started only after the connection
            // succeeds.
            override fun onConnected() {
                mainHandler.post {
                    controllerListener?.onConnected()
                    // 连接成功后自动开始录音
                    startRecording()
                }
            }

            // If recording has not started yet, onRecordStartSuccess launches the send loop
            // instead; controllerListener.onTaskStarted fires only in the branch below.
            override fun onTaskStarted() {
                mainHandler.post {
                    canSending = true
                    // 如果录音已经准备好，开始发送数据
                    if (isRecording) {
                        startSendingAudio()
                        startSending = true
                        controllerListener?.onTaskStarted()
                    }
                }
            }

            override fun onTaskFinished() {}

            // Both close and error only stop sending; the recorder keeps running and the temp file
            // keeps growing.
            override fun onClosed(code: Int, reason: String) {
                mainHandler.post {
                    controllerListener?.onConnectionClosed(code, reason)
                    stopStreaming()
                }
            }

            override fun onError(message: String) {
                mainHandler.post {
                    controllerListener?.onConnectionError(message)
                    stopStreaming()
                }
            }
        })

        // 2. 设置消息监听器
        transcriptionSocket.setMessageListener(object : TranscriptionWebSocketClient.MessageListener {
            // Message callbacks are simply reposted to the main thread without inspection.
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
        })

        // 3. 连接WebSocket
        transcriptionSocket.connect(language)
    }


    // 2. 录音功能
    fun startRecording() {
        // The first call installs the recorder listener and starts recording; while recording,
        // later calls toggle pause and resume.
        if (!isRecording) {
            // 初始化录音回调
            bleManager.setListener(object : BleListenerImpl() {
                override fun onRecordStartSuccess(fileName: String, type: Int) {
                    super.onRecordStartSuccess(fileName, type)
                    LogUtils.e("录制开始${fileName}")
                    // 在主线程更新UI和状态
                    mainHandler.post {
                        isRecording = true
                        // Example order: the socket's task starts first (canSending true,
                        // isRecording false, nothing sent), then the record start arrives here and
                        // launches the loop.
                        if (!startSending && canSending) {
                            startSendingAudio()
                            startSending = true
                        }
                        controllerListener?.onRecordingStarted()
                    }
                }

                // A recorder error stops sending but leaves isRecording unchanged.
                override fun onError(message: String) {
                    super.onError(message)
                    LogUtils.e(message)
                    // 在主线程处理错误
                    mainHandler.post {
                        controllerListener?.onRecordingError(message)
                        // 录音错误时停止发送音频
                        stopStreaming()
                    }
                }

                override fun onDisconnected() {
                    super.onDisconnected()
                    LogUtils.e("连接中断")
                }

                // Runs on the recorder's callback thread. A packet that holds only part of a frame
                // decodes to nothing and is skipped.
                override fun onRecordData(frames: ByteArray) {
                    super.onRecordData(frames)
                    val bytes = ascToPcm(frames)
                    if (bytes.isNotEmpty()) {
                        try {
                            fileOutputStream?.write(bytes, 0, bytes.size)
                            // Bytes from a write that throws are not counted, because the
                            // exception skips this line.
                            totalAudioDataSize += bytes.size.toLong()
                            synchronized(audioDataBuffer) {
                                // 使用同步块确保线程安全
                                audioDataBuffer.add(bytes)
                            }
                            val audioPoints = convertByteArrayToIntArray(bytes)
                            // No waveform update happens if startStreaming never set a lifecycle.
                            lifecycle?.coroutineScope?.launch(Dispatchers.Main) {
                                // 更新AudioWave
                                wave?.setSampleFrom(audioPoints)
                                wave?.setProgress(100f)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                // Closing the stream first flushes all PCM before the conversion copies the file.
                // The conversion and database work run on the IO dispatcher of the lifecycle
                // scope.
                override fun onRecordStopSuccess(
                    fileName: String,
                    fileSize: Long,
                    type: Int,
                    needSync: Boolean
                ) {
                    super.onRecordStopSuccess(fileName, fileSize, type, needSync)
                    LogUtils.e("录制结束${fileName}")
                    isRecording = false
                    // Errors while closing are swallowed so that the save still proceeds.
                    runCatching { fileOutputStream?.close() }
                    fileOutputStream = null
                    lifecycle?.coroutineScope?.launch(Dispatchers.IO) {
                        val wavFile = convertTempFileToWav(fileName)
                        recordedFilePath = wavFile?.absolutePath
                        if (recordedFilePath == null) {
                            withContext(Dispatchers.Main) {
                                controllerListener?.onSave(null)
                            }
                            return@launch
                        }
                        // The temp file is deleted only after a successful conversion; on failure
                        // it stays and the next session appends to it.
                        cleanUpTempFile()
                        totalAudioDataSize = 0
                        val recordingEntity = BleFileEntity(
                            fileMd5 = FileUtils.getFileMD5ToString(wavFile),
                            originalName = fileName,
                            fileName = fileName,
                            createTime = convertDateFormat(fileName),
                            upDateTime = convertDateFormat(fileName),
                            filePath = recordedFilePath,
                            fileType = type,
                            hasDown = true,
                            isRealTime = true
                        )
                        // 在协程作用域中调用 suspend 方法
                        AICardDatabase.getInstance().bleDao().insert(recordingEntity)
                        // onSave fires 300 ms after the insert returns.
                        delay(300)
                        withContext(Dispatchers.Main) {
                            controllerListener?.onSave(wavFile)
                        }
                    }
                }

                // isPause ends the send loop's condition and stopStreaming cancels the job; the
                // socket stays open.
                override fun onRecordPauseSuccess(fileName: String, type: Int) {
                    super.onRecordPauseSuccess(fileName, type)
                    LogUtils.e("录制暂停${fileName}")
                    isPause = true
                    stopStreaming()
                    controllerListener?.onProgress(true)
                }

                // Relaunches the send loop if the server task had started; startSending stays true
                // from the first launch.
                override fun onRecordResumeSuccess(fileName: String, type: Int) {
                    super.onRecordResumeSuccess(fileName, type)
                    LogUtils.e("录制继续${fileName}")
                    isPause = false
                    if (canSending) {
                        startSendingAudio()
                    }
                    controllerListener?.onProgress(false)
                }
            })

            // State changes follow asynchronously through the listener above, not from this call.
            bleManager.startRecord()
        } else {
            // isPause is set by the recorder's pause callback, so it reflects confirmed state
            // rather than the last request.
            if (isPause) {
                bleManager.resumeRecord()
            } else {
                bleManager.pauseRecord()
            }
        }
    }
    /** The card's live audio comes as ASC frames (BleRecorderManager); the file and the ASR take its 16 kHz PCM. */
    private fun ascToPcm(frames: ByteArray): ByteArray {
        // n is read from init on every packet; each frame spans n + 1 little-endian 16-bit words.
        val n = ascDecoder.init(6).toInt()
        val data = ascRemain + frames
        val out = ByteArrayOutputStream()
        var at = 0
        // Example: if init returns 40, a frame is 82 bytes. Of 200 bytes in data, two frames (164
        // bytes) are consumed and 36 are kept in ascRemain.
        while (data.size - at >= (n + 1) * 2) {
            val words = ShortArray(n + 1)
            ByteBuffer.wrap(data, at, (n + 1) * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(words)
            at += (n + 1) * 2
            // A frame whose head read returns 0 is dropped, but its bytes are still consumed.
            if (ascDecoder.readHead(words) == 0) continue
            // The first word is the head and only the remaining n are decoded; a null result
            // yields no PCM for that frame.
            val pcm = ascDecoder.decode(words.copyOfRange(1, n + 1), n.toShort(), 6) ?: continue
            // Writes each decoded sample as 2 little-endian bytes, matching the 16-bit PCM layout
            // that the waveform and WAV code expect.
            out.write(ByteBuffer.allocate(pcm.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(pcm) }.array())
        }
        // Keeps the bytes after the last whole frame for the next call.
        ascRemain = data.copyOfRange(at, data.size)
        return out.toByteArray()
    }

    // 开始发送音频数据
    private fun startSendingAudio() {
        // Nothing is launched and sendJob stays null if lifecycle is null. The loop ends on
        // cancel, when recording stops, or on pause.
        sendJob = lifecycle?.coroutineScope?.launch(Dispatchers.IO) {
            while (isRecording && !isPause) {
                // 获取累积的音频数据并清空缓冲区
                val dataToSend = getAudioDataForSending()

                // An empty buffer is polled again after 100 ms rather than waiting the full
                // interval.
                if (dataToSend.isNotEmpty()) {
                    transcriptionSocket.sendBinaryData(dataToSend)

                    // 等待指定间隔后发送下一批数据
                    delay(intervalMs)
                } else {
                    // 如果没有数据，短暂延迟后继续检查
                    delay(100)
                }
            }
        }
    }
    // 获取累积的音频数据并清空缓冲区
    private fun getAudioDataForSending(): ByteArray {
        // Concatenates the chunks in arrival order and empties the list under one lock, so a chunk
        // that arrives during the copy waits for the next call. Example: chunks of 640 and 320
        // bytes give one 960-byte array.
        return synchronized(audioDataBuffer) {
            audioDataBuffer.removeAll { false }

            if (audioDataBuffer.isNotEmpty()) {
                // 计算总数据大小
                val totalSize = audioDataBuffer.sumOf { it.size }
                val result = ByteArray(totalSize)

                // 合并数据
                var index = 0
                audioDataBuffer.forEach { chunk ->
                    System.arraycopy(chunk, 0, result, index, chunk.size)
                    index += chunk.size
                }

                // 清空缓冲区
                audioDataBuffer.clear()
                result
            } else {
                // 缓冲区为空，返回空数组
                ByteArray(0)
            }
        }
    }
    /**
     * Only cancels the send job; the recording and the socket continue. It is called on socket
     * close or error, on recorder error and on pause.
     */
    fun stopStreaming() {
        // 停止发送音频数据
        sendJob?.cancel()
        sendJob = null

        LogUtils.e("执行stopStreaming() ")
        // 这里不停止WebSocket连接，让WebSocket继续接收结果
    }

    /**
     * The WAV save happens later in onRecordStopSuccess. If nothing is recording, only the socket
     * is stopped.
     */
    fun saveStreaming() {
        // 停止发送音频数据
        sendJob?.cancel()
        sendJob = null

        // 停止录音
        if (isRecording) {
            bleManager.stopRecord()
        }
        // Cleared immediately, so a later startRecording call starts a new recording instead of
        // toggling pause.
        isRecording = false
        transcriptionSocket.stop()
    }

    /**
     * Only one listener is held; setting a new one replaces the previous.
     */
    fun setControllerListener(listener: ControllerListener) {
        controllerListener = listener
    }

    /**
     * 将PCM字节数组转换为波形数组
     * @param pcmData PCM音频字节数组
     * @param is16Bit 是否为16位PCM（常见为16位）
     * @return 波形振幅数组
     */
    fun convertByteArrayToIntArray(
        pcmData: ByteArray,
        is16Bit: Boolean = true
    ): IntArray {
        // Example, 16-bit: bytes FF 7F give 32767, and bytes 00 80 give 32768 − 65536 = −32768. An
        // odd trailing byte is ignored by the integer division.
        return if (is16Bit) {
            // 16位PCM：每2字节表示一个采样点
            val waveformSize = pcmData.size / 2
            val waveform = IntArray(waveformSize)

            for (i in 0 until waveformSize) {
                val byteIndex = i * 2
                // 合并两个字节为16位有符号整数（小端序）
                val sample = (pcmData[byteIndex].toInt() and 0xFF) or
                        ((pcmData[byteIndex + 1].toInt() and 0xFF) shl 8)

                // 转换为有符号值（-32768 到 32767）
                val signedSample = if (sample > 32767) sample - 65536 else sample
                waveform[i] = signedSample
            }
            waveform
        } else {
            // 8位PCM：每字节表示一个采样点，范围通常0-255
            val waveformSize = pcmData.size
            val waveform = IntArray(waveformSize)

            for (i in 0 until waveformSize) {
                // 转换为有符号值（-128 到 127）
                val signedSample = (pcmData[i].toInt() and 0xFF) - 128
                // Unsigned 8-bit is centered on 128: byte 0x80 gives 0 and 0x00 gives −128.
                waveform[i] = signedSample
            }
            waveform
        }
    }
    // 添加转换方法
    private fun convertTempFileToWav(name: String): File? {
        // Returns null when no temp path is set, when the file is missing, or on an IOException.
        // The header's data size comes from totalAudioDataSize, while the body copies the whole
        // temp file.
        return try {
            if (tempFilePath == null) return null

            val tempFile = File(tempFilePath)
            if (!tempFile.exists()) {
                recordingCallback?.onError("转换文件失败: 临时文件不存在")
                return null
            }

            // 在外部存储中生成 WAV
            val externalFilesDir = MyApplication.getCONTEXT().getExternalFilesDir(null)
            // Named after the recorder's file name; an existing WAV of that name is truncated and
            // overwritten.
            val wavFile = File(externalFilesDir, "$name.wav")

            // 写入 WAV 头
            val header = createWavHeader(totalAudioDataSize.toInt(), 16000, 1, 16)

            // The header is fixed at 16000 Hz, mono, 16-bit to match the decoded PCM; use closes
            // both streams even when a copy fails.
            FileOutputStream(wavFile).use { out ->
                out.write(header)
                // 拷贝 PCM 数据
                FileInputStream(tempFile).use { input ->
                    val buffer = ByteArray(8 * 1024)
                    var len: Int
                    while (input.read(buffer).also { len = it } != -1) {
                        out.write(buffer, 0, len)
                    }
                }
            }
            wavFile
        } catch (e: IOException) {
            e.printStackTrace()
            recordingCallback?.onError("转换文件失败: ${e.message}")
            null
        }
    }

    // 添加清理临时文件方法
    private fun cleanUpTempFile() {
        // tempFilePath is cleared in finally even if the delete fails, so a later conversion
        // returns null until the next startStreaming.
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

    // 添加WAV头创建方法
    private fun createWavHeader(audioDataSize: Int, sampleRate: Int, channels: Int, bitsPerSample: Int): ByteArray {
        // Builds the canonical 44-byte RIFF/WAVE PCM header, with all multi-byte fields
        // little-endian. Example at 16000 Hz mono 16-bit: byteRate 32000, blockAlign 2; 32,000
        // data bytes give a ChunkSize of 32036.
        val header = ByteArray(44)

        // RIFF chunk descriptor
        header[0] = 'R'.code.toByte()
        header[1] = 'I'.code.toByte()
        header[2] = 'F'.code.toByte()
        header[3] = 'F'.code.toByte()

        // ChunkSize
        val chunkSize = 36 + audioDataSize
        // ChunkSize is the whole file length minus the 8 bytes of "RIFF" and this field itself.
        header[4] = (chunkSize and 0xFF).toByte()
        header[5] = ((chunkSize shr 8) and 0xFF).toByte()
        header[6] = ((chunkSize shr 16) and 0xFF).toByte()
        header[7] = ((chunkSize shr 24) and 0xFF).toByte()

        // Format (WAVE)
        header[8] = 'W'.code.toByte()
        header[9] = 'A'.code.toByte()
        header[10] = 'V'.code.toByte()
        header[11] = 'E'.code.toByte()

        // Subchunk1ID (fmt )
        header[12] = 'f'.code.toByte()
        header[13] = 'm'.code.toByte()
        header[14] = 't'.code.toByte()
        header[15] = ' '.code.toByte()

        // Subchunk1Size (16 for PCM)
        header[16] = 16
        header[17] = 0
        header[18] = 0
        header[19] = 0

        // AudioFormat (PCM = 1)
        header[20] = 1
        header[21] = 0

        // NumChannels
        header[22] = channels.toByte()
        header[23] = 0

        // SampleRate
        header[24] = (sampleRate and 0xFF).toByte()
        header[25] = ((sampleRate shr 8) and 0xFF).toByte()
        header[26] = ((sampleRate shr 16) and 0xFF).toByte()
        header[27] = ((sampleRate shr 24) and 0xFF).toByte()

        // ByteRate
        val byteRate = sampleRate * channels * bitsPerSample / 8
        header[28] = (byteRate and 0xFF).toByte()
        header[29] = ((byteRate shr 8) and 0xFF).toByte()
        header[30] = ((byteRate shr 16) and 0xFF).toByte()
        header[31] = ((byteRate shr 24) and 0xFF).toByte()

        // BlockAlign
        val blockAlign = channels * bitsPerSample / 8
        // Only the low byte is set; channels × bits / 8 stays below 256 for the values passed
        // here.
        header[32] = blockAlign.toByte()
        header[33] = 0

        // BitsPerSample
        header[34] = bitsPerSample.toByte()
        header[35] = 0

        // Subchunk2ID (data)
        header[36] = 'd'.code.toByte()
        header[37] = 'a'.code.toByte()
        header[38] = 't'.code.toByte()
        header[39] = 'a'.code.toByte()

        // Subchunk2Size
        header[40] = (audioDataSize and 0xFF).toByte()
        header[41] = ((audioDataSize shr 8) and 0xFF).toByte()
        header[42] = ((audioDataSize shr 16) and 0xFF).toByte()
        header[43] = ((audioDataSize shr 24) and 0xFF).toByte()

        return header
    }
}

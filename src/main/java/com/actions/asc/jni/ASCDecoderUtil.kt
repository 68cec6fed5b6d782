/*
 * Converts an ASC audio file into raw little-endian 16-bit samples using the native decoder, off
 * the main thread, and reports progress, success or error to a listener on the main thread.
 * transcodingAudio stores its arguments in the object's shared fields and launches one coroutine.
 * That coroutine reads fixed-size frames, removes an optional frame head, decodes each frame and
 * appends the result to the output file. A second coroutine watches the time of the last progress
 * update and cancels the work if progress stalls. cancelTranscoding stops both coroutines, and
 * each launched run releases the native decoder in its finally block.
 */
package com.actions.asc.jni

import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ASCDecoderUtil {
    val TAG = "ASCDecoder"
    private val mASCDecoder by lazy { ASCDecoder() }
    
    private var listener: TranscodingListener? = null
    private lateinit var audioPath: String
    private lateinit var outputPath: String
    private var mWithFrameHead = true   //默认ASC文件里面带FrameHead
    private var channels = 2    // 默认双声道转码

    private var lastProgressTime = 0L  // 进度最后更新的时间
    private var lastProgress = -1      // 最后的进度值（初始-1表示未开始）
    private const val PROGRESS_TIMEOUT_MS = 5000L  // 5秒超时
    private var progressTimeoutJob: Job? = null   // 进度超时监控的协程任务

    private var totalSize = 0L

    /**
     * Job是协程体系的基础工具，提供"生命周期管理"和"取消支持"。
     * SupervisorJob允许子协程独立失败
     * invokeOnCompletion对协程任务的扩展
     */
    private val scope = CoroutineScope(
        Dispatchers.IO +  // 使用IO线程池来运行协程
                SupervisorJob().apply {  // 使用SupervisorJob来管理协程的生命周期
                    // This handler runs only when the SupervisorJob itself completes;
                    // cancelChildren in cancelTranscoding cancels only its children, so that path
                    // does not trigger it.
                    invokeOnCompletion {  // 提供对协程完成状态的监听
                        it?.let { e ->
                            Log.e(TAG, "转码任务取消: ${e.message}")
                        }
                    }
                }
    )

    /**
     * 开始转码（非阻塞）
     */
    fun transcodingAudio(
        audioPath: String,
        outputPath: String,
        channels: Int,
        withFrameHead: Boolean,
        listener: TranscodingListener?
    ) {
        val audioFile = File(audioPath)
        // A missing input file returns silently here, and the listener receives no callback.
        if (!audioFile.exists()) {
            Log.e(TAG, "文件不存在")
            return
        }

        // This check fails before anything is launched, so the IllegalArgumentException reaches
        // the caller directly rather than the listener.
        require(channels in 1..2) { "声道数必须为1或2" }

        // These fields belong to the singleton, so a second call overwrites the settings that a
        // running decode reads.
        this.audioPath = audioPath
        this.outputPath = outputPath
        this.listener = listener
        this.channels = channels
        this.mWithFrameHead = withFrameHead
        this.totalSize = audioFile.length()
        this.lastProgressTime = System.currentTimeMillis()  // 初始化为当前时间
        this.lastProgress = -1                             // 重置进度
        // Only the old timeout monitor is cancelled here; a decode coroutine that is still running
        // is not stopped.
        this.progressTimeoutJob?.cancel()                   // 取消残留的超时任务
        // The output is deleted first because writeShortToFile appends, so leftovers from an
        // earlier run would otherwise remain at the front of the file.
        File(outputPath).delete()

        scope.launch {
            try {
                // 进度回调
                withContext(Dispatchers.Main) {
                    listener?.onProgress(0)
                }
                updateProgressTime(0)  // 重置进度并更新时间

                // 启动进度超时监控
                startProgressTimeoutMonitor()

                decodeFile()

                // 转码完成，停止超时监控
                stopProgressTimeoutMonitor()

                // 完成回调
                withContext(Dispatchers.Main) {
                    listener?.onSuccess()
                }
            } catch (e: CancellationException) {
                Log.w(TAG, "用户取消转码")
                stopProgressTimeoutMonitor()
                // 协程取消不触发错误回调
            } catch (e: Exception) {
                Log.e(TAG, "转码失败: ${e.message}", e)
                stopProgressTimeoutMonitor()
                // 错误回调到主线程
                withContext(Dispatchers.Main) {
                    listener?.onError(e)
                }
            } finally {
                // This runs on success, error and cancel alike.
                ASCDecoder.destroy()
                Log.v(TAG, "释放JNI资源")
            }
        }
    }

    /**
     * 生命周期管理
     * 主动取消所有子协程
     */
    fun cancelTranscoding() {
        stopProgressTimeoutMonitor()
        scope.coroutineContext.cancelChildren()
    }


    /**
     * 核心转码逻辑（拆分文件IO与JNI部分）
     */
    private suspend fun decodeFile() {
        // 解码类型：双声道为7，单声道为6
        val decodeType = if (channels == 2) 7 else 6
        // A non-positive sample count raises IllegalArgumentException, which the launcher catches
        // and reports through onError.
        val lenSample = mASCDecoder.init(decodeType.toShort()).toInt()
        require(lenSample > 0) { "解码器初始化失败" }

        // 计算缓冲区大小
        val bufferSize = (if (mWithFrameHead) lenSample + 1 else lenSample) * 2

        // 读取ASC文件
        val input = BufferedInputStream(FileInputStream(File(audioPath)))
        val inputBuffer = ByteArray(bufferSize)
        var lastSize = 0L
        var counter = 0
        try {
        while (true) {
            val bytesRead = input.read(inputBuffer)
            // A read shorter than one full frame ends the loop, so trailing bytes smaller than a
            // frame are never decoded.
            if (bytesRead <= 0 || bytesRead < inputBuffer.size) break

            delay(5)  // 让出CPU时间
            // JNI解码
            val decodedData = run {
                val shortBuffer =
                    ByteBuffer.wrap(inputBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                var shortArray = ShortArray(shortBuffer.remaining())
                shortBuffer.get(shortArray)

                // Frames whose head is rejected are skipped and are not added to lastSize, so
                // progress can stay below 100.
                if (mWithFrameHead && mASCDecoder.readHead(shortArray) == 0) {
                    Log.w(TAG, "无效帧头，跳过")
                    null
                } else {
                    if (mWithFrameHead) shortArray =
                        shortArray.copyOfRange(1, shortArray.size) // 去掉帧头
                    try {
                        // A null result throws an NPE inside this try, and the catch below rewraps
                        // it as a RuntimeException.
                        mASCDecoder.decode(
                            shortArray,
                            shortArray.size.toShort(),
                            decodeType.toShort()
                        ) ?: throw NullPointerException("解码返回空值")
                    } catch (e: UnsatisfiedLinkError) {
                        throw IllegalStateException("JNI链接错误: ${e.message}")
                    } catch (e: Exception) {
                        throw RuntimeException("原生解码异常: ${e.message}")
                    }
                }
            }

            decodedData?.let {
                writeShortToFile(it)
                // bytesRead counts the whole frame, head included, so it matches totalSize.
                lastSize += bytesRead

                counter++
                // 每10帧报告一次进度，避免每帧都回调
                if (counter % 10 == 0) {
                    // For example, 10 frames of 322 bytes from a 32200-byte file give
                    // 100*3220/32200 = 10.
                    val progress = (100 * lastSize / totalSize).toInt()
                    withContext(Dispatchers.Main) {
                        listener?.onProgress(progress.coerceAtMost(100))
                        // The timeout clock is reset only here, every tenth decoded frame.
                        updateProgressTime(progress)  // 更新进度时间
                    }
                }
            }
        }
        } finally {
            input.close()
        }
    }

    /**
     * 文件写入（IO调度器）
     */
    private fun writeShortToFile(data: ShortArray) {
        try {
            // The file is opened in append mode and closed again for each frame.
            FileOutputStream(outputPath, true).use { fos ->
                val buffer = ByteBuffer.allocate(data.size * 2).apply {
                    // The order must be set before asShortBuffer, because the view takes the
                    // buffer's current order; 160 shorts become 320 bytes.
                    order(ByteOrder.LITTLE_ENDIAN)
                    asShortBuffer().put(data)
                }
                fos.write(buffer.array())
            }
        } catch (e: IOException) {
            throw RuntimeException("文件写入失败: ${e.message}")
        }
    }

    /**
     * 更新进度时间和进度值
     */
    private fun updateProgressTime(currentProgress: Int) {
        val now = System.currentTimeMillis()
        lastProgressTime = now
        // The time is always refreshed, but the log line is written only when the value changes.
        if (currentProgress != lastProgress) {
            // 进度发生变化，更新值
            lastProgress = currentProgress
            Log.v(TAG, "进度更新: $currentProgress%")
        }
    }

    /**
     * 启动进度超时监控
     */
    private fun startProgressTimeoutMonitor() {
        progressTimeoutJob = scope.launch {
            while (isActive) {
                delay(1000)  // 每秒检查一次
                val now = System.currentTimeMillis()
                // Progress is only seen every 10 frames, so a stalled decode hits this limit.
                if (now - lastProgressTime > PROGRESS_TIMEOUT_MS) {
                    // 进度卡住超时
                    Log.e(TAG, "转码超时：${PROGRESS_TIMEOUT_MS / 1000}秒内进度未变化，当前进度: $lastProgress%")
                    withContext(Dispatchers.Main) {
                        listener?.onError(
                            Exception("转码超时：${PROGRESS_TIMEOUT_MS / 1000}秒内进度未变化")
                        )
                    }
                    // Reports the timeout once, stops the transcoding, then the monitor ends.
                    cancelTranscoding()
                    // cancelTranscoding has already cancelled this job too; break ends the loop
                    // without waiting for the next delay to throw.
                    break
                }
            }
        }
    }

    /**
     * 停止进度超时监控
     */
    private fun stopProgressTimeoutMonitor() {
        progressTimeoutJob?.cancel()
        // Clearing the field makes a repeated stop call a no-op.
        progressTimeoutJob = null
        Log.v(TAG, "停止进度超时监控")
    }

}

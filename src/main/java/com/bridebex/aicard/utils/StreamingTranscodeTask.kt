/*
 * Takes byte chunks from a channel, joins them into fixed-size frames, and decodes each frame with
 * ASCDecoder. The decoded samples are written as little-endian PCM bytes to the manager's output
 * stream. All state is shared through BleRecorderManager fields: the PCM stream, listener,
 * downingFile, and the transfer counters. However run ends (channel closed, early return, error or
 * cancellation), finishTranscode closes the stream and calls ASCDecoder.destroy. It then clears
 * the manager's channel and job references and starts WAV conversion only if the whole file
 * arrived.
 */
package com.bridebex.aicard.utils

import com.actions.asc.jni.ASCDecoder
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class StreamingTranscodeTask(
    private val channel: Channel<ByteArray>,
    private val manager: BleRecorderManager
) {
    internal suspend fun run() {
        val decoder = ASCDecoder()
        try {
            val nSpeexMode = 6
            // init returns the frame length in shorts. A value of zero or less means failure, and
            // the finally block still runs cleanup.
            val frameSize = decoder.init(nSpeexMode.toShort())
            if (frameSize <= 0) {
                LogUtils.e("BleRecorderManager", "ASCDecoder 初始化失败")
                return
            }
            // Each frame holds frameSize shorts plus one leading header short, at 2 bytes each;
            // for example, frameSize 20 gives 42 bytes.
            val frameBytes = (frameSize + 1) * 2

            // 拼包缓存
            var buffer = ByteArray(0)
            // headRemoved is never changed, so every frame goes through readHead.
            var headRemoved = true
            for (chunk in channel) {
                // 合并上一次残留和新来的数据
                val newBuffer = ByteArray(buffer.size + chunk.size)
                System.arraycopy(buffer, 0, newBuffer, 0, buffer.size)
                System.arraycopy(chunk, 0, newBuffer, buffer.size, chunk.size)
                buffer = newBuffer
                // 拼包解码
                var pos = 0
                // With 42-byte frames and a 100-byte buffer, two frames (84 bytes) are taken and
                // 16 bytes are carried to the next chunk.
                while (buffer.size - pos >= frameBytes) {
                    // 取出一帧
                    val frame = buffer.copyOfRange(pos, pos + frameBytes)
                    pos += frameBytes
                    // 转为 short[]
                    val shortBuf = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                    var shortChunk = ShortArray(shortBuf.remaining())
                    shortBuf.get(shortChunk)
                    if (headRemoved) {
                        // 去头
                        val headLen = decoder.readHead(shortChunk)
                        // When readHead returns 0, the frame is skipped; pos has already moved
                        // past it, so its bytes are dropped.
                        if (headLen == 0) continue
                        // Drops the header short, leaving frameSize shorts for decode.
                        shortChunk = shortChunk.copyOfRange(1, shortChunk.size)
                    }
                    val decoded = decoder.decode(shortChunk, shortChunk.size.toShort(), nSpeexMode.toShort())
                    if (decoded != null) {
                        // Each decoded short becomes 2 little-endian bytes.
                        val outBuf = ByteBuffer.allocate(decoded.size * 2).order(ByteOrder.LITTLE_ENDIAN)
                        outBuf.asShortBuffer().put(decoded)
                        try {
                            // If the stream is null, the write is silently skipped.
                            manager.pcmOutputStream?.write(outBuf.array())
                        } catch (e: Exception) {
                            LogUtils.e("BleRecorderManager", "写入PCM文件失败：${e.message}")
                            manager.listener?.onError("转码失败")
                            manager.downingFile = 0
                            // Returning here still runs the finally cleanup.
                            return
                        }
                    }
                }
                // 剩余未组包的数据留到下次
                buffer = if (pos < buffer.size) buffer.copyOfRange(pos, buffer.size) else ByteArray(0)
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation reaches the caller; the finally block still runs.
            throw e
        } catch (e: Exception) {
            LogUtils.e("BleRecorderManager", "流式转码异常：${e.message}")
            manager.listener?.onError("转码失败")
            manager.downingFile = 0
        } finally {
            finishTranscode()
        }
    }

    private fun finishTranscode() {
        try {
            manager.pcmOutputStream?.flush()
            manager.pcmOutputStream?.close()
        } catch (e: Exception) {
            LogUtils.e("BleRecorderManager", "关闭PCM文件流失败：${e.message}")
        }
        // Cleared even when flush or close threw.
        manager.pcmOutputStream = null
        ASCDecoder.destroy()
        manager.decodeChannel = null
        manager.decodeJob = null
        // PCM转WAV并持久化
        val pcm = manager.pcmFilePath
        val wav = pcm?.replace(".pcm", ".wav")
        // The WAV step runs only when bytesReceived equals currentFileSize; otherwise the PCM file
        // is left as it is.
        if (pcm != null && wav != null && manager.bytesReceived == manager.currentFileSize) {
            manager.startPcmToWavAndSave(pcm, wav)
        }
    }
}

/*
 * Takes byte chunks from the channel, cuts them into fixed-size little-endian short frames sized
 * by the decoder's init result, decodes each frame with ASCDecoder and appends the PCM bytes to
 * the activity's pcmOutputStream. Bytes too few for a whole frame are carried over to the next
 * chunk. Decoding ends when the channel closes, a write fails or an exception is thrown. Cleanup
 * then closes the stream, releases the decoder and clears the activity's channel and job. If
 * finalization is still requested and a file name and PCM path exist, it hands off to WAV
 * conversion.
 */
package com.bridebex.aicard.ui.activity

import com.actions.asc.jni.ASCDecoder
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.channels.Channel
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 流式解码任务
 *
 * 边接收边解码，将解码后的PCM数据写入录音文件，结束后转换为WAV并保存
 */
internal suspend fun decodeStreamToPcm(channel: Channel<ByteArray>, activity: BleRecordingActivity) {
    val decoder = ASCDecoder()
    var headParsed = false
    val sampleRate: Short = 6 // 采样率参数

    try {
        // 初始化解码器
        val ret = decoder.init(sampleRate)
        // A non-positive result means init failed; returning here still runs the finally block, so
        // the stream is closed and the activity state is reset.
        if (ret <= 0) {
            LogUtils.e("BleRecordingActivity", "ASCDecoder 初始化失败")
            return
        }

        // 计算每帧数据的字节数
        val shortPerSize = (ret + 1) * 2
        // Holds the trailing bytes of the previous chunk that did not fill a whole frame.
        var remain = ByteArray(0)

        // 接收音频数据块
        for (audioData in channel) {
            // Leftover bytes are prepended so frames can span chunks. For example, if init
            // returned 40, a frame is (40+1)*2 = 82 bytes, and 10 leftover bytes plus a 100-byte
            // chunk give one frame, with 28 bytes kept.
            val data = remain + audioData
            var offset = 0

            // 循环处理每个完整的帧
            while (data.size - offset >= shortPerSize) {
                val audioFrame = data.copyOfRange(offset, offset + shortPerSize)

                val barr = ByteBuffer.wrap(audioFrame).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                var shortArr = ShortArray(barr.remaining())
                barr.get(shortArr)

                // 每一帧都先经过readHead检查
                if (!headParsed) {
                    val headStatus = decoder.readHead(shortArr)
                    // A zero status skips the whole frame without decoding it; any other status
                    // drops the frame's first short before decoding.
                    if (headStatus == 0) {
                        // 头部未解析完成，跳过该帧
                        offset += shortPerSize
                        continue
                    }

                    // 去掉第一个short，使用帧的剩余数据
                    shortArr = shortArr.copyOfRange(1, shortArr.size)
                }

                // 转码为PCM数据
                val pcmData = decoder.decode(shortArr, shortArr.size.toShort(), sampleRate)
                if (pcmData != null) {
                    // 将short[]转换为byte[]
                    val pcmByteArray = ByteBuffer.allocate(pcmData.size * 2).order(ByteOrder.LITTLE_ENDIAN).also { buffer ->
                        buffer.asShortBuffer().put(pcmData)
                    }.array()

                    // 实时写入PCM数据到单独的文件
                    try {
                        activity.pcmOutputStream?.write(pcmByteArray)
                    } catch (e: Exception) {
                        // Clearing shouldFinalizeRecording makes the finally block skip WAV
                        // conversion after a failed write.
                        LogUtils.e("BleRecordingActivity", "写入PCM文件失败: ${e.message}")
                        // 如果写入失败，停止解码并设置标志避免重复处理
                        activity.shouldFinalizeRecording = false
                        return
                    }
                }

                offset += shortPerSize
            }

            // 保存剩余未处理的数据
            remain = if (offset < data.size) {
                data.copyOfRange(offset, data.size)
            } else {
                ByteArray(0)
            }
        }
    } catch (e: Exception) {
        LogUtils.e("BleRecordingActivity", "流式转码异常: ${e.message}")
    } finally {
        // 确保文件流正确关闭
        try {
            activity.pcmOutputStream?.flush()
            activity.pcmOutputStream?.close()
        } catch (e: Exception) {
            LogUtils.e("BleRecordingActivity", "关闭PCM文件流失败: ${e.message}")
        }
        activity.pcmOutputStream = null

        // 释放解码器资源
        ASCDecoder.destroy()

        // 获取当前录音信息，然后清理状态
        val shouldFinalize = activity.shouldFinalizeRecording
        // These values are read before the channel and job are cleared. Conversion runs only when
        // all three allow it.
        val currentFileName = activity.currentRecordingFileName
        val finalPcmPath = activity.pcmRecordingFilePath

        // 重置状态
        activity.decodeChannel = null
        activity.decodeJob = null

        // 转码完成，将PCM文件转换为WAV并保存到最终位置
        if (shouldFinalize && currentFileName != null && finalPcmPath != null) {
            activity.startPcmToWavAndSaveForRecording(currentFileName, finalPcmPath)
        }
    }
}

/*
 * Queues a copy of each chunk for the decoder, so later changes to the caller's array don't reach
 * it; send failures are only logged.
 */
package com.bridebex.aicard.ui.activity

import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.channels.Channel

/**
 * 将音频数据的副本发送到流式转码通道
 */
internal suspend fun sendAudioChunk(channel: Channel<ByteArray>, audioData: ByteArray) {
    try {
        channel.send(audioData.copyOf())
    } catch (e: Exception) {
        LogUtils.e("BleRecordingActivity", "流式转码通道发送失败: ${e.message}")
    }
}

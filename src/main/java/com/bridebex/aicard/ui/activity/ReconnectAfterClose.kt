/*
 * Reconnects the transcription WebSocket after a close: waits 500 ms and, only while the activity
 * is alive, takes a wake lock and reconnects with the current language.
 */
package com.bridebex.aicard.ui.activity

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.utils.AwakeUtils
import kotlinx.coroutines.delay

internal suspend fun RealTimeTranscriptionActivity.reconnectAfterClose() {
    try {
        delay(500) // 短暂延迟
        if (!isFinishing && !isDestroyed) {
            LogUtils.e("尝试自动重连 WebSocket...")
            AwakeUtils.acquireWakeLock()
            audioController.reconnectWebSocket(language)
            // 记录重连时间
            lastResultTimestampMs = System.currentTimeMillis()
        } else {
            LogUtils.e("Activity 已销毁，取消重连")
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        // 协程被取消，直接重新抛出
        LogUtils.e("重连协程被取消")
        throw e
    } catch (e: Exception) {
        LogUtils.e("自动重连失败: ${e.message}")
    } finally {
        // reconnecting is reset on every exit path, cancellation included.
        reconnecting = false
    }
}

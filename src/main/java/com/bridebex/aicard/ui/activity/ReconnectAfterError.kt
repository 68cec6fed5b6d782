/*
 * Same flow as the close-triggered reconnect, but used after a connection error: a 500 ms pause, a
 * check that the activity is alive, a wake lock, then a reconnect.
 */
package com.bridebex.aicard.ui.activity

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.utils.AwakeUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/** 连接错误后自动重连（带错误处理） */
internal suspend fun RealTimeTranscriptionActivity.reconnectAfterError() {
    try {
        delay(500)
        if (!isFinishing && !isDestroyed) {
            LogUtils.e("连接错误后尝试自动重连...")
            AwakeUtils.acquireWakeLock()
            audioController.reconnectWebSocket(language)
            // 记录重连时间
            lastResultTimestampMs = System.currentTimeMillis()
        } else {
            LogUtils.e("Activity 已销毁，取消重连")
        }
    } catch (e: CancellationException) {
        // Cancellation propagates, while any other failure is only logged; reconnecting still
        // resets in finally.
        throw e
    } catch (e: Exception) {
        LogUtils.e("错误重连失败: ${e.message}")
    } finally {
        reconnecting = false
    }
}

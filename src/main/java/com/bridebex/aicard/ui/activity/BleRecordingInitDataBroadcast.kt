/*
 * Sends the same two fixed string messages, in order, over the shared message bus.
 */
package com.bridebex.aicard.ui.activity

import com.zf.base.bus.MessageBus

class BleRecordingInitDataBroadcast {
    private val messageBus get() = MessageBus.messageBus

    suspend fun run() {
        messageBus.emit("蓝牙连接成功")
        messageBus.emit("刷新首页全部文件列表")
    }
}

/*
 * Sends two fixed string messages over the shared message bus, one after the other, when run.
 */
package com.bridebex.aicard.ui.activity

import com.zf.base.bus.MessageBus

class BleRecordingBackPressedBroadcast {
    private val messageBus get() = MessageBus.messageBus

    suspend fun run() {
        messageBus.emit("蓝牙连接成功")
        messageBus.emit("刷新首页全部文件列表")
    }
}

/*
 * Sends one fixed string message over the shared message bus when run.
 */
package com.bridebex.aicard.ui.activity

import com.zf.base.bus.MessageBus

class BleRecordingConnectedBroadcast {
    private val messageBus get() = MessageBus.messageBus

    suspend fun run() {
        messageBus.emit("蓝牙连接成功")
    }
}

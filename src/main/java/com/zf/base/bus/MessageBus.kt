/*
 * A process-wide flow of string messages, created without replay; the constants are message
 * values.
 */
package com.zf.base.bus

import kotlinx.coroutines.flow.MutableSharedFlow

object MessageBus {
    const val BLE_CONNECT = "蓝牙连接成功"
    const val ALL_FILE = "刷新首页全部文件列表"

    /**
     * Renames the JVM getter so it does not clash with getMessageBus below.
     */
    @get:JvmName("messageBus")
    val messageBus:MutableSharedFlow<String> = MutableSharedFlow<String>()

    fun getMessageBus():MutableSharedFlow<String>{
        return messageBus
    }
}

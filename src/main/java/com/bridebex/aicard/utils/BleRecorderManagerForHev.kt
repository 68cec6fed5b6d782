/*
 * Drives a BLE voice recorder over a single GATT service. It connects, subscribes to three notify
 * characteristics, and frames numbered commands that it writes one at a time through a shared
 * operation queue. It then checks and decodes the device's reply frames into listener callbacks.
 * Outgoing frames start E0 0E and replies start 0E E0; both carry a command byte, a one-byte
 * length and a CRC-16 stored low byte first. A file download is stateful: getFileData records the
 * name, a 0x0B start reply opens an output file, offline-data notifications append to it, and a
 * 0x0B end reply closes and checks it.
 */
package com.bridebex.aicard.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.MyApplication
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * One shared instance built from the application context holds all connection, queue and download
 * state, so every caller shares one device link and one listener.
 */
class BleRecorderManagerForHev private constructor(context: Context) {

    // 单例实现（全局唯一实例）
    companion object {
        @Volatile
        private var instance: BleRecorderManagerForHev? = null
        const val BT_DEVICE_TYPE = 1 //蓝牙类型统一

        fun getInstance(): BleRecorderManagerForHev {
            return instance ?: synchronized(this) {
                instance ?: BleRecorderManagerForHev(MyApplication.CONTEXT).also { instance = it }
            }
        }
    }

    // 回调接口
    interface BleListener {
        // 连接状态回调
        fun onConnected()  // BLE已连接且初始化完成
        /**
         * Fires from disconnect(), which also runs after any failed GATT status, so onError is
         * often followed by this call.
         */
        fun onDisconnected()
        /**
         * Receives every failure, from rejected commands and malformed frames to download errors;
         * many calls pass an empty string or a bare status or command number.
         */
        fun onError(message: String)
        // 设备信息回调
        fun onGetDeviceSerialNumber(serialNumber: String)
        /**
         * isBound is false when the reply content is empty or all zero bytes, and bindInfo is then
         * an empty string.
         */
        fun onGetBindInfo(isBound: Boolean, bindInfo: String)
        fun onBindSuccess()
        fun onUnbindSuccess()
        fun onSetTimeSuccess()
        fun onGetDeviceInfo(info: DeviceInfo)
        // 录音相关回调
        fun onRecordStartSuccess(fileName: String, type: Int)
        fun onRecordStopSuccess(fileName: String, fileSize: Long, type: Int, needSync: Boolean)
        fun onRecordPauseSuccess(fileName: String, type: Int)
        fun onRecordResumeSuccess(fileName: String, type: Int)
        // 文件管理回调
        fun onGetFileList(files: MutableList<FileInfo>, isEnd: Boolean)
        fun onStopGetFileSuccess()
        fun onDeleteFileSuccess()
        // 增量推送回调
        fun onDeviceStatusChanged(status: DeviceStatusChange)
        // 设备设置回调
        fun onFormatDeviceSuccess()
        fun onSetIndicatorSuccess()
        fun onRestoreFactorySuccess()
        fun onSetUsbSupportSuccess()
        fun onSetVoiceControlSuccess()
        fun onGetRecordInfo(info: RecordInfo)
        fun onSetSegmentRecordTimeSuccess()
        fun onSetNoiseReductionSuccess()
        fun onSetPhoneTypeSuccess()
        fun onVoiceControlStatusChanged(status: Int)
        fun onSetScreenBacklightSuccess()
        /**
         * Receives each real-time notification exactly as it arrived, with no header, length or
         * CRC check.
         */
        fun onRecordData(payloadBytes: ByteArray)
        /**
         * Fires only on the 0x0B end reply when the bytes written equal the announced size; the
         * stream is already closed at that point.
         */
        fun onFileDataTransferComplete(filePath: String, file: File)
        /**
         * Fires when a download starts and the output file has just been opened, before any data
         * is written to it.
         */
        fun onGetFileDataSuccess(file: File)

    }

    // 数据类定义
    data class DeviceInfo(
        val totalCapacity: Long,
        val remainingCapacity: Long,
        val chargeStatus: Int,
        val batteryLevel: Int,
        val recordStatus: Int,
        val version: String,
        val usbSupport: Boolean,
        val currentMode: Int,
        val indicatorStatus: Int,
        val deviceModel: String,
        val powerOffTime: Int,
        val noiseReductionLevel: Int,
        val voiceControl: Int,
        val segmentRecordTime: Int,
        val screenBacklight: Int,
        val usbStatus: Int
    )

    /**
     * type is accepted only as 0 or 1 when built from a file-list frame.
     */
    data class FileInfo(val fileName: String, val fileSize: Long, val type: Int)
    data class RecordInfo(
        val fileName: String,
        val fileSize: Long,
        val type: Int,
        val status: Int
    )

    /**
     * Filled from 11 bytes of a 0x0F frame, in the same order as these fields, each as an unsigned
     * byte.
     */
    data class DeviceStatusChange(
        val chargeStatus: Int,
        val batteryLevel: Int,
        val usbSupport: Boolean,
        val currentMode: Int,
        val powerOffTime: Int,
        val noiseReductionLevel: Int,
        val voiceControl: Int,
        val indicatorStatus: Int,
        val segmentRecordTime: Int,
        val screenBacklight: Int,
        val usbStatus: Int
    )


    /**
     * These four fields describe the one download in progress: parseK sets them, handleOfflineData
     * advances them and resetTransferState clears them, so only one download can be tracked at a
     * time.
     */
    private var tempFilePath: String? = null // 临时文件路径
    private var fileOutputStream: FileOutputStream? = null // 文件输出流
    /**
     * Size announced in the 0x0B start reply, read as a 4-byte big-endian unsigned value.
     */
    private var currentFileSize: Long = 0 // 当前文件总大小
    private var bytesReceived: Long = 0 // 已接收的文件数据字节数

    // GATT相关UUID定义
    private val CONTROL_SERVICE_UUID = BleGattProfile.HEV.service // 控制服务
    private val WRITE_CHARACTERISTIC_UUID = BleGattProfile.HEV.write // 可写入
    /**
     * Notifications on this characteristic are command replies and go through parseDeviceResponse.
     */
    private val RESPONSE_CHARACTERISTIC_UUID = BleGattProfile.HEV.response // 可通知、可获取
    /**
     * Notifications here are handed straight to onRecordData.
     */
    private val REAL_TIME_DATA_CHARACTERISTIC_UUID = BleGattProfile.HEV.realTimeData // 可通知
    /**
     * Notifications here carry raw file bytes during a download and are routed to
     * handleOfflineData.
     */
    private val OFFLINE_DATA_CHARACTERISTIC_UUID = BleGattProfile.HEV.offlineData // 可通知
    private val CCCD_UUID = BleGattProfile.CCCD // 通知描述符

    // 协议常量定义
    private val APP_HEAD = byteArrayOf(0xE0.toByte(), 0x0E)
    /**
     * Every reply must begin with these two bytes, the reverse of the outgoing header E0 0E.
     */
    private val DEVICE_HEAD = byteArrayOf(0x0E, 0xE0.toByte())
    /**
     * Sent as the third byte of every outgoing frame; in replies that position holds a status byte
     * instead.
     */
    private val VERSION = 0x01.toByte()

    /**
     * Set by connect and cleared by disconnect; other classes can read it but not assign it.
     */
    var bleDevice: BluetoothDevice? = null // 对外提供的只读属性
        private set


    // 成员变量
    private var listener: BleListener? = null
    /**
     * Becomes true only after services are found and all three notification subscriptions are
     * queued; sendCommand refuses to send while it is false.
     */
    var isConnected = false


    // 系统服务
    private val context: Context = context.applicationContext // 避免内存泄漏
    /**
     * Replaced on connect and on the connected callback and nulled by disconnect; once it is null,
     * sendCommand and writeCommand stop early.
     */
    private var bluetoothGatt: BluetoothGatt? = null
    /**
     * Each block this class enqueues is paired with one onOperationCompleted call, either on its
     * early-failure path or in the matching GATT write callback.
     */
    val bleOperationQueue by lazy { BleOperationQueue() }
    /**
     * Collects entries across several 0x0A reply frames until a terminator arrives; the listener
     * receives this same list object, not a copy.
     */
    val fileList = mutableListOf<FileInfo>()

    // 允许外部设置监听器
    fun setListener(listener: BleListener? = null) {
        // Every callback reads this field at delivery time, so replacing it also redirects replies
        // that are still in flight.
        this.listener = listener
    }

    // ---------------------- 连接管理 ----------------------
    fun connect(device: BluetoothDevice) {
        // A second connect while connected is rejected with an empty error instead of
        // reconnecting.
        if (isConnected) {
            listener?.onError("")
            return
        }

        this.bleDevice = device
        // Any earlier GATT client is disconnected and closed first, so a retry after a failed
        // setup does not leave two clients open.
        bluetoothGatt?.apply {
            disconnect()
            close()
        }
        // autoConnect false makes this a direct attempt and TRANSPORT_LE forces a BLE link;
        // progress continues in gattCallback.onConnectionStateChange.
        bluetoothGatt = device.connectGatt(
            context,
            false,
            gattCallback,
            BluetoothDevice.TRANSPORT_LE
        )
    }

    fun disconnect() {
        bluetoothGatt?.apply {
            disconnect()
            close()
        }
        bleDevice = null
        bluetoothGatt = null
        isConnected = false
        listener?.onDisconnected()
    }


    // ---------------------- GATT回调 ----------------------
    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            when {
                // A failing status is checked before newState, so both a failed connection and a
                // link drop with an error code end in disconnect.
                status != BluetoothGatt.GATT_SUCCESS -> {
                    listener?.onError("$status")
                    disconnect()
                }
                newState == BluetoothProfile.STATE_CONNECTED -> {
                    // Keeps the handle delivered by the callback so later writes use the connected
                    // client.
                    bluetoothGatt = gatt
                    gatt.discoverServices()
                }
                // A clean disconnect also goes through disconnect(), which closes the client and
                // notifies the listener.
                newState == BluetoothProfile.STATE_DISCONNECTED -> disconnect()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                listener?.onError("$status")
                disconnect()
                return
            }

            // Subscription starts 200 ms later on the main looper; isConnected and onConnected are
            // set there only if all three characteristics exist and support notify.
            Handler(Looper.getMainLooper()).postDelayed({
                if (enableNotifications()) {
                    isConnected = true
                    listener?.onConnected()
                } else {
                    listener?.onError("启用通知失败")
                    disconnect()
                }
            }, 200)
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            val data = characteristic.value ?: return
            // Routes by characteristic: replies are framed and checked, while real-time and
            // offline data are raw bytes; other UUIDs are ignored.
            when (val uuid = characteristic.uuid) {
                RESPONSE_CHARACTERISTIC_UUID -> parseDeviceResponse(data)
                REAL_TIME_DATA_CHARACTERISTIC_UUID -> handleRealTimeData(data)
                OFFLINE_DATA_CHARACTERISTIC_UUID -> handleOfflineData(data)
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // Byte 3 of an outgoing frame is the command code, so the error reports which
                // command failed, followed directly by the status.
                val cmd =
                    characteristic.value?.get(3)?.toInt()?.and(0xFF) ?: -1
                listener?.onError("$cmd$status")
            }
            // Releases the queue for the next operation whether or not the write succeeded.
            bleOperationQueue.onOperationCompleted()
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int
        ) {
            super.onDescriptorWrite(gatt, descriptor, status)
            // 描述符写入成功后，启用本地通知
            if (status == BluetoothGatt.GATT_SUCCESS && descriptor.uuid == CCCD_UUID) {
                // The CCCD write tells the device to send; setCharacteristicNotification makes the
                // local stack deliver those notifications to onCharacteristicChanged.
                gatt.setCharacteristicNotification(descriptor.characteristic, true)
            } else {  LogUtils.e("${descriptor.uuid}")  }
            // The queue is released on both success and failure, before the failure path reports
            // and disconnects.
            bleOperationQueue.onOperationCompleted()
            if (status != BluetoothGatt.GATT_SUCCESS) {
                listener?.onError("$status")
                disconnect()
            }

        }


    }

    // 1. 设备信息相关指令
    fun getDeviceSerialNumber() {
        // The reply (command 0x01) is decoded by parseA; the frame sent is E0 0E 01 01 00 plus two
        // CRC bytes, 7 bytes in all.
        sendCommand(0x01, byteArrayOf())
    }

    fun getBindInfo() {
        sendCommand(0x02, byteArrayOf())
    }

    // 3. 绑定/解绑
    fun bindDevice(userId: String, deleteOnUnbind: Boolean = false) {
        // The ID is padded to 16 characters with '0', then its UTF-8 bytes are cut or zero-filled
        // to exactly 16, e.g. "abc" becomes "abc0000000000000"; the flag byte makes 17 bytes.
        val userIdBytes = userId.padEnd(16, '0').toByteArray(Charsets.UTF_8).copyOf(16)
        val forceByte = if (deleteOnUnbind) 0x01.toByte() else 0x00.toByte()
        val data = userIdBytes + forceByte
        // The reply comes back as command 0x03 and is decoded by parseC.
        sendCommand(0x03, data)
    }

    // 解绑时发送17字节数据（16字节全0 + 1字节删除文件标记）
    fun unbindDevice(deleteFiles: Boolean = false) {
        // 16字节全0填充
        val emptyUserId = ByteArray(16) { 0x00 }

        // 1字节删除文件标记
        val forceByte = if (deleteFiles) 0x01.toByte() else 0x00.toByte()

        // 拼接成17字节的data（16字节全0 + 1字节标记）
        val data = emptyUserId + forceByte
        // Uses the same command code and 17-byte layout as bindDevice, differing only in the
        // all-zero user ID; its reply also goes through parseC.
        sendCommand(0x03, data)
    }

    // 4. 设备设置
    fun setTime(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int) {
        // The year is sent as its offset from 2000 in one byte, so an input of 2000 + 37 is sent
        // as 37.
        val yearValue = (year - 2000).toByte()
        // Each field is the low byte of its Int, in year, month, day, hour, minute, second order.
        val data = byteArrayOf(
            yearValue,
            month.toByte(),
            day.toByte(),
            hour.toByte(),
            minute.toByte(),
            second.toByte()
        )
        sendCommand(0x04, data)
    }

    // 5. 获取设备信息
    fun getDeviceInfo() {
        // The reply must carry at least 44 content bytes; parseE decodes it.
        sendCommand(0x05, byteArrayOf())
    }

    // 6. 录音控制
    fun startRecord() { sendCommand(0x06, byteArrayOf()) }
    /**
     * The reply is decoded by parseG, which accepts a 1-byte failure form or a 21-byte success
     * form.
     */
    fun stopRecord() { sendCommand(0x07, byteArrayOf()) }
    fun pauseRecord() {
        sendCommand(0x08, byteArrayOf())
    }
    fun resumeRecord() {
        sendCommand(0x09, byteArrayOf())
    }

    // 获取文件列表前重置 fileList
    fun getFileList_2() {
        // This is the only place the accumulated list is reset; without it a new listing would
        // append to the previous one.
        fileList.clear() // 关键：重置累加列表
        sendCommand(0x0A, byteArrayOf())
    }

    /**
     * Remembered for the 0x0B start reply, where createTempFilePath builds the download file name
     * from it.
     */
    private var fileName: String? = null
    private var type = 0
    fun getFileData(fileName: String, type: Int, seek: Int = 0) {
        this.fileName = fileName
        this.type = type
        // The name is UTF-8 encoded, then cut or zero-padded to 14 bytes, and the seek follows as
        // 4 bytes, most significant first. For example, seek 4096 gives 00 00 10 00, making an
        // 18-byte payload.
        val fileNameBytes = fileName.toByteArray(Charsets.UTF_8).copyOf(14)
        val data =
            fileNameBytes + byteArrayOf(
                (seek shr 24).toByte(),
                (seek shr 16).toByte(),
                (seek shr 8).toByte(),
                seek.toByte()
            )
        // Nothing is written locally until parseK sees the 0x00 start reply; the file bytes then
        // arrive as offline-data notifications.
        sendCommand(0x0B, data)
    }

    fun stopGetFile() { sendCommand(0x0C, byteArrayOf()) }

    fun deleteFile(fileName: String) {
        // Uses the same 14-byte name field as getFileData but with no seek; the reply is handled
        // by parseM.
        val fileNameBytes = fileName.toByteArray(Charsets.UTF_8).copyOf(14)
        sendCommand(0x0D, fileNameBytes)
    }

    // 8. 设备设置
    fun formatDevice() { sendCommand(0x10, byteArrayOf()) }
    /**
     * Boolean settings are sent as a single byte, 1 or 0.
     */
    fun setIndicatorStatus(enable: Boolean) { sendCommand(0x11, byteArrayOf(if (enable) 1 else 0)) }
    fun restoreFactory() { sendCommand(0x12, byteArrayOf()) }
    fun setUsbSupport(enable: Boolean) { sendCommand(0x13, byteArrayOf(if (enable) 1 else 0)) }
    fun setVoiceControl(enable: Boolean) { sendCommand(0x14, byteArrayOf(if (enable) 1 else 0)) }
    fun getRecordInfo() { sendCommand(0x15, byteArrayOf()) }

    fun setSegmentRecordTime(duration: Int) {
        // Clamped to 0..3 before sending, so 5 is sent as 3 and -1 as 0.
        val data = byteArrayOf(duration.coerceIn(0, 3).toByte())
        sendCommand(0x16, data)
    }

    fun setNoiseReductionLevel(level: Int) {
        // Clamped to 0..16, so 20 is sent as 16.
        val data = byteArrayOf(level.coerceIn(0, 16).toByte())
        sendCommand(0x17, data)
    }

    fun setPhoneType(isIos: Boolean) { sendCommand(0x18, byteArrayOf(if (isIos) 1 else 0)) }
    fun setScreenBacklight(enable: Boolean) { sendCommand(0x1A, byteArrayOf(if (enable) 1 else 0)) }

    // ---------------------- 内部辅助方法 ----------------------
    private fun sendCommand(cmd: Int, data: ByteArray) {
        // Checked when the command is requested, not when it is written; a command accepted here
        // still meets writeCommand's own checks once the queue runs it.
        if (!isConnected || bluetoothGatt == null) {
            listener?.onError("")
            return
        }
        // The frame is built and written only when the queue runs this block, so commands go out
        // in call order and after any pending CCCD writes.
        bleOperationQueue.enqueue {
            writeCommand(buildCommand2(cmd, data))
        }

    }

    @SuppressLint("MissingPermission")
    private fun writeCommand(command: ByteArray) {
        // A missing service or characteristic reports an empty error and releases the queue,
        // because no write callback will follow.
        val service = bluetoothGatt?.getService(CONTROL_SERVICE_UUID) ?: run {
            listener?.onError("")
            bleOperationQueue.onOperationCompleted()
            return
        }
        val characteristic =
            service.getCharacteristic(WRITE_CHARACTERISTIC_UUID) ?: run {
                listener?.onError("")
                bleOperationQueue.onOperationCompleted()
                return
            }

        // API 33 and later use the overload that takes the bytes and returns a status code; older
        // versions set value and write type on the characteristic object and get a boolean.
        val success = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bluetoothGatt?.writeCharacteristic(
                characteristic,
                command,
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            ) == BluetoothGatt.GATT_SUCCESS
        } else {
            characteristic.value = command
            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            bluetoothGatt?.writeCharacteristic(characteristic) == true
        }

        // On success the queue stays held until onCharacteristicWrite; on failure it is released
        // here.
        if (success) {
            LogUtils.e("${bytesToHex(command)}${command.size}")
        } else {
            // command[3] is the command byte, so the error carries the code of the rejected
            // command.
            listener?.onError("${command[3].toInt() and 0xFF}")
            bleOperationQueue.onOperationCompleted()
        }
    }

    @SuppressLint("MissingPermission")
    private fun enableNotifications(): Boolean {
        // Returning false makes the delayed setup block report an error and disconnect.
        val service = bluetoothGatt?.getService(CONTROL_SERVICE_UUID) ?: return false

        // 需要启用通知的可通知特征列表
        val notifiableCharacteristicUuids = listOf(
            RESPONSE_CHARACTERISTIC_UUID,
            REAL_TIME_DATA_CHARACTERISTIC_UUID,
            OFFLINE_DATA_CHARACTERISTIC_UUID
        )

        // Each characteristic must exist and have the notify property; the first one that fails
        // ends the loop with false.
        for(characteristicUuid in notifiableCharacteristicUuids){
            val characteristic = service.getCharacteristic(characteristicUuid) ?: return false
            // 校验特征属性 确认是否可通知
            if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                LogUtils.e("$characteristicUuid")
                return false
            }
            // The descriptor write runs later from the queue; its result arrives in
            // onDescriptorWrite, which enables local delivery and releases the queue.
            bleOperationQueue.enqueue {
                val descriptor = characteristic.getDescriptor(CCCD_UUID)
                if (descriptor == null) {
                    LogUtils.e("描述符不存在（$characteristicUuid")
                    bleOperationQueue.onOperationCompleted() // 描述符为空直接完成操作
                    return@enqueue
                }
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                // A write that cannot start gets no callback, so the queue is released here.
                val success = bluetoothGatt?.writeDescriptor(descriptor) ?: false
                if (!success) {
                    LogUtils.e("$characteristicUuid")
                    bleOperationQueue.onOperationCompleted()
                }
            }

        }

        // True means all three descriptor writes were queued, not that they succeeded; their
        // results arrive later through onDescriptorWrite.
        return true


    }



    /**
     * Checks run in this order: header, at least 7 bytes, status byte 0x01, exact length of 7 plus
     * the declared length, then CRC; the first failure reports and drops the frame. For example, a
     * length byte of 1 requires an 8-byte frame, with content at byte 5 and the CRC in bytes 6 and
     * 7.
     */
    private fun parseDeviceResponse(data: ByteArray) {
        if (data.size < 2 || !data[0].equals(DEVICE_HEAD[0]) || !data[1].equals(DEVICE_HEAD[1])) {
            listener?.onError("${bytesToHex(data.copyOfRange(0, minOf(2, data.size)))}")
            return
        }

        if (data.size < 7) {
            listener?.onError("响应数据过短（长度: ${data.size}，最小需7字节）")
            return
        }

        // Byte 2 is a frame-level status and only 0x01 passes; the per-command result then sits in
        // the first content byte.
        val status = data[2].toInt() and 0xFF
        if (status != 0x01) {
            listener?.onError("${status.toString(16)}")
            return
        }

        val cmd = data[3].toInt() and 0xFF
        val dataLength = data[4].toInt() and 0xFF
        val expectedTotalLength = 7 + dataLength
        if (data.size != expectedTotalLength) {
            listener?.onError("数据长度不匹配（期望: $expectedTotalLength${data.size}")
            return
        }
        val content = if (dataLength > 0) {
            data.copyOfRange(5, 5 + dataLength)
        } else {
            byteArrayOf()
        }

        // The CRC is stored low byte first, so a trailing C1 C0 means 0xC0C1; it covers every
        // earlier byte, header included.
        val receivedCrcLow = data[data.size - 2].toInt() and 0xFF
        val receivedCrcHigh = data[data.size - 1].toInt() and 0xFF
        val receivedCrc = (receivedCrcHigh shl 8) or receivedCrcLow

        val calculatedCrc = crcIBM(data.copyOfRange(0, data.size - 2))
        if (calculatedCrc != receivedCrc) {
            listener?.onError("${calculatedCrc.toString(16)}${receivedCrc.toString(16)}${bytesToHex(data.copyOfRange(data.size - 2, data.size))}")
            return
        }


        // No method in this class sends 0x0F or 0x19, but frames with those codes are still
        // decoded by parseN and parseX; unknown codes report the number.
        when (cmd) {
            0x01 -> parseA(content, dataLength)
            0x02 -> parseB(content)
            0x03 -> parseC(content)
            0x04 -> parseD(content)
            0x05 -> parseE(content, dataLength)
            0x06 -> parseF(content, dataLength)
            0x07 -> parseG(content, dataLength)
            0x08 -> parseH(content, dataLength)
            0x09 -> parseI(content, dataLength)
            0x0A -> parseJ(content, dataLength)
            0x0B -> parseK(content)
            0x0C -> parseL(content)
            0x0D -> parseM(content)
            0x0F -> parseN(content)
            0x10 -> parseO(content)
            0x11 -> parseP(content)
            0x12 -> parseQ(content)
            0x13 -> parseR(content)
            0x14 -> parseS(content)
            0x15 -> parseT(content, dataLength)
            0x16 -> parseU(content)
            0x17 -> parseV(content)
            0x18 -> parseW(content)
            0x19 -> parseX(content)
            0x1A -> parseY(content)
            else -> listener?.onError("$cmd")
        }

    }


    // 逐字节格式化后拼接
    private fun bytesToHex(bytes: ByteArray): String {
        return bytes.joinToString(separator = "") { b -> "".format(b) }
    }

    // HEX字节数组转二进制字节数组
    fun hexByteArrayToBinary(hexBytes: ByteArray): ByteArray {
        // 步骤1：将字节数组转为字符串
        val hexString = String(hexBytes)

        // 步骤2：按正则清理字符串
        val cleanHexString = hexString.replace(Regex(""), "")

        // 步骤3：确保十六进制字符串长度为偶数
        val validHexString = if (cleanHexString.length % 2 == 0) {
            cleanHexString
        } else {
            cleanHexString + "0" // 长度为奇数时补0
        }

        // 步骤4：逐两个十六进制字符转为一个字节
        val result = ByteArray(validHexString.length / 2)
        for (i in result.indices) {
            val hexPair = validHexString.substring(i * 2, i * 2 + 2)
            result[i] = hexPair.toInt(16).toByte() // 16进制转字节
        }

        return result
    }


    // parseA：按UTF-8解析序列号
    private fun parseA(content: ByteArray, dataLength: Int) {

        LogUtils.e("BleRecorderManager", bytesToHex(content))
        val rawSerialNum = String(content, Charsets.UTF_8).trim() // 强制UTF-8编码
        LogUtils.e("BleRecorderManager", rawSerialNum)
        // A non-blank serial is saved as the last connected device before the listener is called.
        if (rawSerialNum.isNotBlank()) { PreferencesUtils.getInstance().saveLastConnectedDeviceSerial(rawSerialNum) }
        listener?.onGetDeviceSerialNumber(rawSerialNum)
    }

    private fun parseB(content: ByteArray) {
        // Bound means at least one non-zero byte, so an empty or all-zero ID, like the one
        // unbindDevice sends, reads as unbound with an empty string.
        val isBound = content.isNotEmpty() && content.any { it != 0x00.toByte() }
        var rawId =""
        if(isBound){
            rawId = String(content, Charsets.UTF_8).trim() // 强制UTF-8编码
        }
        listener?.onGetBindInfo(isBound, rawId)
    }

    private fun parseC(content: ByteArray) {
        // A first content byte of 0x00 means success; otherwise the error carries that byte, or -1
        // when the content is empty. Replies to both bind and unbind land here.
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onBindSuccess()
        } else {
            listener?.onError("${content.getOrNull(0)?.toInt() ?: -1}")
        }
    }

    private fun parseD(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onSetTimeSuccess()
        } else {
            listener?.onError("设置时间失败")
        }
    }

    private fun parseE(content: ByteArray, dataLength: Int) {
        // At least 44 bytes are needed for fixed offsets: two 4-byte big-endian capacities at 0–7,
        // single-byte fields at 8–16, model text at 17–36, and more single bytes at 38–43.
        if (content.size < 44) {
            listener?.onError("$dataLength")
            return
        }

        val totalCapacity = byteArrayToLong(content.copyOfRange(0, 4))
        val remainingCapacity = byteArrayToLong(content.copyOfRange(4, 8))
        val chargeStatus = content[8].toInt() and 0xFF
        val batteryLevel = content[9].toInt() and 0xFF
        val recordStatus = content[10].toInt() and 0xFF
        val version =
            "${content[11].toInt() and 0xFF}.${content[12].toInt() and 0xFF}.${content[13].toInt() and 0xFF}"
        val usbSupport = (content[14].toInt() and 0xFF) == 0x01
        val currentMode = content[15].toInt() and 0xFF
        val indicatorStatus = content[16].toInt() and 0xFF
        // The model is 20 bytes of UTF-8 text with surrounding whitespace trimmed.
        val deviceModel = String(content.copyOfRange(17, 37), Charsets.UTF_8).trim()
        val powerOffTime = content[38].toInt() and 0xFF
        val noiseReductionLevel = content[39].toInt() and 0xFF
        val voiceControl = content[40].toInt() and 0xFF
        val segmentRecordTime = content[41].toInt() and 0xFF
        val screenBacklight = content[42].toInt() and 0xFF
        val usbStatus = content[43].toInt() and 0xFF

        val deviceInfo = DeviceInfo(
            totalCapacity, remainingCapacity, chargeStatus, batteryLevel, recordStatus,
            version, usbSupport, currentMode, indicatorStatus, deviceModel,
            powerOffTime, noiseReductionLevel, voiceControl,
            segmentRecordTime, screenBacklight, usbStatus
        )
        listener?.onGetDeviceInfo(deviceInfo)


    }

    private fun parseF(content: ByteArray, dataLength: Int) {
        if (content.isEmpty()) { listener?.onError("开启录音响应数据为空"); return }

        // A 1-byte reply reports an error whatever its value; success needs 16 bytes: status 0x00,
        // a 14-byte file name and a type byte.
        if (dataLength == 1) {
            if (content[0] == 0x01.toByte()) {
                listener?.onError("开启录音失败")
            } else {
                listener?.onError("")
            }
            return
        }

        if (dataLength == 16 && content.size >= 16) {
            val statusCode = content[0]
            if (statusCode == 0x00.toByte()) {
                val fileName = String(content.copyOfRange(1, 1 + 14), Charsets.UTF_8).trim()
                val type = content[15].toInt() and 0xFF
                listener?.onRecordStartSuccess(fileName, type)
            } else {
                listener?.onError("${statusCode.toInt() and 0xFF}")
            }
            return
        }

        listener?.onError("开启录音响应格式错误（dataLength不匹配：$dataLength")

    }

    /**
     * Only the 1-byte failure form and the 21-byte success form are accepted; any other declared
     * length reports an empty error.
     */
    private fun parseG(content: ByteArray, dataLength: Int) {
        // dataLength可以是21或1
        if ((dataLength != 21 && dataLength != 1) || content.isEmpty()) {
            listener?.onError("")
            return
        }

        val recordStatus = content[0]
        // Layout: status at 0, name at 1–14, size at 15–18 big-endian, type at 19, and a sync flag
        // at 20 where only 0x01 means true.
        if (recordStatus == 0x00.toByte() && content.size >= 21) {
            val fileName = String(content.copyOfRange(1, 15), Charsets.UTF_8).trim()
            val fileSize = byteArrayToLong(content.copyOfRange(15, 19))
            val type = content[19].toInt() and 0xFF
            val needSync = (content[20].toInt() and 0xFF) == 0x01
            listener?.onRecordStopSuccess(fileName, fileSize, type, needSync)
        } else {
            listener?.onError("${recordStatus.toInt() and 0xFF}")
        }

    }

    private fun parseH(content: ByteArray, dataLength: Int) {
        if (content.isEmpty()) {
            listener?.onError("")
            return
        }

        // Pause replies use the same 1-byte and 16-byte forms as parseF.
        if (dataLength == 1) {
            if (content[0] == 0x01.toByte()) {
                listener?.onError("")
            } else {
                listener?.onError("")
            }
            return
        }

        if (dataLength == 16 && content.size >= 16) {
            val statusCode = content[0]
            if (statusCode == 0x00.toByte()) {
                val fileName = String(content.copyOfRange(1, 1 + 14), Charsets.UTF_8).trim()
                val type = content[15].toInt() and 0xFF
                listener?.onRecordPauseSuccess(fileName, type)
            } else {
                listener?.onError("${statusCode.toInt() and 0xFF}")
            }
            return
        }

        listener?.onError("$dataLength")
    }

    /**
     * Resume replies use the same two forms as parseF and parseH, ending in onRecordResumeSuccess.
     */
    private fun parseI(content: ByteArray, dataLength: Int) {
        if (content.isEmpty()) { listener?.onError(""); return }

        if (dataLength == 1) {
            if (content[0] == 0x01.toByte()) { listener?.onError("") }
            else { listener?.onError("") }
            return
        }

        if (dataLength == 16 && content.size >= 16) {
            val statusCode = content[0]
            if (statusCode == 0x00.toByte()) {
                val fileName = String(content.copyOfRange(1, 1 + 14), Charsets.UTF_8).trim()
                val type = content[15].toInt() and 0xFF
                listener?.onRecordResumeSuccess(fileName, type)
            } else {
                listener?.onError("${statusCode.toInt() and 0xFF}")
            }
            return
        }

        listener?.onError("$dataLength")
    }


    // parseJ 列表结束时回调
    private fun parseJ(content: ByteArray, dataLength: Int) {
        // Each 0x00 byte starts a 20-byte entry (status, 14-byte name, 4-byte big-endian size,
        // type), and a 0x01 or 0x02 byte ends the listing and delivers fileList. For example, 41
        // bytes made of two entries and then 0x01 add two files and call onGetFileList with isEnd
        // true.
        try {
            var index = 0
            while (index < content.size) {
                val statusCode = content[index].toInt() and 0xFF
                when (statusCode) {
                    0x00 -> {
                        // A short entry throws, and the catch turns it into an error; entries
                        // already added stay in fileList.
                        if (content.size - index < 20) {
                            throw IllegalArgumentException("文件信息长度不足，需要20字节")
                        }
                        val fileName =
                            String(content.copyOfRange(index + 1, index + 15), Charsets.UTF_8)
                                .trim()
                        val fileSize = byteArrayToLong(content.copyOfRange(index + 15, index + 19))
                        val type = content[index + 19].toInt() and 0xFF
                        // type is read unsigned, so only 0 and 1 pass.
                        if (type < 0 || type >= 2) {
                            throw IllegalArgumentException("无效文件类型: $type")
                        }
                        fileList.add(FileInfo(fileName, fileSize, type))
                        index += 20
                    }

                    0x01, 0x02 -> {
                        // Passes the shared list itself, so a later getFileList_2 clears the same
                        // object the listener holds.
                        listener?.onGetFileList(fileList, true) // 回调包含完整 fileList
                        return
                    }

                    else -> throw IllegalArgumentException("$statusCode")
                }
            }
            // A frame without a terminator ends here; if it added entries, nothing is delivered
            // yet and the next frame continues the same list.
            if (fileList.isEmpty()) listener?.onError("文件列表为空")
        } catch (e: Exception) {
            listener?.onError("解析文件列表失败: ${e.message}")
        }
    }


    private fun parseK(content: ByteArray) {
        // Status 0x00 with 5 bytes starts a download, 0x01 aborts it and 0x02 with 1 byte ends it;
        // every other case, including empty content, clears the transfer state.
        when (val statusCode = content.getOrNull(0)?.toInt()?.and(0xFF)) {
            0x00 -> {
                if (content.size == 5) { // 接收文件大小（5字节：状态码+4字节大小）
                    // For example, 00 01 00 00 after the status byte means 65536 bytes are
                    // expected.
                    currentFileSize = byteArrayToLong(content.copyOfRange(1, 5))
                    bytesReceived = 0 // 重置接收计数
                    try {
                        val file = createTempFilePath()
                        tempFilePath = file.absolutePath
                        // Opening the stream this way overwrites any existing file of that name;
                        // handleOfflineData writes to it from now on.
                        fileOutputStream = FileOutputStream(tempFilePath) // 打开输出流
                        listener?.onGetFileDataSuccess(file)
                    } catch (e: Exception) {
                        resetTransferState()
                        listener?.onError("创建文件失败：${e.message}")
                    }
                } else {
                    resetTransferState()
                    listener?.onError("文件大小解析错误：数据长度应为5字节，实际为${content.size}")
                }
            }

            0x01 -> {
                LogUtils.e("BleRecorderManager",  "获取文件数据失败")
                resetTransferState()
                listener?.onError("获取文件数据失败")
            }

            // On the end marker the stream is closed, flushing all written bytes, before the size
            // check, so the listener receives a complete file.
            0x02 -> {
                // 结束传输指令（1字节）
                if (content.size == 1) {
                    // 仅通过文件大小判断完整性
                    closeFileStream() // 关闭文件流
                    // This fallback name is used only when no start reply set a path.
                    val filePathToReturn = tempFilePath ?: "unknown_file"
                    // Completion is judged only by byte count: with an expected 65536, exactly
                    // 65536 received bytes succeed, and any other count reports both numbers.
                    if (bytesReceived == currentFileSize) {
                        // 文件完整（大小匹配），通知
                        try {
                            listener?.onFileDataTransferComplete(filePathToReturn, File(filePathToReturn))
                        } catch (e: Exception) {
                            listener?.onError("读取文件失败：${e.message}")
                        }
                    } else {
                        // 文件大小不匹配，报错
                        listener?.onError("文件数据不完整：接收到 $bytesReceived$currentFileSize")
                    }
                    // Cleared whichever way the check went, so the next download starts fresh.
                    resetTransferState()
                } else {
                    resetTransferState()
                    listener?.onError("文件数据传输结束：数据长度应为1字节，实际为${content.size}")
                }
            }

            null -> {
                resetTransferState()
                listener?.onError("")
            }

            else -> {
                resetTransferState()
                listener?.onError("$statusCode")
            }
        }
    }


    // 重置文件传输状态
    private fun resetTransferState() {
        // Closing the stream here means later offline data is rejected by handleOfflineData until
        // a new start reply opens one.
        closeFileStream()
        currentFileSize = 0
        bytesReceived = 0
        tempFilePath = null
    }

    private fun handleRealTimeData(data: ByteArray) {
        try {
            // No parsing happens here: each notification is logged and passed on as raw bytes.
            LogUtils.e(data)
            listener?.onRecordData(data) // 回调实时数据
        } catch (e: Exception) {
            listener?.onError("实时写入文件时出错：${e.message}")
        }
    }

    /**
     * Offline data is accepted only between a 0x0B start reply and its end or reset; outside that
     * window each packet reports an error.
     */
    private fun handleOfflineData(data: ByteArray) {
        if (fileOutputStream == null) {
            listener?.onError("未初始化文件输出流，无法接收数据")
            return
        }
        try {
            // 1. 直接写入数据
            fileOutputStream?.write(data)
            // Reaching the exact size only logs, and the listener hears on the 0x02 end reply. For
            // example, with a size of 1000, packets of 244 reach 976, a 24-byte packet then hits
            // 1000, while a 244-byte packet instead would give 1220 and abort.
            bytesReceived += data.size // 更新接收字节数

            // 2. 通过文件大小判断完整性
            if (bytesReceived == currentFileSize) {
                LogUtils.e("BleRecorderManager", "文件数据接收完成（通过大小判断）")
                // 完成传输，等待结束指令触发回调
            } else if (bytesReceived > currentFileSize) {
                // 3. 超过预期大小，视为错误终止
                listener?.onError("接收到的数据超过预期大小：$bytesReceived > $currentFileSize")
                resetTransferState()
            }
            // 4. 未达到预期大小，继续等待后续数据（无需操作）
        } catch (e: Exception) {
            resetTransferState()
            listener?.onError("写入文件时出错：${e.message}")
        }



    }

    // 关闭文件流
    private fun closeFileStream() {
        // Flush or close errors are only logged, and the field is nulled in finally so a broken
        // stream is never reused.
        try {
            fileOutputStream?.flush() // 刷新缓冲区
            fileOutputStream?.close() // 关闭流
        } catch (e: Exception) {
            LogUtils.e("BleRecorderManager", "关闭文件流失败：${e.message}")
        } finally {
            fileOutputStream = null
        }
    }


    // 创建临时文件（App私有外部存储）
    private fun createTempFilePath(): File {
        // Files go in the app-specific external files directory, named as given to getFileData
        // plus ".wav", so downloading the same name again replaces the file.
        val directory = MyApplication.CONTEXT.getExternalFilesDir(null) // App私有外部存储
        val tempFileName = "$fileName.wav"
        return File(directory, tempFileName)
    }

    private fun parseL(content: ByteArray) {
        // This is the reply to stopGetFile (0x0C) and leaves the download state untouched.
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onStopGetFileSuccess()
        } else {
            listener?.onError("停止获取文件失败")
        }
    }

    // 短整型字节转Short（2字节转1个short）
    private fun byteArrayToShort(byteArray: ByteArray): Short {
        require(byteArray.size == 2) { "" }
        return ((byteArray[0].toInt() and 0x0FF shl 8) or
                (byteArray[1].toInt() and 0x0FF)).toShort()
    }

    private fun parseM(content: ByteArray) {
        // This is the reply to deleteFile (0x0D); success is a first content byte of 0x00.
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onDeleteFileSuccess()
        } else {
            listener?.onError("删除文件失败")
        }
    }

    private fun parseN(content: ByteArray) {
        // Needs 11 bytes, each read as one unsigned byte in DeviceStatusChange order, with
        // usbSupport true only for 0x01; extra bytes are ignored.
        if (content.size >= 11) {
            val deviceStatus = DeviceStatusChange(
                chargeStatus = content[0].toInt() and 0xFF,
                batteryLevel = content[1].toInt() and 0xFF,
                usbSupport = (content[2].toInt() and 0xFF) == 0x01,
                currentMode = content[3].toInt() and 0xFF,
                powerOffTime = content[4].toInt() and 0xFF,
                noiseReductionLevel = content[5].toInt() and 0xFF,
                voiceControl = content[6].toInt() and 0xFF,
                indicatorStatus = content[7].toInt() and 0xFF,
                segmentRecordTime = content[8].toInt() and 0xFF,
                screenBacklight = content[9].toInt() and 0xFF,
                usbStatus = content[10].toInt() and 0xFF
            )
            listener?.onDeviceStatusChanged(deviceStatus)
        } else {
            listener?.onError("")
        }
    }

    private fun parseO(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onFormatDeviceSuccess()
        } else {
            listener?.onError("")
        }
    }

    private fun parseP(content: ByteArray) {
        // Replies to every boolean setter follow the same rule: success only when content byte 0
        // equals 0x00.
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onSetIndicatorSuccess()
        } else {
            listener?.onError("")
        }
    }

    private fun parseQ(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onRestoreFactorySuccess()
        } else {
            listener?.onError("恢复出厂设置失败")
        }
    }

    private fun parseR(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onSetUsbSupportSuccess()
        } else {
            listener?.onError("")
        }
    }

    private fun parseS(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onSetVoiceControlSuccess()
        } else {
            listener?.onError("")
        }
    }

    // parseT 解析录音信息
    private fun parseT(content: ByteArray, dataLength: Int) {
        // The length must be 1 or 20. Status 0x00 or 0x02 with 20 bytes gives a RecordInfo (name
        // at 1–14, size at 15–18, type at 19). Status 0x01 reports an error, and any other status
        // produces no callback.
        if ((dataLength != 20 && dataLength != 1) || content.isEmpty()) {
            listener?.onError("")
            return
        }

        val status = content[0].toInt() and 0xFF
        when (status) {
            0x00, 0x02 -> {
                if (content.size >= 20) {
                    val fileName = String(content.copyOfRange(1, 15), Charsets.UTF_8).trim()
                    val fileSize = byteArrayToLong(content.copyOfRange(15, 19))
                    val type = content[19].toInt() and 0xFF

                    val recordInfo = RecordInfo(
                        fileName = fileName,
                        fileSize = fileSize,
                        type = type,
                        status = status // 这里status是content[0]的原始值
                    )
                    listener?.onGetRecordInfo(recordInfo)
                } else {
                    listener?.onError("")
                }
            }

            0x01 -> {
                listener?.onError("当前未录音或获取失败")
            }
        }


    }

    private fun parseU(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onSetSegmentRecordTimeSuccess()
        } else {
            listener?.onError("")
        }
    }

    private fun parseV(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onSetNoiseReductionSuccess()
        } else {
            listener?.onError("")
        }
    }

    private fun parseW(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onSetPhoneTypeSuccess()
        } else {
            listener?.onError("设置手机类型失败")
        }
    }

    private fun parseX(content: ByteArray) {
        // The first byte is passed on unchanged as the voice-control status, and extra bytes are
        // ignored.
        if (content.isNotEmpty()) {
            val status = content[0].toInt() and 0xFF
            listener?.onVoiceControlStatusChanged(status)
        } else {
            listener?.onError("")
        }
    }

    private fun parseY(content: ByteArray) {
        if (content.isNotEmpty() && content[0] == 0x00.toByte()) {
            listener?.onSetScreenBacklightSuccess()
        } else {
            listener?.onError("")
        }
    }

    // ---------------------- 工具方法 ----------------------
    private fun byteArrayToLong(byteArray: ByteArray): Long {
        // Reads a big-endian unsigned 32-bit value, so 00 00 10 00 gives 4096 and FF FF FF FF
        // gives 4294967295 rather than -1; any other array size gives 0.
        if (byteArray.size != 4) return 0L
        return (byteArray[0].toLong() and 0xFF shl 24) or
                (byteArray[1].toLong() and 0xFF shl 16) or
                (byteArray[2].toLong() and 0xFF shl 8) or
                (byteArray[3].toLong() and 0xFF)
    }

    private fun buildCommand(cmd: Int, data: ByteArray): ByteArray {
        val dataLength = data.size.coerceAtMost(255).toByte()
        val header = APP_HEAD +
                byteArrayOf(VERSION) +
                byteArrayOf(cmd.toByte()) +
                byteArrayOf(dataLength)
        val payload = data.copyOf(dataLength.toInt())
        val frame = header + payload

        val crc = crcIBM(frame)
        val crcLow = crc.toByte()
        val crcHigh = (crc shr 8).toByte()
        return frame + byteArrayOf(crcHigh, crcLow)
    }

    /**
     * The frame is E0 0E, version 01, command, length and payload, followed by the CRC of all
     * earlier bytes, low byte first. getDeviceInfo gives E0 0E 01 05 00 plus two CRC bytes (7
     * bytes); getFileData gives 5 + 18 + 2 = 25 bytes.
     */
    private fun buildCommand2(cmd: Int, data: ByteArray): ByteArray {
        val dataLength = data.size.coerceAtMost(255).toByte()


        // 构造命令头部
        val header = APP_HEAD +
                byteArrayOf(VERSION) +
                byteArrayOf(cmd.toByte()) +
                byteArrayOf(dataLength)

        // 添加数据部分
        val payload = data.copyOf(dataLength.toInt())

        // 构造完整帧
        val frame = header + payload

        // 计算CRC
        val crc = crcIBM(frame)

        LogUtils.e(bytesToHex(byteArrayOf(crc.toByte(), (crc shr 8).toByte())))
        // CRC低字节在前，高字节在后
        return frame + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
    }


    /**
     * Computes a CRC-16 in reflected form with polynomial 0xA001, starting from 0 with no final
     * XOR. The single byte 01 gives 0xC0C1, which a frame carries as C1 C0.
     */
    private fun crcIBM(data: ByteArray): Int {
        var crc = 0x0000
        for (b in data) {
            crc = crc xor (b.toInt() and 0xFF) // 当前字节参与异或
            for (i in 0 until 8) { // 逐位处理
                // Shifting right and folding in 0xA001 when the low bit was set processes each
                // byte least significant bit first.
                if ((crc and 0x0001) != 0) {
                    crc = (crc shr 1) xor 0xA001 // 反射多项式
                } else {
                    crc = crc shr 1 // 无异或，仅右移
                }
            }
        }
        return crc
    }
}

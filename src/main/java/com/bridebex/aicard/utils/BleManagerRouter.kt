/*
 * Picks the BLE recorder manager singleton for a device by classifying the device name through
 * DeviceIdentifier, and remembers the resulting type in currentDeviceType. When a call brings a
 * different type than the one remembered, the manager for the old type is disconnected first, so
 * only one kind of manager is kept connected through this router. getCurrentManager and reset both
 * work from that remembered type. Managers come back as Any, so callers must cast to the concrete
 * manager class.
 */
package com.bridebex.aicard.utils

import com.blankj.utilcode.util.LogUtils

/**
 * 蓝牙管理器路由工具类
 * 根据连接的设备类型返回对应的管理器
 */
object BleManagerRouter {
    private const val TAG = "BleManagerRouter"
    
    // 当前连接的设备类型
    var currentDeviceType: DeviceType? = null
        /**
         * Only getManagerForDevice and reset change this value, so it reflects the last device
         * name routed, not a confirmed connection.
         */
        private set
    
    /**
     * 获取适合当前设备的管理器实例
     * @param deviceName 设备名称
     * @return 对应的蓝牙管理器实例
     */
    fun getManagerForDevice(deviceName: String): Any {
        val deviceType = DeviceIdentifier.identifyDevice(deviceName)
        
        // 如果设备类型发生变化，需要断开当前连接
        if (currentDeviceType != null && currentDeviceType != deviceType) {
            LogUtils.d(TAG, "设备类型切换: $currentDeviceType -> $deviceType")
            disconnectCurrentManager()
        }
        
        currentDeviceType = deviceType
        
        LogUtils.d(TAG, "获取管理器: ${DeviceIdentifier.getDeviceTypeDescription(deviceType)}")
        
        // The when has no else branch, so a new DeviceType value needs a branch here and in the
        // other two when blocks.
        return when (deviceType) {
            DeviceType.CHIME_ -> BleRecorderManagerForBY.getInstance()
            DeviceType.HEV_01 -> BleRecorderManagerForHev.getInstance()
            DeviceType.CHIME_NOTE -> BleRecorderManager.getInstance()
        }
    }
    
    /**
     * 获取当前连接的设备类型对应的管理器
     * @return 当前管理器实例，如果没有连接则返回null
     */
    fun getCurrentManager(): Any? {
        return when (currentDeviceType) {
            DeviceType.CHIME_ -> BleRecorderManagerForBY.getInstance()
            DeviceType.HEV_01 -> BleRecorderManagerForHev.getInstance()
            DeviceType.CHIME_NOTE -> BleRecorderManager.getInstance()
            null -> null
        }
    }
    
    /**
     * 断开当前管理器的连接
     */
    private fun disconnectCurrentManager() {
        // Exceptions are logged and swallowed, so a failed disconnect never stops the type switch
        // or reset.
        try {
            when (currentDeviceType) {
                DeviceType.CHIME_ -> {
                    val manager = BleRecorderManagerForBY.getInstance()
                    if (manager.isConnected()) {
                        LogUtils.d(TAG, "断开CHIME_设备连接")
                        manager.disconnect()
                    }
                }
                DeviceType.HEV_01 -> {
                    val manager = BleRecorderManagerForHev.getInstance()
                    if (manager.isConnected) {
                        LogUtils.d(TAG, "断开HEV设备连接")
                        manager.disconnect()
                    }
                }
                DeviceType.CHIME_NOTE -> {
                    val manager = BleRecorderManager.getInstance()
                    if (manager.isConnected()) {
                        LogUtils.d(TAG, "断开标准设备连接")
                        manager.disconnect()
                    }
                }
                null -> {
                    // 没有当前连接的管理器
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "断开当前管理器连接失败: ${e.message}")
        }
    }
    
    /**
     * 重置路由器状态
     */
    fun reset() {
        LogUtils.d(TAG, "重置路由器状态")
        disconnectCurrentManager()
        // Cleared only after the disconnect, which needs the old type to find its manager.
        currentDeviceType = null
    }
}

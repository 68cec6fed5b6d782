/*
 * Maps a Bluetooth device name to one of the three DeviceType values and logs each result, and
 * also gives a fixed label for each type. identifyDevice never fails: every unmatched name, null
 * included, falls back to CHIME_NOTE.
 */
package com.bridebex.aicard.utils

import com.blankj.utilcode.util.LogUtils

/**
 * 设备识别工具类
 * 根据设备名称区分CHIME_ NOTE、HE_V01和CHIME_设备
 */
object DeviceIdentifier {

    private const val TAG = "DeviceIdentifier"

    /**
     * 根据设备名称识别设备类型
     * @param deviceName 蓝牙设备名称
     * @return 设备类型
     */
    fun identifyDevice(deviceName: String?): DeviceType {
        return when {
            deviceName == "HE_V01" || deviceName == "HE-V01" -> {
                DeviceType.HEV_01
            }
            deviceName == "Chime Note" -> {
                // 标准设备
                DeviceType.CHIME_NOTE
            }
            // With a null name the safe call yields null, which is not true, so null reaches the
            // fallback. For example, "CHIME_A1" maps to CHIME_, while plain "CHIME" does not.
            deviceName?.startsWith("CHIME_") == true -> {
                // CHIME_开头设备
                DeviceType.CHIME_
            }
            else -> {
                // 未知设备，默认按标准设备处理
                DeviceType.CHIME_NOTE
            }
        }.also { deviceType ->
            LogUtils.d(DeviceIdentifier.TAG, "设备类型识别: $deviceName -> $deviceType")
        }
    }

    /**
     * 获取设备类型的描述信息
     * @param deviceType 设备类型
     * @return 设备类型描述
     */
    fun getDeviceTypeDescription(deviceType: DeviceType): String {
        // This when covers every DeviceType with no else branch, so adding an enum constant fails
        // to compile here until it gets a label.
        return when (deviceType) {
            DeviceType.CHIME_NOTE -> "标准设备"
            DeviceType.HEV_01 -> "HEV设备"
            DeviceType.CHIME_ -> "CHIME_设备"
        }
    }
}

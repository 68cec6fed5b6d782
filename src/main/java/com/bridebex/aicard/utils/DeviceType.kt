package com.bridebex.aicard.utils

/**
 * 设备类型枚举
 * CHIME_NOTE: 标准设备
 * HEV_01: HEV设备
 * CHIME_: CHIME_开头设备
 */
enum class DeviceType {
    /**
     * identifyDevice also returns this for null or unrecognised names.
     */
    CHIME_NOTE,   // Chime Note - 标准设备
    HEV_01,       // HE_V01 - HEV设备
    CHIME_        // CHIME_开头设备
}

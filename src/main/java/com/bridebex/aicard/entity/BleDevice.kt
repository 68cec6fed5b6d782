/*
 * Pairs a Bluetooth device with a mutable integer status, defaulting to 0.
 */
package com.bridebex.aicard.entity

import android.bluetooth.BluetoothDevice

data class BleDevice(
    val device: BluetoothDevice,
    var status: Int = 0
)

/*
 * Shows DeviceBindErrorHelper's dialog for a failed bind with the response code and serial number,
 * and connects its two choices to the BLE manager. Both choices disconnect first and log a failure
 * instead of letting it end the callback. Only the login choice then navigates.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.DeviceBindErrorHelper

class BindErrorDialogAction(
    private val fragment: HomeFragment,
    private val code: Int,
    private val sn: String,
    private val byManager: BleRecorderManagerForBY
) {
    fun execute() {
        DeviceBindErrorHelper.show(
            fragment.requireContext(),
            code,
            sn,
            onChangeDevice = {
                try {
                    byManager.disconnect()
                } catch (e: Exception) {
                    LogUtils.e("BindEquipment2", "disconnect failed: ${e.message}")
                }
            },
            onChangeLogin = {
                try {
                    byManager.disconnect()
                } catch (e: Exception) {
                    LogUtils.e("BindEquipment2", "disconnect failed: ${e.message}")
                }
                DeviceBindErrorHelper.navigateToLogin(fragment.requireContext())
            }
        )
    }
}

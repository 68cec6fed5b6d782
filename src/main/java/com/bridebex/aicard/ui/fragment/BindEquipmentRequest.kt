/*
 * Sends the bind request for the serial number and user id through ApiManager and logs the
 * response code and message. On a non-ok response it shows the bind-error dialog through
 * BindErrorDialogAction. Any Exception, including one thrown while showing the dialog, is only
 * logged, so callers get no result or error.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindEquipmentRequest(
    private val fragment: HomeFragment,
    private val sn: String,
    private val userId: String,
    private val byManager: BleRecorderManagerForBY
) {
    suspend fun execute() {
        try {
            val resp = ApiManager.api.bindEquipment2(equipmentCode = sn, id = userId)
            val code = resp.responseCode
            val msg = resp.responseMsg
            if (resp.isOk()) {
                LogUtils.d("BindEquipment2", "success code=$code msg=$msg")
            } else {
                LogUtils.e("BindEquipment2", "fail code=$code msg=$msg")
                // The dialog reads the fragment's Context, so it is built on the main dispatcher
                // rather than the caller's.
                withContext(Dispatchers.Main) {
                    BindErrorDialogAction(fragment, code, sn, byManager).execute()
                }
            }
        } catch (e: Exception) {
            LogUtils.e("BindEquipment2", "error=${e.message}")
        }
    }
}

/*
 * Ends a successful recording by showing a toast, detaching the BLE listener, launching the
 * two-message broadcast in the activity's lifecycle scope, then finishing the activity.
 */
package com.bridebex.aicard.ui.activity

import androidx.lifecycle.lifecycleScope
import com.bridebex.aicard.R
import kotlinx.coroutines.launch

class BleRecordingSuccessFinisher(private val activity: BleRecordingActivity) {
    fun run() {
        activity.showToast(R.string.recording_success)
        activity.bleManager.setListener(null)
        activity.lifecycleScope.launch {
            BleRecordingSuccessBroadcast().run()
        }
        activity.finish()
    }
}

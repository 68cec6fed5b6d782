/*
 * Ends a successful recording like the other finisher, but its launched broadcast sends only the
 * single connection message, with no file-list refresh message.
 */
package com.bridebex.aicard.ui.activity

import androidx.lifecycle.lifecycleScope
import com.bridebex.aicard.R
import kotlinx.coroutines.launch

class BleRecordingSuccessFinisherAlt(private val activity: BleRecordingActivity) {
    fun run() {
        activity.showToast(R.string.recording_success)
        activity.bleManager.setListener(null)
        activity.lifecycleScope.launch {
            BleRecordingConnectedBroadcast().run()
        }
        activity.finish()
    }
}

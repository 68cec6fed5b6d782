/*
 * Cancels cloud sync for one file through CloudFileSyncManager on the caller's dispatcher, then
 * passes the Result to the main thread for UI handling.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.sync.CloudFileSyncManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeFragment.cancelCloudFileInBackground(bean: AudioFileBean) {
    val result = CloudFileSyncManager.cancelCloudSync(bean)
    withContext(Dispatchers.Main) {
        handleCancelSelectedCloudFileResult(result)
    }
}

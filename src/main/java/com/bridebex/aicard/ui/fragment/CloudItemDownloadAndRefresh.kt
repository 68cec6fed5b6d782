/*
 * Downloads one cloud recording while showing its percentage in a blocking mask, then refreshes
 * the cloud list and passes the download result to CloudItemResultHandler on the main thread.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.sync.CloudFileSyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeFragment.downloadCloudItemAndRefresh(bean: AudioFileBean) {
    // Progress callbacks may arrive off the main thread
    val result = CloudFileSyncManager.downloadCloudFile(requireContext(), bean) { progress ->
        requireActivity().runOnUiThread {
            showCloudDownloadProgress(progress)
        }
    }
    // Runs once the download call returns, whatever its outcome, so the list is refreshed before
    // the result is handled.
    refreshCloudFiles(false, false, false)
    withContext(Dispatchers.Main) {
        CloudItemResultHandler(this@downloadCloudItemAndRefresh, result).execute()
    }
}

private fun HomeFragment.showCloudDownloadProgress(progress: Int) {
    val progressText = getString(R.string.cloud_download_progress, progress)
    showBlockingMask(progressText)
}

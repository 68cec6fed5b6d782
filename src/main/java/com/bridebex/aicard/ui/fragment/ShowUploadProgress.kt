/*
 * Puts up a blocking progress mask for one file of an upload batch.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.entity.AudioFileBean

internal fun HomeFragment.showUploadProgress(index: Int, pending: List<AudioFileBean>) {
    // The index is zero-based, so index 0 of 3 files shows position 1 of 3.
    val message = getString(
        R.string.cloud_upload_progress,
        index + 1,
        pending.size
    )
    showBlockingMask(message)
}

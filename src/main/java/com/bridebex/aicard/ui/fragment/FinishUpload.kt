/*
 * Closes an upload batch: clears the mask, reloads audios and the cloud action title, then toasts
 * success and failure counts.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.view.SafeToast

internal fun HomeFragment.finishUpload(success: Int, pending: List<AudioFileBean>) {
    hideBlockingMask()
    loadAllAudios()
    updateCloudActionTitle()
    // Failures are inferred, not counted: 5 pending with 3 successes gives 2.
    val failed = pending.size - success
    SafeToast.show(
        requireContext(),
        getString(R.string.cloud_upload_result, success, failed)
    )
}

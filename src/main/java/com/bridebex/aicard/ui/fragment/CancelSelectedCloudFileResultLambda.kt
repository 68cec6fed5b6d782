/*
 * Hides the blocking mask, then on success shows a toast, reloads the audios and refreshes the
 * cloud title; on failure it shows the error message or a fallback string.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.view.SafeToast

internal fun HomeFragment.handleCancelSelectedCloudFileResult(result: Result<Unit>) {
    hideBlockingMask()
    if (result.isSuccess) {
        SafeToast.show(requireContext(), getString(R.string.cancel_cloud_sync_success))
        loadAllAudios()
        updateCloudActionTitle()
    }
    result.exceptionOrNull()?.let { error ->
        SafeToast.show(requireContext(), error.message ?: getString(R.string.cancel_cloud))
    }
}

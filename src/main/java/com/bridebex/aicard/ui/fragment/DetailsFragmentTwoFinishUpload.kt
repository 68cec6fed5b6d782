/*
 * Reports the end of an upload on the status view: a non-null result completes the progress, then
 * switches to TRANS_NOW after 300 ms, while null shows TRANS_FAILED with the upload-failed text.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.FragmentDetails2Binding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.view.DetailsStatusView

private fun DetailsFragmentTwo.finishUpload(
    result: AudioFileBean?,
    binding: FragmentDetails2Binding
) {
    // Drops the update when the fragment has no attached view.
    if (!isAdded || isDetached || view == null) {
        return
    }

    if (result != null) {
        binding.statusView.completeUploadProgress()
        // Switch the status view once the completed progress has been shown briefly
        binding.statusView.postDelayed({
            // Checked again because the fragment can detach during the delay.
            if (isAdded && !isDetached && view != null) {
                binding.statusView.switchViewStatus(DetailsStatusView.TRANS_NOW)
            }
        }, 300)
    } else {
        binding.statusView.switchViewStatus(
            DetailsStatusView.TRANS_FAILED,
            getString(R.string.file_upload_failed),
            null
        )
    }
}

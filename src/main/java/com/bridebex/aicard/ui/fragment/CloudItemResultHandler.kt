/*
 * Hides the blocking mask on every outcome, then handles a downloaded-file result. On success it
 * updates the listed entry with the same display name to the file's path and marks it downloaded,
 * then opens HomeAudioDetailsActivity with it. On failure it toasts the exception message, or the
 * retry string when the message is null.
 */
package com.bridebex.aicard.ui.fragment

import android.content.Intent
import android.os.Bundle
import com.bridebex.aicard.R
import com.bridebex.aicard.ui.HomeAudioDetailsActivity
import com.bridebex.aicard.view.SafeToast
import java.io.File

class CloudItemResultHandler(
    private val fragment: HomeFragment,
    private val result: Result<File>
) {
    fun execute() {
        fragment.hideBlockingMask()
        if (result.isSuccess) {
            val file = result.getOrNull()!!
            // The reload runs in the background, so the listed entry of the same name is given the
            // downloaded path here and opened.
            fragment.loadAllAudios()
            // Matches by name only, so the first entry with that name is used. If no entry
            // matches, nothing opens.
            val bean = fragment.audioFiles.firstOrNull { it.displayName == file.name }
                ?.also { it.path = file.absolutePath; it.hasDown = true }
            if (bean != null) {
                val bundle = Bundle()
                bundle.putSerializable("key_data", bean)
                val intent = Intent(fragment.requireActivity(), HomeAudioDetailsActivity::class.java)
                intent.putExtras(bundle)
                fragment.startActivity(intent)
            }
        }
        result.exceptionOrNull()?.let { e ->
            SafeToast.show(fragment.requireContext(), e.message ?: fragment.getString(R.string.retry_download))
        }
    }
}

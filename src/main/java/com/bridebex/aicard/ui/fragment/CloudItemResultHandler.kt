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
        // Hidden first so the mask clears on both success and failure.
        fragment.hideBlockingMask()
        if (result.isSuccess) {
            val file = result.getOrNull()!!
            // Reload first so the new file can be found in the list.
            fragment.loadAllAudios()
            // Only an entry with the same name and a non-empty path is opened.
            val bean = fragment.audioFiles.firstOrNull { it.displayName == file.name && it.path.isNotEmpty() }
            if (bean != null) {
                val bundle = Bundle()
                bundle.putSerializable("key_data", bean)
                val intent = Intent(fragment.requireActivity(), HomeAudioDetailsActivity::class.java)
                intent.putExtras(bundle)
                fragment.startActivity(intent)
            }
        }
        // Shows the error message, or a retry hint when there is none.
        result.exceptionOrNull()?.let { e ->
            SafeToast.show(fragment.requireContext(), e.message ?: fragment.getString(R.string.retry_download))
        }
    }
}

package com.bridebex.aicard.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.sync.CloudFileSyncManager
import com.bridebex.aicard.ui.HomeAudioDetailsActivity
import com.bridebex.aicard.ui.dialog.ConfirmDialog
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.view.SafeToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {
    companion object {
        const val CLOUD_FOLDER_ID = -3L
    }

    private var audioFiles: MutableList<AudioFileBean> = mutableListOf()
    private var cloudHasMore = false
    private var cloudLoading = false
    private var currentFolderId = 0L

    private fun maybeLoadMoreCloudFiles() {
        // Loads the next cloud page only while the cloud folder is shown, no page request is
        // running and the last result reported more pages.
        if (currentFolderId != CLOUD_FOLDER_ID || cloudLoading || !cloudHasMore) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            refreshCloudFiles(reset = false, fromPullRefresh = false, reloadList = true)
        }
    }

    private fun showBlockingMask(message: String) {
        mBinding?.flBlockingMask?.isVisible = true
        mBinding?.tvBlockingProgress?.text = message
    }

    private fun hideBlockingMask() {
        mBinding?.flBlockingMask?.isVisible = false
    }

    private fun updateCloudActionTitle() {
        val selectedFiles = audioFiles.filter { it.isChecked == true }
        // The action reads as "cancel" only when exactly one file is checked and it is already
        // uploaded. Otherwise it reads as "upload", matching the branch handleCloudAction takes.
        val singleSelectedCloudFile = selectedFiles.firstOrNull().takeIf {
            selectedFiles.size == 1 && it != null && it.isUploadedToCloud
        }
        mBinding?.bottomControl?.setCloudActionTitle(singleSelectedCloudFile != null)
    }

    private fun handleCloudAction() {
        val selectedFiles = audioFiles.filter { it.isChecked == true }
        if (selectedFiles.isEmpty()) {
            showToast(R.string.please_selected)
            return
        }

        // singleOrNull gives null when more than one file is checked, so a multi-selection always
        // goes to upload, even if some files are already in the cloud.
        val singleSelectedCloudFile = selectedFiles.singleOrNull()?.takeIf { it.isUploadedToCloud }
        if (singleSelectedCloudFile != null) {
            cancelSelectedCloudFile(singleSelectedCloudFile)
            return
        }

        uploadSelectedFilesToCloud(selectedFiles)
    }

    private fun cancelSelectedCloudFile(audioFileBean: AudioFileBean) {
        showBlockingMask(getString(R.string.cancel_cloud))
        lifecycleScope.launch(Dispatchers.IO) {
            cancelCloudFileInBackground(audioFileBean)
        }
    }

    private fun uploadSelectedFilesToCloud(selectedFiles: List<AudioFileBean>) {
        // Already uploaded files are dropped. Checking three files with one uploaded starts the
        // progress at "0 of 2".
        val localFiles = selectedFiles.filter { !it.isUploadedToCloud }
        if (localFiles.isEmpty()) {
            SafeToast.show(requireContext(), getString(R.string.all_selected_files_uploaded))
            // Refreshes the title so it matches the current selection.
            updateCloudActionTitle()
            return
        }

        showBlockingMask(getString(R.string.cloud_upload_progress, 0, localFiles.size))
        lifecycleScope.launch(Dispatchers.IO) {
            uploadSelectedFilesInBackground(localFiles)
        }
    }

    private fun handleCloudItemClick(audioFileBean: AudioFileBean) {
        // A downloaded copy with a path opens directly. The expiry check and download prompt apply
        // only to files without one.
        if (audioFileBean.hasDown == true && audioFileBean.path.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putSerializable("key_data", audioFileBean)
            val intent = Intent(requireActivity(), HomeAudioDetailsActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            return
        }
        if (!CloudFileSyncManager.shouldShowCloudAudio(audioFileBean.cloudAudioSourcePath)) {
            SafeToast.show(requireContext(), getString(R.string.cloud_file_expired))
            return
        }

        showCenterPopup(
            ConfirmDialog(
                getString(R.string.cloud_download_to_local),
                getString(R.string.cloud_download_confirm),
                false
            ) {
                if (it) {
                    showBlockingMask(getString(R.string.cloud_download_progress, 0))
                    lifecycleScope.launch(Dispatchers.IO) {
                        downloadCloudFileInBackground(audioFileBean)
                    }
                }
            },
            true,
            true
        )
    }

    private fun isDownloadedToLocal(audioFileBean: AudioFileBean): Boolean {
        // Either flag alone counts as local: a set hasDown flag or any non-blank path.
        return audioFileBean.hasDown == true || audioFileBean.path.isNotBlank()
    }

    private fun isBluetoothDownloadBusy(): Boolean {
        // Any nonzero state on either manager counts as busy.
        return getBleManager().isDowningFile != 0 || getByManager().isDowningFile != 0
    }

    private fun isAnyDeviceConnected(): Boolean {
        // If reading the state throws, that device counts as not connected instead of failing the
        // check.
        val aiCardConnected = runCatching { getBleManager().isConnected }.getOrDefault(false)
        val byConnected = runCatching { getByManager().isConnected }.getOrDefault(false)
        return aiCardConnected || byConnected
    }

    private fun openAudioDetails(audioFileBean: AudioFileBean) {
        val bundle = Bundle()
        bundle.putSerializable("key_data", audioFileBean)
        val intent = Intent(requireActivity(), HomeAudioDetailsActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun showBluetoothDownloadBusyToast() {
        showToast(
            if (getBleManager().isDowningFile != 2 && getByManager().isDowningFile != 2) {
                R.string.download_in_progress
            } else {
                R.string.file_downing_dealing
            }
        )
    }

}

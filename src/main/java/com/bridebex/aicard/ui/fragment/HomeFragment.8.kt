package com.bridebex.aicard.ui.fragment

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.HomeFileAdapter
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.ext.isVisible
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.sync.CloudFileSyncManager
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.view.SafeToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {
    companion object

    private enum class DeviceDeleteTarget {
        BLE,
        BY
    }

    private lateinit var adapter: HomeFileAdapter
    private var audioFiles = mutableListOf<AudioFileBean>()
    private var currentBean: AudioFileBean? = null
    private var currentIndex: Int? = null
    private var pendingDeviceDeleteRequest: PendingDeviceDeleteRequest? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs only if the request is still pending when the timer expires. It finishes the request
     * with whatever results have arrived, then adds the timeout toast.
     */
    private val deviceDeleteTimeoutRunnable = Runnable {
        if (pendingDeviceDeleteRequest == null) return@Runnable
        finishPendingDeviceDelete()
        context?.let {
            SafeToast.show(it, getString(R.string.delete_timeout))
        }
    }

    /**
     * Clearing the request first makes repeat calls return early. It also lets the delayed refresh
     * in refreshDeviceFileListAfterDelete run, since that refresh skips itself while a request is
     * pending.
     */
    private fun finishPendingDeviceDelete() {
        val request = pendingDeviceDeleteRequest ?: return
        pendingDeviceDeleteRequest = null
        // Cancels the timeout so it cannot fire after a normal finish.
        handler.removeCallbacks(deviceDeleteTimeoutRunnable)
        dismissLoading()
        loadAllAudios()
        refreshDeviceFileListAfterDelete(request.target)

        context?.let {
            when {
                // Nothing succeeded, which includes both lists being empty, so the delete is
                // reported as failed. If some succeeded and none failed, it is reported as a
                // success. Otherwise only the failure count is shown, e.g. 3 of 5 failed gives 3.
                request.succeededNames.isEmpty() -> {
                    SafeToast.show(it, getString(R.string.delete_failed))
                }

                request.failedNames.isEmpty() -> {
                    SafeToast.show(it, getString(R.string.delete_success))
                }

                else -> {
                    SafeToast.show(
                        it,
                        getString(R.string.delete_partial_success, request.failedNames.size)
                    )
                }
            }
        }
    }
    private fun refreshDeviceFileListAfterDelete(target: DeviceDeleteTarget) {
        // The device list is re-requested 300 ms later. This is skipped if a new delete request
        // began in the meantime.
        handler.postDelayed({
            if (pendingDeviceDeleteRequest != null) return@postDelayed
            when (target) {
                DeviceDeleteTarget.BLE -> {
                    // A throwing connection check counts as not connected.
                    if (runCatching { bleManager.isConnected() }.getOrDefault(false)) {
                        bleManager.getFileList_2()
                    }
                }

                DeviceDeleteTarget.BY -> {
                    if (runCatching { byManager.isConnected() }.getOrDefault(false)) {
                        byManager.getFileList_2()
                    }
                }
            }
        }, 300)
    }

    private fun initAdapter() {
        adapter = HomeFileAdapter()
        mBinding?.rvFile?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding?.rvFile?.adapter = adapter
        mBinding?.rvFile?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging.
                if (dy <= 0) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Triggers within 4 rows of the end, e.g. with 20 items once position 16 is
                // visible. This can fire on every further scroll event in that range.
                if (lastVisible >= adapter.itemCount - 4) {
                    maybeLoadMoreCloudFiles()
                }
            }
        })
        adapter.setOnItemCheckListener { bean, i ->
            changeSelectTag()
            val checkedCount = audioFiles.count { it.isChecked == true }
            mBinding?.tvSelect?.text = getString(R.string.already_selected) + checkedCount
            // Renaming is offered only when at most one file is checked.
            mBinding?.bottomControl?.editFileName(checkedCount <= 1)
            updateSelectAllButtonText()
            updateCloudActionTitle()
        }
        adapter.setOnItemLongClickListener { _, _ ->
            onItemLongClick()
            false
        }
        adapter.setOnItemClickListener { _, i ->
            if (isMultipleChoicesState()) return@setOnItemClickListener
            val audio = adapter.data[i] as AudioFileBean
            if (audio.isCloudOnly) {
                handleCloudItemClick(audio)
                return@setOnItemClickListener
            }
            // Files already downloaded locally open directly. Files with no cloud source path must
            // come from the device. Everything else goes to cloud handling.
            if (isDownloadedToLocal(audio) || audio.cloudAudioSourcePath.isNullOrBlank()) {
                if (isDownloadedToLocal(audio)) {
                    openAudioDetails(audio)
                } else if (isBluetoothDownloadBusy()) {
                    showBluetoothDownloadBusyToast()
                } else if (isAnyDeviceConnected()) {
                    // Remembers which item the device fetch is for. BLE is preferred when both
                    // managers report connected.
                    currentBean = audio
                    currentIndex = i
                    val bleConnected = runCatching { bleManager.isConnected() }.getOrDefault(false)
                    val byConnected = runCatching { byManager.isConnected() }.getOrDefault(false)
                    if (bleConnected) {
                        bleManager.getFileData(currentBean!!)
                    } else if (byConnected) {
                        byManager.getFileData(currentBean!!)
                    }
                } else {
                    context?.let {
                        SafeToast.show(it, getString(R.string.device_not_connected))
                    }
                }
            } else {
                handleCloudItemClick(audio)
            }
        }
    }

    private fun changeSelectTag() {
        val checkedCount = audioFiles.count { it.isChecked == true }
        mBinding?.tvSelect?.text = getString(R.string.already_selected) + checkedCount
    }

    private fun isMultipleChoicesState(): Boolean {
        return mBinding?.tvSelect?.isVisible() == true
    }

    private fun assemblePopupData() {
        context?.let { context ->
            val folderDataList = mutableListOf<FolderBean>()
            // Merging and database reads run on IO. The popup list is built and shown on Main.
            lifecycleScope.launch(Dispatchers.IO) {
                val mergedFiles = CloudFileSyncManager.mergeLocalAndCloud(getAllBleFiles())
                val folders = AICardDatabase.getInstance().folderDao().getAllFolders()
                withContext(Dispatchers.Main) {
                    folderDataList.add(
                        FolderBean(
                            getString(R.string.all_files_par, mergedFiles.size),
                            R.drawable.folder_icon_1,
                            null,
                            mergedFiles.size
                        )
                    )
                    folders.forEach { folder ->
                        val fileCount = mergedFiles.count { it.folderId == folder.id }
                        folderDataList.add(
                            FolderBean(
                                folder.itemName,
                                R.drawable.folder_icon_1,
                                folder.id,
                                fileCount
                            )
                        )
                    }
                    // Entry 0 is the "all files" entry with a null folder id, checked by default.
                    folderDataList[0].isChecked = true
                    AudioMoveToFolderPopup(
                        context,
                        true,
                        AudioMoveToFolderVM(folderData = folderDataList, changeItem = true),
                        AudioMoveToFolderVM(createFolder = true),
                        {},
                        {}
                    ).apply {
                        setOnConfirmListener { dataList, isMovePopup, position ->
                            if (position == null) return@setOnConfirmListener
                            val resolvedAudioFile = mergedFiles.getOrNull(position)
                            val resolvedFolderName = dataList[position].itemTitle.orEmpty()
                            if (!isMovePopup) {
                                // Names longer than 16 characters are rejected before anything is
                                // written.
                                if (resolvedFolderName.length > 16) {
                                    ToastUtils.showLong("文件夹名称过长")
                                    return@setOnConfirmListener
                                }
                                lifecycleScope.launch(Dispatchers.IO) {
                                    // Counted against the snapshot loaded when the popup opened,
                                    // not a fresh query.
                                    val count = mergedFiles.count { it.folderName == resolvedFolderName }
                                    val id = AICardDatabase.getInstance().folderDao().insertFolder(
                                        FolderModel(
                                            itemName = resolvedFolderName,
                                            itemIcon = R.drawable.folder_icon_1
                                        )
                                    )
                                    // If the inserted row cannot be read back, the popup is left
                                    // unchanged.
                                    val folderModel =
                                        AICardDatabase.getInstance().folderDao().findFolderById(id) ?: return@launch
                                    withContext(Dispatchers.Main) {
                                        loadAllAudios()
                                        // The new folder takes the tapped position and becomes the
                                        // checked entry, replacing "all files". The popup found
                                        // under "MOVE_POPUP" then gets the updated list.
                                        dataList.add(
                                            position,
                                            FolderBean(folderModel.itemName, folderModel.itemIcon, folderModel.id, count)
                                        )
                                        dataList[position].isChecked = true
                                        dataList[0].isChecked = false
                                        (findPopupByKey("MOVE_POPUP") as? BubbleAttachPopup)?.updateFolderData(dataList)
                                    }
                                }
                            } else {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    val repository = application().audioFileRepository
                                    // Moving to entry 0, "all files", clears the folder id rather
                                    // than assigning one.
                                    if (position == 0) {
                                        repository.updateFolderIdByFileName(resolvedAudioFile?.rawFileName.orEmpty(), null)
                                        withContext(Dispatchers.Main) {
                                            loadAllAudios()
                                        }
                                    } else {
                                        // An entry without a folder id ends the move without
                                        // writing anything.
                                        val folderId = dataList[position].folderId ?: return@launch
                                        repository.updateFolderIdByFileName(
                                            resolvedAudioFile?.rawFileName.orEmpty(),
                                            folderId
                                        )
                                        withContext(Dispatchers.Main) {
                                            loadAllAudios()
                                        }
                                    }
                                }
                            }
                        }
                        // The key set here must match the one findPopupByKey uses to refresh the
                        // folder list.
                        asCustom(
                            BubbleAttachPopup(context).apply {
                                setRadiusInDp(12f)
                                bubbleSpec.contentStyle = false
                            }.applySafeKey("MOVE_POPUP")
                        )
                    }.show()
                }
            }
        }
    }
}

package com.bridebex.aicard.ui.fragment

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.HomeFileAdapter
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.ext.convertDateFormat
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.utils.BleRecorderManager.FileInfo

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {
    private val HOME_LIST_TAG = "HomeList"

    override fun layoutId(): Int = R.layout.fragment_home

    private lateinit var adapter: HomeFileAdapter
    private var audioFiles = mutableListOf<AudioFileBean>()
    private var currentFolderName = ""
    private var currentFolderId = FOLDER_ID_ALL
    private var isEditingList = false
    private var pendingAudioFilesAfterEdit: List<AudioFileBean>? = null
    private var forceLocalOnly = false
    companion object {
        const val FOLDER_ID_ALL = -1L
        const val FOLDER_ID_DEFAULT = -2L
        const val FOLDER_ID_CLOUD = -3L
    }
    private val callList: List<FileInfo> = ArrayList()
    private val noteList: List<FileInfo> = ArrayList()

    private val localBleFiles = mutableListOf<BleFileEntity>()

    private val byDurationMs = mutableMapOf<String, Long>()

    override fun initView() {
        initTitleUi()
        initListener()
        initObserver()
        initRefresh()
        updateCloudActionTitle()
        mBinding?.llNoData?.setVisibility(if (mViewModel.audioFiles.isEmpty()) View.VISIBLE else View.GONE)
        LogUtils.d(HOME_LIST_TAG, "initData: audioFiles=${mViewModel.audioFiles.size}, noData=${mViewModel.audioFiles.isEmpty()}")
        // Any change to the file table or the folder table rebuilds the whole list.
        AICardDatabase.getInstance().bleDao().getAllAsLiveData().observe(viewLifecycleOwner) {
            mViewModel.refreshAudioFiles()
        }
        AICardDatabase.getInstance().folderDao().getAllFoldersLive().observe(viewLifecycleOwner) {
            mViewModel.refreshAudioFiles()
        }
    }

    internal fun applyAudioFilesToUi(list: List<AudioFileBean>) {
        updateRecyclerBottomInsetForEditMode(isEditingList)
        audioFiles.clear()
        audioFiles.addAll(list)
        adapter.setNewInstance(audioFiles)
        mBinding?.llNoData?.setVisibility(if (audioFiles.isEmpty()) View.VISIBLE else View.GONE)
        if (!isEditingList) {
            // In edit mode tvSide shows the selection prompt, so the folder count is not written
            // over it.
            mBinding?.tvSide?.text = "$currentFolderName(${audioFiles.size})"
        }
        updateSelectAllButtonText()
        updateSelectedCount()
    }

    // The default folder also holds files without a folder; the cloud folder holds uploaded or cloud-only files
    private fun filterAudioListByCurrentFolder(allList: List<AudioFileBean>): List<AudioFileBean> {
        if (currentFolderId == FOLDER_ID_ALL) {
            return allList
        }
        return when (currentFolderId) {
            // A stored folderId of -1 is treated as "no folder" here, even though it equals
            // FOLDER_ID_ALL.
            FOLDER_ID_DEFAULT -> allList.filter { it.folderId == null || it.folderId == -1L || it.folderId == FOLDER_ID_DEFAULT }
            // A file is counted as cloud if any one of the three cloud markers is set.
            FOLDER_ID_CLOUD -> allList.filter { it.isCloudOnly || it.isUploadedToCloud || it.cloudUploadStatus == "uploaded" }
            else -> allList.filter { it.folderId == currentFolderId }
        }
    }

    fun initObserver() {
        mViewModel.audioFiles.observe(viewLifecycleOwner) { audioFilesSource ->
            val filteredAudios = filterAudioListByCurrentFolder(audioFilesSource)
            // While the list is in edit mode, incoming updates are held back so the user's checked
            // items are not replaced mid-selection. Only the latest update is kept, and it is
            // applied when editing ends.
            if (isEditingList) {
                pendingAudioFilesAfterEdit = filteredAudios
                return@observe
            }
            applyAudioFilesToUi(filteredAudios)
        }

        (activity as? MainActivity)?.fffInstruction?.stateLiveData?.observe(viewLifecycleOwner) { state ->
            if (state == TransporInstruction.STATE_CONNECTED) {
                updateCloudActionTitle()
            } else {
                // When the device is not connected, the edit-mode UI is redrawn without clearing
                // the current selection.
                refreshEditModeUi(isEditingList, false)
            }
        }

        FiiTransporLib.bleState.observe(viewLifecycleOwner) {
            updateCloudActionTitle()
        }
    }

    /**
     * A null, zero or negative duration yields null rather than "00:00:00". For example, 3723000
     * ms gives 01:02:03. Hours are not wrapped, so 100 hours prints as 100:00:00.
     */
    private fun formatAudioDuration(durationMillis: Long?): String? {
        if (durationMillis == null || durationMillis <= 0L) return null
        val hours = durationMillis / 3600000L
        val minutes = (durationMillis % 3600000L) / 60000L
        val seconds = (durationMillis % 60000L) / 1000L
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    suspend fun getAllBleFiles(): List<AudioFileBean> {
        val audioFiles = mutableListOf<AudioFileBean>()
        val dbFiles = AICardDatabase.getInstance().bleDao().getAll()
        val folders = AICardDatabase.getInstance().folderDao().getAllFolders()
        val folderNameMap = folders.associate { it.id to it.folderName }
        localBleFiles.clear()
        localBleFiles.addAll(dbFiles)
        val dbList = localBleFiles.toList()
        // When forceLocalOnly is set, device files are ignored and only database rows are listed.
        // distinct() drops entries that appear in both the call and note lists.
        val deviceFiles = if (forceLocalOnly) emptyList<FileInfo>() else (callList + noteList).distinct()
        // Sorted by file name in descending order, so the matching below and the device-only
        // entries appended later both follow that order.
        val deviceSorted = deviceFiles.sortedWith { a, b -> b.fileName.compareTo(a.fileName) }
        LogUtils.d(HOME_LIST_TAG, "DB.size=${localBleFiles.size}, Device.size=${deviceSorted.size}, currentFolderId=$currentFolderId")
        // With no device files to merge, each database row keeps its stored file type.
        if (deviceSorted.isEmpty()) {
            dbList.forEach { fileEntity ->
                audioFiles.add(localBean(folderNameMap, fileEntity, fileEntity.fileType))
            }
            return audioFiles
        }
        dbList.forEach { fileEntity ->
            val deviceFile = deviceSorted.firstOrNull { it.fileName == fileEntity.originalName }
            // The device's type takes precedence over the stored type. The stored type is used
            // only when the device has no file of that name.
            val finalFileType = deviceFile?.type ?: fileEntity.fileType
            audioFiles.add(localBean(folderNameMap, fileEntity, finalFileType))
        }
        // Files present only on the device are listed under the default folder
        val dbFileNames = dbList.map { it.originalName }.toSet()
        // A device-only file has no local path and is not downloaded. Its times come from parsing
        // its file name.
        deviceSorted.forEach { deviceFile ->
            if (!dbFileNames.contains(deviceFile.fileName)) {
                audioFiles.add(
                    AudioFileBean(
                        deviceFile.fileName,
                        deviceFile.fileName,
                        filePath = "",
                        createTime = convertDateFormat(deviceFile.fileName),
                        updateTime = convertDateFormat(deviceFile.fileName),
                        folderId = FOLDER_ID_DEFAULT,
                        durationText = formatAudioDuration(byDurationMs[deviceFile.fileName]),
                        isDownloaded = false,
                        isReal = false,
                        fileType = deviceFile.type
                    )
                )
            }
        }
        return audioFiles
    }

    private fun refreshEditModeUi(editing: Boolean, clearChecked: Boolean) {
        mBinding?.apply {
            if (editing) {
                updateRecyclerBottomInsetForEditMode(true)
                tvConnect.setVisibility(View.GONE)
                tvSide.setVisibility(View.GONE)
                all.setVisibility(View.GONE)
                tvComplete.setVisibility(View.VISIBLE)
                tvSelect.setVisibility(View.VISIBLE)
                tvSelectAll.setVisibility(View.VISIBLE)
                // Posted so the bottom bar is shown after the current layout pass. The view may be
                // destroyed before the post runs, so the binding is checked again first.
                bottomControl.post {
                    if (isAdded && _mBinding != null) {
                        bottomControl.setVisibility(View.VISIBLE)
                        bottomControl.requestLayout()
                        llNoData.setVisibility(View.GONE)
                        swipeRefresh.post {
                            if (_mBinding != null) {
                                swipeRefresh.requestLayout()
                                rvFile.requestLayout()
                            }
                        }
                    }
                }
                tvSide.setText(R.string.select_file_or_folder)
                if (clearChecked) {
                    // Starting a fresh edit session clears checks left over from an earlier one.
                    adapter.data.forEach { it.isChecked = false }
                }
                updateCloudActionTitle()
            } else {
                updateRecyclerBottomInsetForEditMode(false)
                tvConnect.setVisibility(View.VISIBLE)
                tvSide.setVisibility(View.VISIBLE)
                all.setVisibility(View.VISIBLE)
                tvComplete.setVisibility(View.INVISIBLE)
                tvSelect.setVisibility(View.INVISIBLE)
                tvSelectAll.setVisibility(View.INVISIBLE)
                bottomControl.setVisibility(View.GONE)
                bottomControl.requestLayout()
                tvSide.text = "${currentFolderName}(${audioFiles.size})"
                llNoData.setVisibility(if (adapter.data.isEmpty()) View.VISIBLE else View.GONE)
                updateCloudActionTitle()
            }
        }
    }

    private fun initListener() {
        mBinding?.tvSide?.onClick {
            assemblePopupData()
        }

        mBinding?.tvComplete?.onClick {
            val adapterAudioCount = adapter.data.size
            LogUtils.d(HOME_LIST_TAG, "exitEdit: audioFiles=${audioFiles.size}, adapterData=$adapterAudioCount, pending=${pendingAudioFilesAfterEdit?.size ?: 0}")
            isEditingList = false
            mBinding?.tvConnect?.setVisibility(View.VISIBLE)
            mBinding?.tvSide?.setVisibility(View.VISIBLE)
            mBinding?.all?.setVisibility(View.VISIBLE)
            mBinding?.tvComplete?.setVisibility(View.INVISIBLE)
            mBinding?.tvSelect?.setVisibility(View.INVISIBLE)
            mBinding?.tvSelectAll?.setVisibility(View.INVISIBLE)
            mBinding?.bottomControl?.let {
                it.setVisibility(View.GONE)
                it.requestLayout()
            }
            // A list update that arrived while editing is applied now
            val pending = pendingAudioFilesAfterEdit
            if (pending != null) {
                // Beans from the pending update may still carry edit or check flags, so both are
                // reset before display.
                val exited = ArrayList<AudioFileBean>(pending.size)
                for (bean in pending) {
                    bean.isEdit = false
                    bean.isChecked = false
                    exited.add(bean)
                }
                // Cleared before applying, so a later exit from edit mode cannot replay this stale
                // list.
                pendingAudioFilesAfterEdit = null
                applyAudioFilesToUi(exited)
            } else {
                refreshEditModeUi(false, true)
                mBinding?.tvSide?.setText("${currentFolderName}(${audioFiles.size})")
                mBinding?.llNoData?.setVisibility(if (audioFiles.isEmpty()) View.VISIBLE else View.GONE)
                updateCloudActionTitle()
            }
            updateRecyclerBottomInsetForEditMode(false)
            // Re-layout is posted so it runs after the bottom inset change has taken effect.
            mBinding?.swipeRefresh?.post {
                mBinding?.swipeRefresh?.requestLayout()
                mBinding?.rvFile?.requestLayout()
            }
        }
        mBinding?.tvSelectAll?.onClick {
            if (audioFiles.isNotEmpty()) {
                // If every item is checked, all are unchecked. Otherwise all are checked.
                val allSelected = audioFiles.all { it.isChecked == true }
                audioFiles.forEach { it.isChecked = !allSelected }
                updateSelectionUiOnly()
                updateSelectAllButtonText()
                updateSelectedCount()
            }
        }

        mBinding?.bottomControl?.setCallBall { it ->
            val type = it.toInt()
            when {
                // An empty selection is rejected before any action runs. Types 0 and 2 both rename
                // and pass the type through.
                audioFiles.all { itt -> itt.isChecked == false } -> showToast(R.string.please_selected)
                type == 0 -> renameFile(type)
                type == 1 -> moveFile()
                type == 2 -> renameFile(type)
                type == 3 -> deleteFile()
                type == 4 -> handleCloudAction()
            }
        }

        mBinding?.all?.onClick {
            onItemLongClick()
        }
    }

    private fun localBean(
        folderNameMap: Map<Long, String?>,
        entity: BleFileEntity,
        i: Int
    ): AudioFileBean {
        return AudioFileBean(
            id = entity.fileName,
            fileName = entity.originalName,
            filePath = entity.filePath.orEmpty(),
            createTime = entity.createTime,
            updateTime = entity.upDateTime,
            folderId = entity.folderId,
            folderName = folderNameMap[entity.folderId],
            durationText = formatAudioDuration(entity.extraFiledThree?.toLongOrNull()),
            isDownloaded = entity.hasDown,
            isReal = entity.isRealTime,
            fileMd5 = entity.fileMd5,
            fileType = i,
            cloudUploadId = entity.cloudUploadId,
            cloudFileInfoId = entity.cloudFileInfoId,
            cloudFileId = entity.extraFiledTwo,
            cloudUploadStatus = entity.cloudUploadStatus,
            cloudFileUrl = entity.extraFiledThree,
            isUploadedToCloud = entity.cloudUploadStatus == "uploaded"
        )
    }
}

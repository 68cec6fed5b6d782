package com.bridebex.aicard.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.HomeFileAdapter
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.sync.CloudFileSyncManager
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {
    private val HOME_LIST_TAG = ""

    private var isEditingList = false

    // 编辑模式期间新扫到的文件先暂存，退出编辑模式后再统一展示。
    private var pendingAudioFilesAfterEdit: List<AudioFileBean>? = null
    private lateinit var adapter: HomeFileAdapter
    private var audioListLoadVersion = 0L
    private var forceLocalOnly = false
    private var audioFiles: MutableList<AudioFileBean> = mutableListOf()
    private var currentFolderName = ""
    private val callList: MutableList<BleRecorderManager.FileInfo> = mutableListOf()
    private val noteList: MutableList<BleRecorderManager.FileInfo> = mutableListOf()
    private var currentFolderId = 0L

    /**
     * Arguments are positional, so their order must match the AudioFileBean constructor exactly.
     */
    private fun AudioFileBean.copyForEditState(): AudioFileBean {
        return AudioFileBean(
            name, displayName,
            path, createTime,
            updateTime, folderId,
            folderName, duration,
            isEdit, hasDown,
            isChecked, isRealTime,
            rolesSeparate, fileMd5,
            ossPath, typeName,
            progress, language,
            transcripts, cloudUploadId,
            cloudFileInfoId, cloudUploadStatus,
            cloudAudioSourcePath, cloudAudioSize,
            cloudAudioDuration, isCloudOnly,
            isUploadedToCloud
        )
    }

    private fun applyAudioFilesToUi(list: List<AudioFileBean>) {
        LogUtils.d(HOME_LIST_TAG, "applyAudioFilesToUi: size=${list.size}, editing=$isEditingList")
        audioFiles.clear()
        audioFiles.addAll(list)
        // The adapter gets a copy, because audioFiles is cleared and refilled in place later.
        adapter.setData(audioFiles.toList())
        mBinding?.tvSide?.text = "$currentFolderName(${audioFiles.size})"
        mBinding?.llNoData?.visibility = if (audioFiles.isEmpty()) View.VISIBLE else View.GONE
        updateSelectAllButtonText()
        updateSelectedCount()
        updateCloudActionTitle()
    }

    private fun removeDeletedFilesFromCurrentUi(files: List<AudioFileBean>) {
        // An empty input means nothing to remove and no UI refresh.
        if (files.isEmpty()) {
            return
        }
        val deletedKeys = files.map { audioIdentityKey(it) }.toSet()
        val deletedNames = files.map { it.displayName }.toSet()

        // 按标识或显示名任一匹配即视为已删除
        fun shouldRemove(bean: AudioFileBean): Boolean =
            deletedKeys.contains(audioIdentityKey(bean)) || deletedNames.contains(bean.displayName)

        val remaining = audioFiles.filterNot { shouldRemove(it) }
        // Nothing matched, so the UI is not touched.
        if (remaining.size == audioFiles.size) {
            return
        }
        audioFiles.clear()
        audioFiles.addAll(remaining)
        // The parked list is filtered too. Otherwise deleted files would reappear when edit mode
        // ends.
        pendingAudioFilesAfterEdit = pendingAudioFilesAfterEdit?.filterNot { shouldRemove(it) }
        adapter.setData(audioFiles.toList())
        mBinding?.tvSide?.text = "$currentFolderName(${audioFiles.size})"
        mBinding?.llNoData?.visibility = if (audioFiles.isEmpty()) View.VISIBLE else View.GONE
        updateSelectAllButtonText()
        updateSelectedCount()
        updateCloudActionTitle()
    }

    private fun refreshEditModeUi(editing: Boolean, clearChecked: Boolean = false) {
        val data = adapter.data
        // If the adapter holds data that audioFiles lacks, the adapter's list becomes the working
        // list.
        if (audioFiles.isEmpty() && data.isNotEmpty()) {
            audioFiles = data.toMutableList()
        }
        val list = if (data.isNotEmpty()) data else audioFiles
        if (list.isEmpty()) {
            LogUtils.d(HOME_LIST_TAG, "refreshEditModeUi: skip empty editing=$editing")
            return
        }
        for (bean in list) {
            bean.isEdit = editing
            if (clearChecked) {
                bean.isChecked = false
            }
        }
        if (data.isEmpty()) {
            adapter.setData(audioFiles.toList())
        } else {
            // The beans were changed in place, so a payload rebind is enough and avoids a full
            // reset.
            adapter.notifyItemRangeChanged(0, data.size, "edit_mode")
        }
        LogUtils.d(
            HOME_LIST_TAG,
            "refreshEditModeUi: editing=$editing clearChecked=$clearChecked size=${list.size}"
        )
    }

    /**
     * Only a payload rebind is done here; the list contents are not replaced.
     */
    private fun updateSelectionUiOnly() {
        val data = adapter.data
        if (data.isNotEmpty()) {
            adapter.notifyItemRangeChanged(0, data.size, "edit_selection")
        } else {
            adapter.setData(audioFiles.toList())
        }
        LogUtils.d(
            HOME_LIST_TAG,
            "updateSelectionUiOnly: audioFiles=${audioFiles.size}, adapterData=${data.size}"
        )
    }

    private fun updateRecyclerBottomInsetForEditMode(editing: Boolean) {
        val rvFile = mBinding?.rvFile ?: return
        val basePadding = rvFile.resources.getDimensionPixelSize(R.dimen.dp_12)
        if (!editing) {
            rvFile.setPadding(rvFile.paddingLeft, rvFile.paddingTop, rvFile.paddingRight, basePadding)
            // With clipToPadding off, items still draw through the bottom padding while they
            // scroll.
            rvFile.clipToPadding = false
            LogUtils.d(
                HOME_LIST_TAG,
                "updateRecyclerBottomInsetForEditMode: editing=false paddingBottom=$basePadding"
            )
            return
        }
        // 底部操作栏高度需在布局完成后才能取到
        mBinding?.bottomControl?.post {
            val bottomInset = (mBinding?.bottomControl?.height ?: 0) +
                rvFile.resources.getDimensionPixelSize(R.dimen.dp_8)
            val paddingBottom = basePadding + bottomInset
            rvFile.setPadding(rvFile.paddingLeft, rvFile.paddingTop, rvFile.paddingRight, paddingBottom)
            rvFile.clipToPadding = false
            LogUtils.d(
                HOME_LIST_TAG,
                "updateRecyclerBottomInsetForEditMode: editing=true bottomHeight=${mBinding?.bottomControl?.height ?: 0} paddingBottom=$paddingBottom"
            )
        }
    }

    private fun loadAllAudios() {
        // Bumped before the IO work starts, so any load still running from an earlier call sees a
        // different value when it returns and is dropped.
        val loadVersion = ++audioListLoadVersion
        LogUtils.d(
            HOME_LIST_TAG,
            "loadAllAudios:start version=$loadVersion editing=$isEditingList currentFolderId=$currentFolderId"
        )
        // Device-side lists are emptied so the merge below only sees local data.
        if (forceLocalOnly) {
            LogUtils.d(HOME_LIST_TAG, "forceLocalOnly=true → 清空设备侧列表，确保仅展示本地DB")
            callList.clear()
            noteList.clear()
        }
        // Each manager is checked separately and an exception counts as not connected. Device
        // lists are kept if any one of them reports a connection.
        val connected = (try {
            getBleManager().isConnected()
        } catch (e: Exception) {
            false
        }) || runCatching { BleRecorderManagerForBY.getInstance().isConnected() }.getOrDefault(false) ||
            runCatching { BleRecorderManagerForHev.getInstance().isConnected() }.getOrDefault(false)
        if (!connected) {
            callList.clear()
            noteList.clear()
        }
        // Edit mode and checked items are captured on the main thread now, before the IO work
        // runs. Checks are matched by identity key, so freshly built beans stay checked when their
        // key was checked before.
        val snapshot = audioFiles.toList()
        val previousEditState = isMultipleChoicesState()
        val previousCheckedKeys = snapshot.filter { it.isChecked == true }.map { audioIdentityKey(it) }.toSet()
        lifecycleScope.launch(Dispatchers.IO) {
            val allList = CloudFileSyncManager.mergeLocalAndCloud(getAllBleFiles())
            // 保留刷新前的编辑状态与勾选项
            val filtered = filterAudioListByCurrentFolder(allList).map { bean ->
                val key = audioIdentityKey(bean)
                bean.isEdit = previousEditState
                bean.isChecked = previousCheckedKeys.contains(key)
                bean
            }
            val pathEmpty = filtered.count { it.path.isEmpty() }
            val pathFilled = filtered.size - pathEmpty
            LogUtils.d(
                HOME_LIST_TAG,
                "loadAllAudios:done version=$loadVersion, allList.size=${allList.size}, filtered.size=${filtered.size}, pathEmpty=$pathEmpty, pathFilled=$pathFilled, currentFolderId=$currentFolderId, keepEdit=$previousEditState"
            )
            withContext(Dispatchers.Main) {
                // 已有更新的加载请求时丢弃本次结果
                if (loadVersion != audioListLoadVersion) return@withContext
                // While the user is selecting, the list is left alone. The result is parked and
                // shown when edit mode ends.
                if (isEditingList) {
                    pendingAudioFilesAfterEdit = filtered
                } else {
                    applyAudioFilesToUi(filtered)
                }
            }
        }
    }

    companion object
}

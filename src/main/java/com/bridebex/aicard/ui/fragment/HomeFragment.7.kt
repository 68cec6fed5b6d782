package com.bridebex.aicard.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.databinding.PopupBottomDeleteBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.view.SafeToast
import java.io.File
import java.util.ArrayDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    internal var audioFiles: List<AudioFileBean> = ArrayList()
    private val callList: MutableList<BleRecorderManager.FileInfo> = ArrayList()
    private val noteList: MutableList<BleRecorderManager.FileInfo> = ArrayList()
    internal val localBleFiles: MutableList<BleFileEntity> = ArrayList()

    private val deviceDeleteTimeoutMs: Long
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())
    private val byDurationMs = mutableMapOf<String, Long>()
    private var pendingDeviceDeleteRequest: PendingDeviceDeleteRequest? = null

    private val deviceDeleteTimeoutRunnable = Runnable {
        handlePendingDeviceDeleteTimeout()
    }

    companion object

    private fun deleteFile() {
        val selected = audioFiles.filter { it.isChecked == true }
        if (selected.isEmpty()) return

        // Local delete is only offered when at least one selected file was downloaded
        val noneDownloaded = selected.none { it.hasDown == true }
        showCustomerBottomPopup(R.layout.popup_bottom_delete, true) { basePopup ->
            val bind = PopupBottomDeleteBinding.bind(basePopup.popupImplView)
            bind.tvClose.onClick { basePopup.dismiss() }
            bind.tvCancel.onClick { basePopup.dismiss() }

            if (noneDownloaded) {
                bind.tvDeleteLocal.isEnabled = false
                bind.tvDeleteLocal.alpha = 0.5f
            } else {
                bind.tvDeleteLocal.onClick {
                    basePopup.dismiss()
                    performDelete(selected, deleteLocal = true, deleteDevice = false)
                }
            }

            bind.tvDeleteDevice.onClick {
                basePopup.dismiss()
                performDelete(selected, deleteLocal = false, deleteDevice = true)
            }

            bind.tvDeleteBoth.onClick {
                basePopup.dismiss()
                performDelete(selected, deleteLocal = true, deleteDevice = true)
            }
        }
    }

    private fun performDelete(files: List<AudioFileBean>, deleteLocal: Boolean, deleteDevice: Boolean) {
        if (files.isEmpty()) return

        if (deleteDevice) {
            val toDeleteDeviceFiles = files.filter { it.isRealTime == false }
            // When every selected file is real-time, there is nothing to send to the device. Local
            // deletion then runs only if it was asked for.
            if (toDeleteDeviceFiles.isEmpty()) {
                if (deleteLocal) {
                    performLocalDelete(files, showSuccessToast = true)
                }
                return
            }

            val target = resolveDeviceDeleteTarget()
            if (target == null) {
                context?.let { SafeToast.show(it, getString(R.string.device_not_connected)) }
                return
            }
            // Only one device delete request runs at a time. A new request is dropped here rather
            // than queued.
            if (pendingDeviceDeleteRequest != null) {
                LogUtils.w("HomeFragment", "已有设备删除任务进行中，忽略新的删除请求")
                return
            }

            if (deleteLocal) {
                // Real-time files have no device copy, so they are removed locally right away. The
                // other files are removed locally only as each device result arrives.
                val localTargets = files.filter { it.isRealTime == true }
                if (localTargets.isNotEmpty()) {
                    performLocalDelete(localTargets, showSuccessToast = false)
                }
            }

            startPendingDeviceDelete(toDeleteDeviceFiles, deleteLocal, target)
            return
        }

        performLocalDelete(files, showSuccessToast = true)
    }

    private fun performLocalDelete(files: List<AudioFileBean>, showSuccessToast: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            performLocalDeleteBlock(files, showSuccessToast)
        }
    }

    private fun resolveDeviceDeleteTarget(): DeviceDeleteTarget? {
        return when {
            // BLE takes priority when both links are up. A manager that throws is treated as not
            // connected.
            runCatching { getBleManager().isConnected() }.getOrDefault(false) -> DeviceDeleteTarget.BLE
            runCatching { getByManager().isConnected() }.getOrDefault(false) -> DeviceDeleteTarget.BY
            else -> null
        }
    }

    private fun startPendingDeviceDelete(
        files: List<AudioFileBean>,
        deleteLocal: Boolean,
        target: DeviceDeleteTarget
    ) {
        // Device replies carry only a file name, so entries are keyed by displayName. When names
        // repeat, the first bean wins and the file is sent once.
        val filesByName = linkedMapOf<String, AudioFileBean>()
        files.forEach { file ->
            filesByName.putIfAbsent(file.displayName, file)
        }

        pendingDeviceDeleteRequest = PendingDeviceDeleteRequest(
            target = target,
            deleteLocal = deleteLocal,
            queue = ArrayDeque(filesByName.keys),
            filesByName = filesByName
        )
        showLoading()
        deleteNextPendingDeviceFile()
    }

    // Device files are deleted one at a time; the timeout covers a missing device reply
    internal fun deleteNextPendingDeviceFile() {
        val pendingRequest = pendingDeviceDeleteRequest ?: return
        // Only one device delete is in flight at a time. A call made while a reply is still
        // awaited does nothing; the queue moves on from the result handler.
        if (pendingRequest.currentFileName != null) return

        if (pendingRequest.queue.isEmpty()) {
            finishPendingDeviceDelete()
            return
        }

        val nextFileName = pendingRequest.queue.removeFirst()
        pendingRequest.currentFileName = nextFileName
        // Each file gets its own timeout window. Removing the callback first leaves at most one
        // timeout pending.
        handler.removeCallbacks(deviceDeleteTimeoutRunnable)
        handler.postDelayed(deviceDeleteTimeoutRunnable, deviceDeleteTimeoutMs)

        try {
            when (pendingRequest.target) {
                DeviceDeleteTarget.BLE -> getBleManager().deleteFile(nextFileName)
                DeviceDeleteTarget.BY -> getByManager().deleteFile(nextFileName)
            }
            LogUtils.d("HomeFragment", "串行删除设备文件: $nextFileName, target=${pendingRequest.target}")
        } catch (e: Exception) {
            LogUtils.e("HomeFragment", "发送删除设备文件命令失败: $nextFileName, error=${e.message}")
            // A failed send is treated as a failed reply. Since this file is current, the queue
            // still moves on to the next file.
            handlePendingDeviceDeleteResult(nextFileName, success = false, errorMessage = e.message)
        }
    }

    private fun handlePendingDeviceDeleteTimeout() {
        val pendingRequest = pendingDeviceDeleteRequest ?: return
        // A timeout that fires after the current file has been cleared is ignored.
        val currentFileName = pendingRequest.currentFileName ?: return
        LogUtils.e("HomeFragment", "设备删除超时: $currentFileName")
        handlePendingDeviceDeleteResult(currentFileName, success = false, errorMessage = "timeout")
    }

    private fun handlePendingDeviceDeleteSuccess(fileName: String): Boolean {
        return handlePendingDeviceDeleteResult(fileName, success = true, errorMessage = null)
    }

    private fun handlePendingDeviceDeleteError(fileName: String, errorMessage: String): Boolean {
        return handlePendingDeviceDeleteResult(fileName, success = false, errorMessage = errorMessage)
    }

    private fun handlePendingDeviceDeleteResult(
        fileName: String,
        success: Boolean,
        errorMessage: String?
    ): Boolean {
        // Returns false when there is no pending request or the name is not part of it, so the
        // caller knows the reply is not ours.
        val pendingRequest = pendingDeviceDeleteRequest ?: return false
        val fileBean = pendingRequest.filesByName[fileName] ?: return false
        // A repeated success reply for the same name is reported as handled but does nothing more.
        if (fileName in pendingRequest.succeededNames) return true

        // A late reply for a file that is no longer current still gets its cleanup. It does not
        // touch the timeout or advance the queue, so only one delete stays in flight.
        val isCurrentFile = pendingRequest.currentFileName == fileName
        if (isCurrentFile) {
            handler.removeCallbacks(deviceDeleteTimeoutRunnable)
            pendingRequest.currentFileName = null
        }

        lifecycleScope.launch(Dispatchers.IO) {
            if (success) {
                pendingRequest.succeededNames.add(fileName)
                applyDeviceDeleteSuccess(fileBean, pendingRequest.deleteLocal)
                removeDeletedDeviceFileFromMemory(fileName)
            } else {
                LogUtils.e("HomeFragment", "删除失败: $fileName, error=$errorMessage")
                // With "delete both", local files are removed even when the device delete fails.
                if (pendingRequest.deleteLocal) {
                    deleteLocalArtifacts(fileBean)
                }
            }

            withContext(Dispatchers.Main) {
                // Advancing happens on the main thread, after the database and file work is done.
                if (isCurrentFile) {
                    deleteNextPendingDeviceFile()
                }
            }
        }
        return true
    }

    internal suspend fun applyDeviceDeleteSuccess(fileBean: AudioFileBean, deleteLocal: Boolean) {
        if (deleteLocal) {
            deleteLocalArtifacts(fileBean)
            return
        }

        // When only the device copy is deleted, a downloaded file keeps its database row so it
        // stays listed locally.
        if (fileBean.hasDown == true && !fileBean.path.isNullOrBlank()) return
        AICardDatabase.instance.bleDao()
            .deleteByFileNames(listOf(fileBean.displayName))
    }

    private suspend fun deleteLocalArtifacts(fileBean: AudioFileBean) {
        if (fileBean.hasDown == true && !fileBean.path.isNullOrBlank()) {
            FileUtils.delete(fileBean.path)
            LogUtils.d("HomeFragment", "删除本地音频文件: ${fileBean.path}")
        }

        context?.getExternalFilesDir(null)?.let { externalDir ->
            File(externalDir, "${fileBean.displayName}.jpg").takeIf { it.exists() }?.let {
                it.delete()
                LogUtils.d("HomeFragment", "删除思维导图截图: ${it.absolutePath}")
            }
        }

        AICardDatabase.instance.bleDao()
            .deleteByFileNames(listOf(fileBean.displayName))

        // The bean may lack an MD5. In that case it is looked up from the local BLE records by
        // original name, and the FileInfo row is skipped if none is found.
        val fileMd5 = fileBean.fileMd5
            ?: localBleFiles.firstOrNull { it.originalName == fileBean.displayName }?.fileMd5
        if (fileMd5.isNullOrBlank()) return

        AICardDatabase.instance.fileInfoDao().deleteByFileMd5(fileMd5)
        LogUtils.d("HomeFragment", "删除FileInfo记录: md5=$fileMd5")
    }

    internal fun removeDeletedDeviceFileFromMemory(fileName: String) {
        callList.removeAll { it.fileName == fileName }
        noteList.removeAll { it.fileName == fileName }
        byDurationMs.remove(fileName)
    }

    private enum class DeviceDeleteTarget {
        BLE,
        BY
    }
}

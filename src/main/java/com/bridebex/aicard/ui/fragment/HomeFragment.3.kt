package com.bridebex.aicard.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.HomeFileAdapter
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.ext.string
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.utils.BleListenerImpl
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BluetoothUtils
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.view.SafeToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {
    companion object {
        /**
         * Folder id used after a disconnect to mean the root "all files" view.
         */
        private const val ROOT_FOLDER_ID = -1L
    }

    lateinit var adapter: HomeFileAdapter

    // 当前播放的音频bean

    var currentBean: AudioFileBean? = null

    // 当前播放的音频bean的index

    var currentIndex: Int? = null
    /**
     * Cleared whenever either device type connects.
     */
    var forceLocalOnly: Boolean = false

    // 当前文件夹信息
    var currentFolderName: String? = ""
    var currentFolderId: Long = 0
    private val callList: MutableList<BleRecorderManager.FileInfo> = mutableListOf()
    private val noteList: MutableList<BleRecorderManager.FileInfo> = mutableListOf()
    val HOME_LIST_TAG: String

    fun getBleList() {
        getBleManager().setListener(object : BleListenerImpl() {
            override fun onConnected() {
                super.onConnected()
                forceLocalOnly = false
                getBleManager().bleDevice?.let { device ->
                    setConnectedState(device.name ?: getString(R.string.unknown_device))
                }

                LogUtils.d("HomeFragment", "BleRecorderManager设备已连接")
                // 连接后，调用获取文件列表协议
                getBleManager().getFileList_2()

            }

            override fun onGetFileList(files: MutableList<BleRecorderManager.FileInfo>, isEnd: Boolean) {
                super.onGetFileList(files, isEnd)
                // Only the list delivered with isEnd = true is used; earlier partial batches are
                // not accumulated here.
                if (isEnd) {
                    // Cleared before refilling so a repeated file-list request does not duplicate
                    // rows.
                    noteList.clear()
                    callList.clear()
                    files.forEach { file ->
                        val durationMs: Long = try { (file.fileSize * 1000L * 8 / 256000) } catch (_: Throwable) { 0L }
                        if (durationMs > 0) byDurationMs[file.fileName] = durationMs
                        // Type 0 goes to the call list; every other type value goes to the note
                        // list.
                        if (file.type == 0) {

                            callList.add(file)
                        } else {
                            noteList.add(file)
                        }
                    }

                    dismissLoading()


                    loadAllAudios()

                }
            }

            override fun onError(message: String) {
                super.onError(message)
                LogUtils.e(message)

                // Resets the download marker and the current selection together, so stale progress
                // cannot reach the failed row.
                getBleManager().downingFile = 0

                currentBean = null
                currentIndex = null
                showDownloadFailedDialog(message)
            }

            override fun onProgress(receive: Long, total: Long, progress: Int) {
                super.onProgress(receive, total, progress)


                // Progress is written into the adapter row at currentIndex, so that index must
                // still be in range of adapter.data. Once onError nulls currentIndex, later
                // progress callbacks are dropped.
                currentIndex?.let { position ->
                    // 先更新 UI 显示
                    adapter.data[position].progress = progress
                    if (progress == 100) {
                        adapter.data[position].hasDown = true
                    }

                    // 使用单点更新方法
                    lifecycleScope.launch(Dispatchers.Main) {
                        updateProgressItem(position)
                    }
                }
            }

            override fun onDeleteFileSuccess(fileName: String) {
                super.onDeleteFileSuccess(fileName)
                handlePendingDeviceDeleteSuccess(fileName)
            }

            override fun onDeleteFileError(fileName: String, errorMessage: String) {
                super.onDeleteFileError(fileName, errorMessage)
                // A pending device delete consumes the error first; when it returns true, no toast
                // is shown.
                if (handlePendingDeviceDeleteError(fileName, errorMessage)) {
                    return
                }
                LogUtils.e("删除文件失败: $fileName - $errorMessage")
                context?.let {
                    SafeToast.show(it, getString(R.string.delete_file_failed_toast, fileName))
                }

            }

            override fun onFileDataTransferComplete(string: String, file: File) {
                super.onFileDataTransferComplete(string, file)
                LogUtils.e("文件下载完成，刷新列表: $string")

                // 在主线程中刷新列表
                lifecycleScope.launch(Dispatchers.Main) {
                    refreshAfterDownload()
                }
            }

            override fun onDisconnected() {
                super.onDisconnected()
                noteList.clear()
                callList.clear()
                // Posted to Main, so the reset runs asynchronously and may land after the
                // loadAllAudios call below.
                lifecycleScope.launch(Dispatchers.Main) {
                    resetAfterDisconnect()
                }
                currentFolderName = context?.string(R.string.all_files)
                // Falls back to the root "all files" view so the local list loads with no folder
                // filter.
                currentFolderId = ROOT_FOLDER_ID
                loadAllAudios()

            }
        })

        // 监听BY设备回调：文件列表加载完成后再更新UI
        try {
            // A failure here is only logged; the listener on the other manager set above stays in
            // place.
            val byManager = BleRecorderManagerForBY.getInstance()
            byManager.setListener(object : BleRecorderManagerForBY.BleListener {
                override fun onConnected() {
                    forceLocalOnly = false
                    // 读取设备名与SN
                    byManager.getBleDevice()?.let { device ->
                        // 本地显示连接状态
                        setConnectedState(device.name ?: getString(R.string.chime_device))
                    }

                    // 优先用系统接口读取厂商字符串里的 SN，读不到再用设备上报的 SN
                    val macAddress = byManager.getBleDevice()?.address
                    val manufacturerSn = BluetoothUtils.getInstance().getManufacturerAsciiFor(macAddress)
                    // A non-blank manufacturer SN wins; otherwise the SN reported by the device is
                    // used.
                    val sn = if (!manufacturerSn.isNullOrBlank()) manufacturerSn else byManager.deviceSN
                    // A failed user ID read becomes an empty string, which makes the check below
                    // skip binding.
                    val userId = try { PreferencesUtils.getInstance().userID } catch (_: Exception) { "" }
                    // Binding needs both a non-blank SN and a non-blank user ID; otherwise only a
                    // log line is written.
                    if (!sn.isNullOrBlank() && !userId.isNullOrBlank()) {
                        // Binding runs on the IO dispatcher, off the callback thread.
                        lifecycleScope.launch(Dispatchers.IO) {
                            bindEquipment(sn, userId, byManager)
                        }
                    } else {
                        LogUtils.e("BindEquipment2", "skip bind: sn='$sn', userId='$userId', addr='$macAddress'")
                    }

                }

                override fun onGetDeviceInfo(info: BleRecorderManagerForBY.DeviceInfo) {
                    // ignore
                }

                override fun onFormatDeviceSuccess() {
                    // ignore
                }

                override fun onRestoreFactorySuccess() {
                    // ignore
                }

                override fun onGetBindInfo(isBound: Boolean, bindInfo: String) {
                    // ignore
                }

                override fun onBindSuccess() {
                    // ignore
                }

                override fun onUnbindSuccess() {
                    // ignore
                }

                override fun onGetDeviceSerialNumber(serialNumber: String) { /* ignore */ }

                override fun onGetFileList(files: MutableList<BleRecorderManagerForBY.FileInfo>, isEnd: Boolean) {
                    LogUtils.d(HOME_LIST_TAG, "BY.onGetFileList: size=${files.size}, isEnd=$isEnd")
                    // As with the other manager, only the final batch rebuilds the lists.
                    if (!isEnd) return
                    noteList.clear()
                    callList.clear()
                    files.forEach { byFileInfo ->
                        try {
                            // The device reports whole seconds, so 90 becomes 90000 ms. Zero or
                            // negative values are not stored.
                            val durationMs = byFileInfo.durationSeconds * 1000L
                            if (durationMs > 0) byDurationMs[byFileInfo.fileName] = durationMs
                        } catch (_: Throwable) { }
                        // 将 BY 的 FileInfo 转换为 BleRecorderManager.FileInfo
                        val converted = BleRecorderManager.FileInfo(byFileInfo.fileName, byFileInfo.fileSize, byFileInfo.type)
                        if (converted.type == 0) callList.add(converted) else noteList.add(converted)
                    }
                    LogUtils.d(HOME_LIST_TAG, "BY.onGetFileList: mapped call=${callList.size}, note=${noteList.size}, will loadAllAudios")
                    dismissLoading()
                    // 列表加载完成后，更新本地 UI
                    loadAllAudios()
                }

                override fun onError(message: String) {
                    // ignore
                }

                override fun onRecordData(bytes: ByteArray) {
                    // ignore
                }

                override fun onRecordStartSuccess(fileName: String, type: Int) {
                    // ignore
                }

                override fun onRecordPauseSuccess(fileName: String, type: Int) {
                    // ignore
                }

                override fun onRecordResumeSuccess(fileName: String, type: Int) {
                    // ignore
                }

                override fun onRecordStopSuccess(fileName: String, fileSize: Long, type: Int, needSync: Boolean) {
                    // ignore
                }

                override fun onGetRecordInfo(info: BleRecorderManagerForBY.RecordInfo) {
                    // ignore
                }

                override fun onStopGetFileSuccess() {
                    // ignore
                }

                override fun onGetFileDataSuccess(file: File) {
                    // ignore
                }

                override fun onFileDataTransferComplete(string: String, file: File) {
                    LogUtils.e("文件下载完成，刷新列表: $string")
                    lifecycleScope.launch(Dispatchers.Main) {
                        refreshAfterDownloadBy(byManager)
                    }
                }

                override fun onDisconnected() {
                    noteList.clear()
                    callList.clear()
                    lifecycleScope.launch(Dispatchers.Main) {
                        resetAfterDisconnect()
                    }
                    currentFolderName = context?.string(R.string.all_files)
                    currentFolderId = ROOT_FOLDER_ID
                    // 未连接时加载本地列表
                    loadAllAudios()
                }

                // Same progress handling as the other manager: the row at currentIndex is updated
                // and marked downloaded at 100.
                override fun onProgress(receive: Long, total: Long, progress: Int) {
                    currentIndex?.let { position ->
                        adapter.data[position].progress = progress
                        if (progress == 100) adapter.data[position].hasDown = true
                        lifecycleScope.launch(Dispatchers.Main) { updateProgressItem(position) }
                    }
                }

                override fun onSetSegmentRecordTimeSuccess() {
                    // ignore
                }

                override fun onSetIndicatorSuccess() {
                    // ignore
                }

                override fun onSetPhoneTypeSuccess() {
                    // ignore
                }

                override fun onSetUsbSupportSuccess() {
                    // ignore
                }

                override fun onSetScreenBacklightSuccess() {
                    // ignore
                }

                override fun onSetTimeSuccess() {
                    // ignore
                }

                override fun onSetNoiseReductionSuccess() {
                    // ignore
                }

                override fun onSetVoiceControlSuccess() {
                    // ignore
                }

                override fun onVoiceControlStatusChanged(status: Int) {
                    // ignore
                }

                override fun onDeviceStatusChanged(status: BleRecorderManagerForBY.DeviceStatusChange) {
                    // ignore
                }

                override fun onDeleteFileSuccess(deleteFileName: String) {
                    handlePendingDeviceDeleteSuccess(deleteFileName)
                }

                override fun onDeleteFileError(fileName: String, errorMessage: String) {
                    if (handlePendingDeviceDeleteError(fileName, errorMessage)) {
                        return
                    }
                    LogUtils.e("BY删除文件失败: $fileName - $errorMessage")
                    context?.let {
                        SafeToast.show(it, getString(R.string.delete_file_failed_toast, fileName))
                    }
                }
            })
        } catch (e: Exception) {
            LogUtils.d("HomeFragment", "设置 BY 设备监听失败：" + e.message)
        }
    }

    /**
     * Durations from both managers are keyed by file name, so the same name from either device
     * overwrites the entry. Entries are not removed when the lists are cleared here.
     */
    private val byDurationMs: MutableMap<String, Long> = mutableMapOf()


    /**
     * Priority is cloudFileInfoId, then cloudUploadId, then path, then displayName. The prefix
     * keeps the sources apart: cloudUploadId "42" gives "cloudUpload:42", which cannot equal a
     * path key "path:42".
     */
    private fun audioIdentityKey(bean: AudioFileBean): String {
        return when {
            !bean.cloudFileInfoId.isNullOrBlank() -> "cloudFileInfo:${bean.cloudFileInfoId}"
            !bean.cloudUploadId.isNullOrBlank() -> "cloudUpload:${bean.cloudUploadId}"
            !bean.path.isNullOrBlank() -> "path:${bean.path}"
            else -> "name:${bean.displayName}"
        }
    }

}

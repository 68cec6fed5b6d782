/*
 * Drives the home screen list of recordings by merging rows from the local database, file lists
 * reported by connected recorder devices, and cloud entries, then filtering them by the chosen
 * folder and handing them to a RecyclerView adapter. Device listener callbacks fill callList and
 * noteList and call loadAllAudios, which merges on the IO dispatcher and applies the result on the
 * main thread under a version number. A long press or the "all" button enters an edit mode in
 * which selected rows can be renamed, moved, deleted, uploaded to the cloud or have their cloud
 * copy cancelled through the bottom bar. Device deletes run one file at a time under a timeout
 * tracked in pendingDeviceDeleteRequest, and device downloads write progress into the row that
 * matches currentBean. Many paths read and write shared fields such as audioFiles, currentFolderId
 * and forceLocalOnly, and several helper classes receive the fragment itself to do their work.
 */
package com.bridebex.aicard.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.FolderPopupAdapter
import com.bridebex.aicard.adapter.FolderSidebarAdapter
import com.bridebex.aicard.adapter.HomeFileAdapter
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.databinding.PopupBottomDeleteBinding
import com.bridebex.aicard.databinding.PopupFolderLayoutBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.ext.convertDateFormat
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.isVisible
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.string
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.sync.CloudFileSyncManager
import com.bridebex.aicard.sync.FolderSyncManager
import com.bridebex.aicard.ui.HomeAudioDetailsActivity
import com.bridebex.aicard.ui.dialog.ConfirmDialog
import com.bridebex.aicard.ui.dialog.InputBottomPopup
import com.bridebex.aicard.ui.dialog.RenamePopup
import com.bridebex.aicard.ui.dialog.showBottomInputPopup
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.ui.person.BluetoothConnectActivity
import com.bridebex.aicard.utils.BleListenerImpl
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManager.FileInfo
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import com.bridebex.aicard.utils.BluetoothUtils
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.view.BottomControllerView
import com.bridebex.aicard.view.SafeToast
import com.zf.base.bus.MessageBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.comparisons.compareValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View access goes through the nullable mBinding with safe calls throughout, so a call made while
 * no binding is present quietly does nothing instead of throwing.
 */
class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    /**
     * Folder ids below zero that stand for built-in views, compared against currentFolderId in
     * filterAudioListByCurrentFolder.
     */
    companion object {
        /**
         * Shows every merged row with no filtering. A stored folderId of -1 on a row is still
         * counted as "no folder" by the PARENT_UN_CATEGORY filter.
         */
        const val PARENT_ALL_FILE = -1L
        /**
         * Device-only rows are created with this folderId, so they appear in the default folder as
         * well as in the all-files view.
         */
        const val PARENT_UN_CATEGORY = -2L
        /**
         * Selecting this view is the only case in which scrolling near the end loads further cloud
         * pages.
         */
        const val PARENT_CLOUD = -3L
    }

    //适配器
    lateinit var adapter: HomeFileAdapter

    //文件集合
    var audioFiles = mutableListOf<AudioFileBean>()

    //文件夹集合
    val folderList = mutableListOf<FolderBean>()

    //当前文件夹总名称
    var currentFolderName: String? = ""

    //当前文件夹总路径
    var currentFolderPath: String? = ""

    /**
     * Compared against FolderBean.type and FolderSidebarAdapter.GROUP_SPACE in
     * updateFolderAdapterFolder to decide which sidebar entries lose their check mark; it starts
     * at 2.
     */
    var currentFolderType: Int? = 2

    //切换的展示列表类型名称（通话 笔记）
    var currentTypeName: String? = ""

    //切换的文件排列方式（开始时间 结束时间 创建时间）
    var currentTimerName: String? = ""

    //当前操作的文件夹id
    var currentFolderId: Long = -1L

    // BLE录音管理器
    internal val bleManager by lazy { BleRecorderManager.getInstance() }
    /**
     * Lazily fetches the singleton on first use, so a getInstance failure shows up at the first
     * call site; several call sites wrap that use in runCatching.
     */
    internal val byManager by lazy { BleRecorderManagerForBY.getInstance() }
    /**
     * Public accessors for the lazily created managers; the listener code and the delete flow call
     * these instead of the properties.
     */
    fun getBleManager() = bleManager
    fun getByManager() = byManager

    //通话文件集合
    private val callList = mutableListOf<BleRecorderManager.FileInfo>()

    //笔记文件集合
    private val noteList = mutableListOf<BleRecorderManager.FileInfo>()

    // 本地文件集合（从数据库读取的）
    val localBleFiles = mutableListOf<BleFileEntity>()

    // 编辑操作锁，防止在编辑时刷新列表
    var isEditingList = false

    // 编辑锁定期间的待处理数据（用于保存点击时的最新数据）
    var pendingAudioFilesAfterEdit: List<AudioFileBean>? = null

    // 列表加载版本号
    var audioListLoadVersion: Long = 0L

    /**
     * Log tag shared by the list-loading, edit-mode and inset diagnostics, so one filter shows the
     * whole list life cycle.
     */
    internal val HOME_LIST_TAG = "HomeListDiag"

    // 每个文件的实际音频时长（毫秒）
    private val byDurationMs: MutableMap<String, Long> = mutableMapOf()

    //云端分页加载
    private var cloudPageNo: Int = 1
    /**
     * Set only when a page sync succeeds. It starts false, so no load-more is attempted until the
     * first successful cloud sync reports that more pages exist.
     */
    private var cloudHasMore: Boolean = false
    /**
     * Volatile because the scroll callback reads the flag on the main thread while
     * refreshCloudFiles clears it from an IO coroutine.
     */
    @Volatile
    private var cloudLoading: Boolean = false

    // 待处理的设备文件删除请求
    private var pendingDeviceDeleteRequest: PendingDeviceDeleteRequest? = null

    // 设备文件删除超时处理
    private val deviceDeleteTimeoutRunnable = Runnable { handlePendingDeviceDeleteTimeout() }
    /**
     * Each file sent to the device for deletion gets this long to answer; with no success or error
     * callback in time, the file is recorded as failed with the message "timeout".
     */
    private val deviceDeleteTimeoutMs = 5000L

    /**
     * Bound to the main looper, so the delete timeout and the delayed device-list refresh run on
     * the main thread; every pending callback is removed in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 强制只显示本地文件（设备断开时启用，不查询云端）
    var forceLocalOnly = false

    /**
     * currentIndex and currentBean describe the download in progress. currentIndex only acts as a
     * "download active" flag, because currentDownloadPosition looks the row up again by
     * currentBean's displayName.
     */
    var currentIndex: Int? = null
    var currentBean: AudioFileBean? = null


    /**
     * The connect label acts as a toggle: with no device connected it opens the connection screen,
     * and otherwise it asks whether to disconnect.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initListener()

        mBinding?.tvConnect?.onClick {

            // Each isConnected check is wrapped so that a manager throwing counts as not connected
            // instead of crashing the click handler.
            val noteConnected = runCatching { bleManager.isConnected() }.getOrDefault(false)
            val by = runCatching { byManager.isConnected() }.getOrDefault(false)
            val hevConnected = runCatching { BleRecorderManagerForHev.getInstance().isConnected }.getOrDefault(false)
            if (!noteConnected && !by && !hevConnected) {
                startActivity(
                    Intent(
                        requireActivity(),
                        BluetoothConnectActivity::class.java
                    )
                )
            } else {
                showDisconnectConfirmDialog()
            }
        }

    }

    /**
     * Connection state is re-read on every resume, because a device may have connected or dropped
     * while another screen was showing.
     */
    override fun onResume() {
        super.onResume()

        //更新连接状态
        updateConnectionStatus()

        // 检查设备连接状态，决定加载策略
        val noteConnected = runCatching { bleManager.isConnected() }.getOrDefault(false)
        val byConnected = runCatching { byManager.isConnected() }.getOrDefault(false)
        val hevConnected = runCatching { BleRecorderManagerForHev.getInstance().isConnected }.getOrDefault(false)

        // 检查两个设备的连接状态
        if (!noteConnected && !byConnected && !hevConnected) {
            // 两个设备都没连接：强制只加载本地文件（不加载云文件）
            setDisconnectedState()
            // 切换到全部文件
            currentFolderName = context?.string(R.string.all_files)
            // The all-files view.
            currentFolderId = PARENT_ALL_FILE
            // 设置标志，强制只加载本地文件
            forceLocalOnly = true
        } else {
            // 只要有设备连接，加载本地文件（如果已连接）+ 云文件
            forceLocalOnly = false
        }

        // 加载所有数据（forceLocalOnly 标志会控制是否加载云文件）
        loadAllAudios()

        // 如果有缓存数据，立即显示
        if (audioFiles.isNotEmpty()) {
            // Shows the rows already in memory at once. The loadAllAudios call just above finishes
            // later on IO and replaces them through applyLoadedAudioFiles.
            adapter.setData(audioFiles.toList())
        }

        // Runs with reset=true on every resume, so cloud paging goes back to page 1 and
        // cloudPageNo is overwritten when that sync succeeds.
        syncCloudDataOnEnter()
    }


    /**
     * Starts listening to the global message bus, sets the default names and creates the adapter.
     * adapter is lateinit, so any code that reaches it before initAdapter has run throws.
     */
    override fun initData() {
        super.initData()

        // 监听全局事件
        lifecycleScope.launch(Dispatchers.Main) {
            // collect keeps running for the life of lifecycleScope. Each message is logged and then
            // handled by HomeEventCollector.
            MessageBus.messageBus.collect { message ->
                LogUtils.d("HomeFragment", "收到全局事件: $message")
                // A new HomeEventCollector is built for each message and given this fragment.
                HomeEventCollector(this@HomeFragment).emit(message)
            }
        }


        // These strings are the defaults that later comparisons use: currentTimerName is checked
        // against update_time when sorting, and currentTypeName against call in getFromTypeName.
        currentFolderName = context?.string(R.string.all_files)
        currentTypeName = context?.string(R.string.call)
        currentTimerName = context?.string(R.string.create_time)

        // 初始化 RecyclerView
        initAdapter()

        // 初始化下拉刷新
        initCloudRefresh()

    }

    private fun initCloudRefresh() {
        // A pull refresh always restarts paging at page 1 and asks refreshCloudFiles to turn off
        // the spinner when it finishes.
        mBinding?.swipeRefresh?.setOnRefreshListener {
            syncCloudDataOnEnter(reset = true, fromPullRefresh = true)
        }
    }

    /**
     * Folder sync runs first. A failed Result is only logged and the file sync still runs, while a
     * thrown exception skips the file sync and stops the spinner here.
     */
    private fun syncCloudDataOnEnter(reset: Boolean = true, fromPullRefresh: Boolean = false) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 同步文件夹
                val folderSyncResult = FolderSyncManager.syncFromCloud()
                // syncFromCloud reports failure through its Result, so this branch logs it without
                // stopping the file sync that follows.
                folderSyncResult.exceptionOrNull()?.let { e ->
                    LogUtils.e("HomeFragment", "文件夹同步失败: ${e.message}")
                }

                // 同步云文件列表（缓存，分页）
                refreshCloudFiles(reset = reset, fromPullRefresh = fromPullRefresh, reloadList = true)

            } catch (e: Exception) {
                LogUtils.e("HomeFragment", "云同步异常: ${e.message}")
                withContext(Dispatchers.Main) {
                    mBinding?.swipeRefresh?.isRefreshing = false
                }
            }
        }
    }

    /**
     * Loads one cloud page into the cache through CloudFileSyncManager and, when reloadList is
     * true, remerges the list on the main thread afterwards. Concurrent calls are collapsed so
     * that only one page request runs at a time.
     */
    suspend fun refreshCloudFiles(
        reset: Boolean,
        fromPullRefresh: Boolean,
        reloadList: Boolean
    ) {
        // A call made while another is still loading returns at once. It neither loads a page nor
        // reloads the list, but a pull refresh still turns its spinner off.
        val alreadyLoading = synchronized(this) {
            // The check and the set happen together under the fragment's lock, so two coroutines
            // entering at once cannot both see false and both start loading.
            if (cloudLoading) true else { cloudLoading = true; false }
        }
        if (alreadyLoading) {
            if (fromPullRefresh) {
                withContext(Dispatchers.Main) {
                    mBinding?.swipeRefresh?.isRefreshing = false
                }
            }
            return
        }
        try {
            // With reset=false and cloudPageNo 2, page 3 is requested. cloudPageNo only advances
            // on success, so a failed page 3 is asked for again on the next load-more.
            val targetPage = if (reset) 1 else cloudPageNo + 1
            // The success value is destructured as a pair whose first part is ignored here; only
            // its hasMore flag is kept.
            CloudFileSyncManager.syncCloudFiles(reset, targetPage)
                .also { result ->
                    result.onSuccess { (_, hasMore) ->
                        cloudPageNo = targetPage
                        cloudHasMore = hasMore
                        LogUtils.d("HomeFragment", "云文件缓存同步完成 page=$targetPage hasMore=$hasMore")
                    }
                    result.onFailure { e ->
                        LogUtils.e("HomeFragment", "云文件缓存同步失败: ${e.message}")
                    }
                }
        } finally {
            // Cleared in finally, so a failed or throwing sync still allows the next refresh or
            // load-more to start.
            cloudLoading = false
            withContext(Dispatchers.Main) {
                if (fromPullRefresh) {
                    mBinding?.swipeRefresh?.isRefreshing = false
                }
                if (reloadList) {
                    // The remerge picks up whatever the page sync stored, so new cloud rows appear
                    // even though this method never touches audioFiles directly.
                    loadAllAudios()
                }
            }
        }
    }


    /**
     * Requests the next cloud page only while the cloud view is showing, no load is running, and
     * the last successful sync reported more pages; if any of these fails, scrolling does nothing.
     */
    private fun maybeLoadMoreCloudFiles() {
        if (currentFolderId != PARENT_CLOUD || cloudLoading || !cloudHasMore) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            refreshCloudFiles(reset = false, fromPullRefresh = false, reloadList = true)
        }
    }

    /**
     * Shows the full-screen mask with a progress message; the cloud upload, cancel and download
     * paths call it before starting background work.
     */
    internal fun showBlockingMask(message: String) {
        mBinding?.flBlockingMask?.isVisible = true
        mBinding?.tvBlockingProgress?.text = message
    }

    internal fun hideBlockingMask() {
        mBinding?.flBlockingMask?.isVisible = false
    }

    /**
     * The bottom bar shows the cancel-cloud form only when exactly one row is selected and that
     * row is uploaded. Two selected uploaded rows, or one uploaded and one local, show the upload
     * form.
     */
    internal fun updateCloudActionTitle() {
        val selectedFiles = audioFiles.filter { it.isChecked == true }
        val singleSelectedCloudFile = selectedFiles.firstOrNull().takeIf {
            selectedFiles.size == 1 && it != null && it.isUploadedToCloud
        }
        mBinding?.bottomControl?.setCloudActionTitle(singleSelectedCloudFile != null)
    }

    /**
     * Uses the same single-selection rule as updateCloudActionTitle, so the button label and the
     * action it performs agree.
     */
    private fun handleCloudAction() {
        val selectedFiles = audioFiles.filter { it.isChecked == true }
        if (selectedFiles.isEmpty()) {
            showToast(R.string.please_selected)
            return
        }

        val singleSelectedCloudFile = selectedFiles.singleOrNull()?.takeIf { it.isUploadedToCloud }
        if (singleSelectedCloudFile != null) {
            cancelSelectedCloudFile(singleSelectedCloudFile)
            return
        }

        uploadSelectedFilesToCloud(selectedFiles)
    }

    /**
     * The mask is shown on the main thread before the IO coroutine starts the cancel work.
     */
    private fun cancelSelectedCloudFile(audioFileBean: AudioFileBean) {
        showBlockingMask(getString(R.string.cancel_cloud))
        lifecycleScope.launch(Dispatchers.IO) {
            cancelCloudFileInBackground(audioFileBean)
        }
    }

    /**
     * Only rows not yet uploaded are sent. With three selected rows of which one is uploaded, two
     * are uploaded and the mask starts with progress 0 of 2; if all are uploaded, a toast is shown
     * and nothing is sent.
     */
    private fun uploadSelectedFilesToCloud(selectedFiles: List<AudioFileBean>) {
        val localFiles = selectedFiles.filter { !it.isUploadedToCloud }
        if (localFiles.isEmpty()) {
            SafeToast.show(requireContext(), getString(R.string.all_selected_files_uploaded))
            updateCloudActionTitle()
            return
        }

        showBlockingMask(getString(R.string.cloud_upload_progress, 0, localFiles.size))
        lifecycleScope.launch(Dispatchers.IO) {
            uploadSelectedFiles(localFiles)
        }
    }

    /**
     * A cloud row that is already downloaded with a path opens the details screen. Otherwise the
     * row must still pass shouldShowCloudAudio, and the download only starts after the user
     * confirms.
     */
    private fun handleCloudItemClick(audioFileBean: AudioFileBean) {
        if (audioFileBean.hasDown == true && audioFileBean.path.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putSerializable("key_data", audioFileBean)
            val intent = Intent(requireActivity(), HomeAudioDetailsActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            return
        }
        // The check is made on cloudAudioSourcePath; a false result shows the expired toast and no
        // dialog.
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
                // A cancelled dialog does nothing; a confirmed one shows the mask at 0 percent and
                // downloads on IO.
                if (it) {
                    showBlockingMask(getString(R.string.cloud_download_progress, 0))
                    lifecycleScope.launch(Dispatchers.IO) {
                        downloadCloudItemAndRefresh(audioFileBean)
                    }
                }
            },
            true,
            true
        )
    }

    /**
     * Either the hasDown flag or a non-blank path is enough to count as local, so a row with a
     * path but hasDown false still opens the details screen.
     */
    private fun isDownloadedToLocal(audioFileBean: AudioFileBean): Boolean {
        return audioFileBean.hasDown == true || audioFileBean.path.isNotBlank()
    }

    /**
     * A non-zero isDowningFile on either the BLE or the BY manager counts as busy, which blocks
     * new device downloads and retries.
     */
    private fun isBluetoothDownloadBusy(): Boolean {
        return getBleManager().isDowningFile != 0 || getByManager().isDowningFile != 0
    }

    /**
     * Only the BLE and BY managers are checked, so a Hev device that is connected on its own gives
     * false here, and device downloads report the device as not connected.
     */
    private fun isAnyDeviceConnected(): Boolean {
        val aiCardConnected = runCatching { getBleManager().isConnected }.getOrDefault(false)
        val byConnected = runCatching { getByManager().isConnected }.getOrDefault(false)
        return aiCardConnected || byConnected
    }

    /**
     * The bean is passed whole as a Serializable extra under "key_data".
     */
    private fun openAudioDetails(audioFileBean: AudioFileBean) {
        val bundle = Bundle()
        bundle.putSerializable("key_data", audioFileBean)
        val intent = Intent(requireActivity(), HomeAudioDetailsActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * The in-progress text is used when neither manager's isDowningFile is 2; the other text is
     * used as soon as either one is 2.
     */
    private fun showBluetoothDownloadBusyToast() {
        showToast(
            if (getBleManager().isDowningFile != 2 && getByManager().isDowningFile != 2) {
                R.string.download_in_progress
            } else {
                R.string.file_downing_dealing
            }
        )
    }

    /**
     * Registers callbacks on the BLE manager and on the BY manager that turn device events into
     * list reloads, download progress, delete results and connection label changes.
     */
    fun getBleList() {
        getBleManager().setListener(object : BleListenerImpl() {
            override fun onConnected() {
                super.onConnected()
                // Clearing forceLocalOnly on connect lets the next loadAllAudios include device
                // rows again.
                forceLocalOnly = false
                getBleManager().bleDevice?.let { device ->
                    setConnectedState(device.name ?: getString(R.string.unknown_device))
                }

                LogUtils.d("HomeFragment", "BleRecorderManager设备已连接")
                // 连接后，调用获取文件列表协议
                getBleManager().getFileList_2()

            }

            override fun onGetFileList(files: List<BleRecorderManager.FileInfo>, isEnd: Boolean) {
                super.onGetFileList(files, isEnd)
                // Batches with isEnd false are ignored; the final batch's files replace both
                // device lists completely.
                if (isEnd) {
                    noteList.clear()
                    callList.clear()
                    files.forEach { file ->
                        val durationMs: Long = try { (file.fileSize * 1000L * 8 / 256000) } catch (_: Throwable) { 0L }
                        // Duration is estimated from size: a 640,000-byte file gives 640,000 *
                        // 1000 * 8 / 256000 = 20,000 ms. A zero size gives 0, which is not stored,
                        // so that row shows no duration.
                        if (durationMs > 0) byDurationMs[file.fileName] = durationMs
                        // Type 0 goes to callList and every other type to noteList; getAllBleFiles
                        // later combines both lists anyway.
                        if (file.type == 0) {

                            callList.add(file)
                        } else {
                            noteList.add(file)
                        }
                    }

                    // The loading indicator is dismissed before the reload that merges the new
                    // device lists.
                    dismissLoading()


                    loadAllAudios()

                }
            }

            override fun onError(message: String) {
                super.onError(message)
                LogUtils.e(message)

                // Resets the download marker; the current selection stays for the dialog's retry.
                getBleManager().downingFile = 0

                // showDownloadFailedDialog switches to the main dispatcher itself, so it is safe
                // to call from this callback's thread.
                showDownloadFailedDialog(message)
            }

            override fun onProgress(receive: Long, total: Long, progress: Int) {
                super.onProgress(receive, total, progress)


                // Progress is written into the adapter row that currently holds currentBean, so a
                // reloaded or re-sorted list still gets the right row. Once onError nulls
                // currentIndex, later progress callbacks are dropped.
                currentDownloadPosition()?.let { position ->
                    // 先更新 UI 显示
                    adapter.data[position].progress = progress
                    // Reaching 100 marks the row downloaded at once, before the transfer-complete
                    // callback reloads the list.
                    if (progress == 100) {
                        adapter.data[position].hasDown = true
                    }

                    // 使用单点更新方法
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The row notify is dispatched on Main, while the field writes above
                        // happen on the callback's own thread.
                        BleListProgressNotify(this@HomeFragment, position).execute()
                    }
                }
            }

            override fun onDeleteFileSuccess(fileName: String) {
                super.onDeleteFileSuccess(fileName)
                // The Boolean result is ignored; a success for a name that is not in the pending
                // request has no effect here.
                handlePendingDeviceDeleteSuccess(fileName)
            }

            override fun onDeleteFileError(fileName: String, errorMessage: String) {
                super.onDeleteFileError(fileName, errorMessage)
                // A true result means the pending delete flow owns this file and reports it in its
                // summary toast, so no per-file toast is shown.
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
                    // Transfer completion is handled by BleListTransferComplete, launched on the
                    // main dispatcher.
                    BleListTransferComplete(this@HomeFragment).execute()
                }
            }

            // Disconnect empties the device lists and returns to the all-files view.
            // forceLocalOnly is not set here, but loadAllAudios clears the device lists again when
            // no manager reports a connection.
            override fun onDisconnected() {
                super.onDisconnected()
                noteList.clear()
                callList.clear()
                lifecycleScope.launch(Dispatchers.Main) {
                    BleListDisconnectedSetState(this@HomeFragment).execute()
                }
                currentFolderName = context?.string(R.string.all_files)
                currentFolderId = PARENT_ALL_FILE
                loadAllAudios()

            }
        })

        // 监听BY设备回调：文件列表加载完成后再更新UI
        try {
            // This local byManager shadows the fragment's lazy property inside the block; the
            // listener is registered on the instance fetched here.
            val byManager = BleRecorderManagerForBY.getInstance()
            // The BY listener interface needs every callback implemented, so the ones this screen
            // does not use are left empty.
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
                    // The serial number read from the manufacturer data for this address wins;
                    // when it is null or blank, the SN reported by the device is used instead.
                    val manufacturerSn = BluetoothUtils.getInstance().getManufacturerAsciiFor(macAddress)
                    val sn = if (!manufacturerSn.isNullOrBlank()) manufacturerSn else byManager.deviceSN
                    // A failure while reading the user id becomes an empty string, which skips
                    // binding below.
                    val userId = try { PreferencesUtils.getInstance().getUserID() } catch (_: Exception) { "" }
                    // Binding is requested on IO only when both the serial number and the user id
                    // are non-blank; otherwise the values are logged and nothing is sent.
                    if (!sn.isNullOrBlank() && !userId.isNullOrBlank()) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            BindEquipmentRequest(this@HomeFragment, sn, userId, byManager).execute()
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
                    // As with the BLE listener, only the final batch rebuilds the device lists.
                    if (!isEnd) return
                    noteList.clear()
                    callList.clear()
                    files.forEach { byFileInfo ->
                        try {
                            // A device reporting 95 seconds stores 95,000 ms, which
                            // formatAudioDuration later shows as 00:01:35.
                            val durationMs = byFileInfo.durationSeconds * 1000L
                            if (durationMs > 0) byDurationMs[byFileInfo.fileName] = durationMs
                        } catch (_: Throwable) { }
                        // 将 BY 的 FileInfo 转换为 BleRecorderManager.FileInfo
                        val converted = BleRecorderManager.FileInfo(byFileInfo.fileName, byFileInfo.fileSize, byFileInfo.type)
                        // Converting to BleRecorderManager.FileInfo lets getAllBleFiles treat
                        // files from both device kinds the same way.
                        if (converted.type == 0) callList.add(converted) else noteList.add(converted)
                    }
                    LogUtils.d(HOME_LIST_TAG, "BY.onGetFileList: mapped call=${callList.size}, note=${noteList.size}, will loadAllAudios")
                    dismissLoading()
                    // 列表加载完成后，更新本地 UI
                    loadAllAudios()
                }

                // Errors from the BY manager open no retry dialog and do not reset any download
                // state.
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
                        BindTransferComplete(this@HomeFragment, byManager).execute()
                    }
                }

                override fun onDisconnected() {
                    noteList.clear()
                    callList.clear()
                    lifecycleScope.launch(Dispatchers.Main) {
                        BindDisconnectedSetState(this@HomeFragment).execute()
                    }
                    currentFolderName = context?.string(R.string.all_files)
                    currentFolderId = PARENT_ALL_FILE
                    // 未连接时加载本地列表
                    loadAllAudios()
                }

                override fun onProgress(receive: Long, total: Long, progress: Int) {
                    // Progress is written the same way as for the BLE device: into the row
                    // currently holding currentBean, marked downloaded at 100.
                    currentDownloadPosition()?.let { position ->
                        adapter.data[position].progress = progress
                        if (progress == 100) adapter.data[position].hasDown = true
                        lifecycleScope.launch(Dispatchers.Main) { BindProgressNotify(this@HomeFragment, position).execute() }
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
                    // Unlike the BLE listener, the BY callbacks call no super method, so only the
                    // pending-delete handling runs.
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
            // If registering the BY listener throws, the BLE listener set above stays in place.
            LogUtils.d("HomeFragment", "设置 BY 设备监听失败：" + e.message)
        }
    }


    /**
     * Keys are chosen in priority order: cloud file info id, then cloud upload id, then path, then
     * display name. A row with both an upload id and a path is keyed by the upload id, so it keeps
     * its identity when the path changes.
     */
    private fun audioIdentityKey(bean: AudioFileBean): String {
        return when {
            !bean.cloudFileInfoId.isNullOrBlank() -> "cloudFileInfo:${bean.cloudFileInfoId}"
            !bean.cloudUploadId.isNullOrBlank() -> "cloudUpload:${bean.cloudUploadId}"
            !bean.path.isNullOrBlank() -> "path:${bean.path}"
            else -> "name:${bean.displayName}"
        }
    }


    /**
     * Returns null when no download was started or when no row has currentBean's displayName. The
     * first matching row is used, so a row that moved from position 3 to 5 after a reload still
     * gets its progress.
     */
    private fun currentDownloadPosition(): Int? {
        if (currentIndex == null) return null
        val bean = currentBean ?: return null
        return adapter.data.indexOfFirst { it.displayName == bean.displayName }.takeIf { it >= 0 }
    }

    /**
     * Arguments are passed by position, so their order must match AudioFileBean's constructor
     * parameters exactly; a new field there has to be added here in the same place.
     */
    internal fun AudioFileBean.copyForEditState(): AudioFileBean {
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

    /**
     * audioFiles keeps the same list object and only its contents change; the adapter gets a
     * separate copy of the list that holds the same bean objects, so flags changed on a bean show
     * in both.
     */
    internal fun applyAudioFilesToUi(list: List<AudioFileBean>) {
        LogUtils.d(HOME_LIST_TAG, "applyAudioFilesToUi: size=${list.size}, editing=$isEditingList")
        audioFiles.clear()
        audioFiles.addAll(list)
        adapter.setData(audioFiles.toList())
        // The header shows the folder name followed by the row count in parentheses.
        mBinding?.tvSide?.text = "$currentFolderName(${audioFiles.size})"
        mBinding?.llNoData?.visibility = if (audioFiles.isEmpty()) View.VISIBLE else View.GONE
        updateSelectAllButtonText()
        updateSelectedCount()
        updateCloudActionTitle()
    }

    /**
     * Rows are removed when either their identity key or their display name matches a deleted
     * file, which catches rows whose key changed after a reload. When nothing matches, the UI is
     * left alone.
     */
    internal fun removeDeletedFilesFromCurrentUi(files: List<AudioFileBean>) {
        if (files.isEmpty()) {
            return
        }
        val deletedKeys = files.map { audioIdentityKey(it) }.toSet()
        val deletedNames = files.map { it.displayName }.toSet()

        // 按标识或显示名任一匹配即视为已删除
        fun shouldRemove(bean: AudioFileBean): Boolean =
            deletedKeys.contains(audioIdentityKey(bean)) || deletedNames.contains(bean.displayName)

        val remaining = audioFiles.filterNot { shouldRemove(it) }
        if (remaining.size == audioFiles.size) {
            return
        }
        audioFiles.clear()
        audioFiles.addAll(remaining)
        // The list parked during edit mode is pruned as well, so leaving edit mode cannot bring
        // deleted rows back.
        pendingAudioFilesAfterEdit = pendingAudioFilesAfterEdit?.filterNot { shouldRemove(it) }
        adapter.setData(audioFiles.toList())
        mBinding?.tvSide?.text = "$currentFolderName(${audioFiles.size})"
        mBinding?.llNoData?.visibility = if (audioFiles.isEmpty()) View.VISIBLE else View.GONE
        updateSelectAllButtonText()
        updateSelectedCount()
        updateCloudActionTitle()
    }

    /**
     * Edit and check flags are set on the beans the adapter already holds, then the visible range
     * is rebound with a payload instead of rebuilding the list.
     */
    private fun refreshEditModeUi(editing: Boolean, clearChecked: Boolean = false) {
        val data = adapter.data
        if (audioFiles.isEmpty() && data.isNotEmpty()) {
            // When audioFiles is empty but the adapter has rows, audioFiles is replaced by a new
            // list built from the adapter's rows so the selection counters see them.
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
            // The "edit_mode" payload asks the adapter for a partial rebind of every row; how the
            // rows react depends on the adapter's payload handling.
            adapter.notifyItemRangeChanged(0, data.size, "edit_mode")
        }
        LogUtils.d(
            HOME_LIST_TAG,
            "refreshEditModeUi: editing=$editing clearChecked=$clearChecked size=${list.size}"
        )
    }

    /**
     * Only rebinds for the selection change; when the adapter is empty, audioFiles is pushed in
     * full instead.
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

    /**
     * Outside edit mode the list keeps the base bottom padding. In edit mode the bottom bar's
     * height plus dp_8 is added, so with a base of 36 px, a 168 px bar and 24 px, the padding
     * becomes 228 px and the last row can scroll above the bar.
     */
    private fun updateRecyclerBottomInsetForEditMode(editing: Boolean) {
        val rvFile = mBinding?.rvFile ?: return
        val basePadding = rvFile.resources.getDimensionPixelSize(R.dimen.dp_12)
        if (!editing) {
            rvFile.setPadding(rvFile.paddingLeft, rvFile.paddingTop, rvFile.paddingRight, basePadding)
            rvFile.clipToPadding = false
            LogUtils.d(
                HOME_LIST_TAG,
                "updateRecyclerBottomInsetForEditMode: editing=false paddingBottom=$basePadding"
            )
            return
        }
        // 底部操作栏高度需在布局完成后才能取到
        mBinding?.bottomControl?.post {
            // Posted because the bar was just made visible and its height is only known after
            // layout; a missing binding counts as height 0.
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

    /**
     * Rebuilds the visible list on IO from the database, device lists and cloud cache, keeping the
     * current edit mode and checked rows. Each call takes a new version number before any
     * asynchronous work starts.
     */
    internal fun loadAllAudios() {
        // The counter is incremented on the calling thread; a result carrying an older number than
        // the latest call is the stale case that applyLoadedAudioFiles handles.
        val loadVersion = ++audioListLoadVersion
        LogUtils.d(
            HOME_LIST_TAG,
            "loadAllAudios:start version=$loadVersion editing=$isEditingList currentFolderId=$currentFolderId"
        )
        // While forced local-only, device rows are emptied before the merge, so only database and
        // cloud rows can appear.
        if (forceLocalOnly) {
            LogUtils.d(HOME_LIST_TAG, "forceLocalOnly=true → 清空设备侧列表，确保仅展示本地DB")
            callList.clear()
            noteList.clear()
        }
        // All three managers are checked here; if none reports a connection, the device lists are
        // cleared, even when forceLocalOnly is false.
        val connected = (try {
            getBleManager().isConnected()
        } catch (e: Exception) {
            false
        }) || runCatching { BleRecorderManagerForBY.getInstance().isConnected() }.getOrDefault(false) ||
            runCatching { BleRecorderManagerForHev.getInstance().isConnected }.getOrDefault(false)
        if (!connected) {
            callList.clear()
            noteList.clear()
        }
        // The edit state and checked keys are captured before the coroutine starts, because
        // audioFiles can change while the merge runs on IO.
        val snapshot = audioFiles.toList()
        val previousEditState = isMultipleChoicesState()
        // If two rows keyed by path were checked, the rebuilt rows with those same keys come back
        // checked and every other row comes back unchecked.
        val previousCheckedKeys = snapshot.filter { it.isChecked == true }.map { audioIdentityKey(it) }.toSet()
        lifecycleScope.launch(Dispatchers.IO) {
            // getAllBleFiles builds the local and device rows, and mergeLocalAndCloud adds the
            // cloud entries to them.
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
                // A stale result is dropped; while the user is selecting, the result is parked and
                // shown when edit mode ends.
                applyLoadedAudioFiles(loadVersion, filtered)
            }
        }
    }

    // The default folder also holds files without a folder; the cloud folder holds uploaded or cloud-only files
    private fun filterAudioListByCurrentFolder(allList: List<AudioFileBean>): List<AudioFileBean> {
        // The all-files view returns the merged list unchanged, in the order the merge produced.
        if (currentFolderId == PARENT_ALL_FILE) {
            return allList
        }
        return when (currentFolderId) {
            // A stored folderId of -1 is treated as "no folder" here, even though it equals
            // PARENT_ALL_FILE.
            PARENT_UN_CATEGORY -> allList.filter { it.folderId == null || it.folderId == -1L || it.folderId == PARENT_UN_CATEGORY }
            // A row counts as cloud when it exists only in the cloud, carries the uploaded flag,
            // or has the status string "uploaded".
            PARENT_CLOUD -> allList.filter { it.isCloudOnly || it.isUploadedToCloud || it.cloudUploadStatus == "uploaded" }
            else -> allList.filter { it.folderId == currentFolderId }
        }
    }


    /**
     * A value of 3,725,000 ms splits into 1 h, 2 min and 5 s and prints as 01:02:05. Null, zero or
     * negative input returns null, so the row shows no duration; 100 hours or more prints as three
     * digits.
     */
    private fun formatAudioDuration(durationMillis: Long?): String? {
        if (durationMillis == null || durationMillis <= 0L) return null
        val hours = durationMillis / 3600000L
        val minutes = (durationMillis % 3600000L) / 60000L
        val seconds = (durationMillis % 60000L) / 1000L
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Reads every database row and folder, refreshes the localBleFiles cache, then adds device
     * rows. A database row that matches a device file by original name takes the device's type,
     * and device files with no database row become download-pending rows.
     */
    suspend fun getAllBleFiles(): List<AudioFileBean> {
        val audioFiles = mutableListOf<AudioFileBean>()
        val dbFiles = AICardDatabase.getInstance().bleDao().getAll()
        val folders = AICardDatabase.getInstance().folderDao().getAllFolders()
        val folderNameMap = folders.associate { it.id to it.folderName }
        // The cache is replaced under its own lock, because deleteLocalArtifacts reads it from
        // another coroutine.
        val dbList = synchronized(localBleFiles) {
            localBleFiles.clear()
            localBleFiles.addAll(dbFiles)
            localBleFiles.toList()
        }
        // Forced local-only mode yields no device rows; distinct drops FileInfo entries that
        // compare equal, since the BLE and BY callbacks each fill the same two lists.
        val deviceFiles = if (forceLocalOnly) emptyList<FileInfo>() else (callList + noteList).distinct()
        // Device files are ordered by file name, highest first, which decides the order of the
        // device-only rows appended below.
        val deviceSorted = deviceFiles.sortedWith { a, b -> b.fileName.compareTo(a.fileName) }
        LogUtils.d(HOME_LIST_TAG, "DB.size=${localBleFiles.size}, Device.size=${deviceSorted.size}, currentFolderId=$currentFolderId")
        // With no device files, every database row is used with its stored type.
        if (deviceSorted.isEmpty()) {
            dbList.forEach { fileEntity ->
                audioFiles.add(localBean(folderNameMap, fileEntity, fileEntity.fileType))
            }
            return audioFiles
        }
        // Database rows keep their own order; only the type can change, taken from the device file
        // whose name matches the row's originalName.
        dbList.forEach { fileEntity ->
            val deviceFile = deviceSorted.firstOrNull { it.fileName == fileEntity.originalName }
            val finalFileType = deviceFile?.type ?: fileEntity.fileType
            audioFiles.add(localBean(folderNameMap, fileEntity, finalFileType))
        }
        // Files present only on the device are listed under the default folder
        val dbFileNames = dbList.map { it.originalName }.toSet()
        // Device-only rows have an empty path and hasDown false, take their times from the file
        // name through convertDateFormat, and take their duration from byDurationMs, which gives
        // null when no length was reported.
        deviceSorted.forEach { deviceFile ->
            if (!dbFileNames.contains(deviceFile.fileName)) {
                audioFiles.add(
                    AudioFileBean(
                        deviceFile.fileName,
                        deviceFile.fileName,
                        path = "",
                        createTime = convertDateFormat(deviceFile.fileName),
                        updateTime = convertDateFormat(deviceFile.fileName),
                        folderId = PARENT_UN_CATEGORY,
                        duration = formatAudioDuration(byDurationMs[deviceFile.fileName]),
                        hasDown = false,
                        isRealTime = false,
                        typeName = deviceFile.type
                    )
                )
            }
        }
        return audioFiles
    }

    /**
     * Wires the folder label, the done button, select-all, the bottom action bar and the "all"
     * button.
     */
    private fun initListener() {
        mBinding?.tvSide?.onClick {
            assemblePopupData()
        }

        // Leaves edit mode: restores the header views, hides the bottom bar, then shows either the
        // list parked during editing or the current rows with their checks cleared.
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
            // A parked list is applied with every edit and check flag cleared, which also
            // refreshes the counters and the cloud title through applyAudioFilesToUi.
            if (pending != null) {
                val exited = ArrayList<AudioFileBean>(pending.size)
                for (bean in pending) {
                    bean.isEdit = false
                    bean.isChecked = false
                    exited.add(bean)
                }
                pendingAudioFilesAfterEdit = null
                applyAudioFilesToUi(exited)
            } else {
                refreshEditModeUi(false, true)
                mBinding?.tvSide?.setText("${currentFolderName}(${audioFiles.size})")
                mBinding?.llNoData?.setVisibility(if (audioFiles.isEmpty()) View.VISIBLE else View.GONE)
                updateCloudActionTitle()
            }
            updateRecyclerBottomInsetForEditMode(false)
            // Layout is requested again after the visibility changes so that the refresh container
            // and the list take back the space the bar used.
            mBinding?.swipeRefresh?.post {
                mBinding?.swipeRefresh?.requestLayout()
                mBinding?.rvFile?.requestLayout()
            }
        }
        // If every row is checked, all are unchecked; otherwise all are checked. With 2 of 3 rows
        // checked, one tap checks all 3.
        mBinding?.tvSelectAll?.onClick {
            if (audioFiles.isNotEmpty()) {
                val allSelected = audioFiles.all { it.isChecked == true }
                audioFiles.forEach { it.isChecked = !allSelected }
                updateSelectionUiOnly()
                updateSelectAllButtonText()
                updateSelectedCount()
            }
        }

        // Each bottom bar action works on the rows of audioFiles whose isChecked is true.
        mBinding?.bottomControl?.callBack = { type ->
            when {
                // An empty selection is rejected before any action runs. EDIT_NAME and RENAME_FILE
                // both rename and pass the type through.
                audioFiles.all { itt -> itt.isChecked == false } -> showToast(R.string.please_selected)
                type == BottomControllerView.EDIT_NAME -> renameFile(type)
                type == BottomControllerView.MOVE_FILE -> moveFile()
                type == BottomControllerView.RENAME_FILE -> renameFile(type)
                type == BottomControllerView.DELETE_FILE -> deleteFile()
                type == BottomControllerView.UPLOAD_CLOUD -> handleCloudAction()
            }
        }

        // The "all" button enters edit mode the same way a long press on a row does.
        mBinding?.all?.onClick {
            onItemLongClick()
        }
    }

    /**
     * Builds a row from a database entity. The duration comes from extraFiledThree read as
     * milliseconds (unparseable text gives no duration), transcripts come from extraFiledTwo, and
     * folderName is null when the folderId is missing from the map.
     */
    private fun localBean(
        folderNameMap: Map<Long, String?>,
        entity: BleFileEntity,
        i: Int
    ): AudioFileBean {
        return AudioFileBean(
            name = entity.fileName,
            displayName = entity.originalName,
            path = entity.filePath.orEmpty(),
            createTime = entity.createTime,
            updateTime = entity.upDateTime,
            folderId = entity.folderId,
            folderName = folderNameMap[entity.folderId],
            duration = formatAudioDuration(entity.extraFiledThree?.toLongOrNull()),
            hasDown = entity.hasDown,
            isRealTime = entity.isRealTime,
            fileMd5 = entity.fileMd5,
            typeName = i,
            cloudUploadId = entity.cloudUploadId,
            cloudFileInfoId = entity.cloudFileInfoId,
            transcripts = entity.extraFiledTwo,
            cloudUploadStatus = entity.cloudUploadStatus,
            isUploadedToCloud = entity.cloudUploadStatus == "uploaded"
        )
    }

    /**
     * Enters edit mode: hides the header controls, shows the selection controls and the bottom
     * bar, marks every row editable, and makes room for the bar under the list.
     */
    private fun onItemLongClick() {
        LogUtils.d(
            HOME_LIST_TAG,
            "enterEdit: before audioFiles=${audioFiles.size}, adapterData=${adapter.data.size}, pending=${pendingAudioFilesAfterEdit?.size ?: 0}"
        )
        // The flag is set before anything else, so a list load that finishes from this point on
        // counts as arriving during editing.
        isEditingList = true
        mBinding?.tvConnect?.visibility = View.INVISIBLE
        mBinding?.all?.visibility = View.INVISIBLE
        mBinding?.tvSide?.visibility = View.INVISIBLE
        mBinding?.tvComplete?.visibility = View.VISIBLE
        mBinding?.tvSelect?.visibility = View.VISIBLE
        mBinding?.tvSelectAll?.visibility = View.VISIBLE
        mBinding?.bottomControl?.visibility = View.VISIBLE
        // 确保底栏在 swipeRefresh 之上，避免被列表/布局层级覆盖
        mBinding?.bottomControl?.let { bc ->
            bc.bringToFront()
            bc.requestLayout()
            // bringToFront is repeated after layout, because it must still hold once the bar has a
            // size.
            bc.post {
                bc.bringToFront()
                LogUtils.d(
                    HOME_LIST_TAG,
                    "bottomControl: shown=${bc.isShown} visibility=${bc.visibility} height=${bc.height} width=${bc.width} y=${bc.y} alpha=${bc.alpha}"
                )
            }
        }

        // Rows are marked editable before the counters and the cloud title are read, so those
        // reflect the rows as they now stand.
        refreshEditModeUi(editing = true)
        updateSelectAllButtonText()
        updateSelectedCount()
        updateCloudActionTitle()
        updateRecyclerBottomInsetForEditMode(editing = true)
        mBinding?.swipeRefresh?.post {
            mBinding?.swipeRefresh?.requestLayout()
            mBinding?.rvFile?.requestLayout()
            LogUtils.d(
                HOME_LIST_TAG,
                "enterEdit: after requestLayout audioFiles=${audioFiles.size}, adapterData=${adapter.data.size}, rvHeight=${mBinding?.rvFile?.height ?: 0}, swipeHeight=${mBinding?.swipeRefresh?.height ?: 0}"
            )
        }
    }

    /**
     * An empty list always shows "select all"; otherwise the text flips to "deselect all" only
     * when every row is checked.
     */
    private fun updateSelectAllButtonText() {
        // If no files, show default "select all"
        if (audioFiles.isEmpty()) {
            mBinding?.tvSelectAll?.text = getString(R.string.select_all)
            return
        }
        // Check if all files are checked
        val isAllChecked = audioFiles.all { it.isChecked == true }
        // Update text based on check state
        mBinding?.tvSelectAll?.text =
            if (isAllChecked) getString(R.string.deselect_all) else getString(R.string.select_all)
    }

    /**
     * Renaming is enabled for zero or one selected row; the bottom bar callback rejects an empty
     * selection before renaming is attempted.
     */
    private fun updateSelectedCount() {
        val selectedCount = audioFiles.count { it.isChecked == true }
        mBinding?.tvSelect?.text = getString(R.string.already_selected) + selectedCount
        val isEnable = selectedCount <= 1
        mBinding?.bottomControl?.editFileName(isEnable)
    }

    /**
     * Folders and files are read from the database on IO, then FolderListBuilder runs on the main
     * thread with them and the app's external files directory, which may be null.
     */
    private fun moveFile() {
        if (context == null) {
            return
        }
        // 使用协程异步读取数据库
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 在后台线程读取数据库
                val dbFolderList = AICardDatabase.getInstance().folderDao().getAllFolders()
                val dbBleList = AICardDatabase.getInstance().bleDao().getAll()

                // 先准备文件路径信息
                val file: File? = context?.getExternalFilesDir(null)

                // 切换回主线程处理 UI
                withContext(Dispatchers.Main) {
                    // 执行文件移动逻辑
                    FolderListBuilder(this@HomeFragment, dbFolderList, file, dbBleList).run()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the shared folderList with single choice. Confirming starts one move task per selected
     * row and closes the popup at once, without waiting for those tasks.
     */
    fun moveFilePopup() {
        showCustomerBottomPopup(R.layout.popup_folder_layout, true) { popup ->
            val binding = PopupFolderLayoutBinding.bind(popup.popupImplView)
            val adapter = FolderPopupAdapter()
            binding.rvFolder.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            binding.rvFolder.addItemDecoration(
                HorizontalItemDecoration(10f.dp2px())
            )
            binding.rvFolder.adapter = adapter
            adapter.setData(folderList)
            // Keeps at most one folder checked: the earlier choice is unchecked and both rows are
            // refreshed one at a time.
            adapter.onItemCheckListener = { item, position ->
                // 取消之前选中的项
                val wasCheckedIndex = folderList.indexOfFirst { it.isChecked == true }
                if (wasCheckedIndex != -1 && wasCheckedIndex != position) {
                    folderList[wasCheckedIndex].isChecked = false
                    // 只刷新之前选中的项
                    adapter.updateItem(wasCheckedIndex, folderList[wasCheckedIndex])
                }

                // 设置新选中的项
                item.isChecked = true
                // 只刷新当前项
                adapter.updateItem(position, item)
            }

            // The create-folder row asks for a name and runs CreateFolderTask on IO with the
            // popup's adapter and the tapped position.
            adapter.onItemCreateFolderCheckListener = { item, position ->
                showBottomInputPopup(
                    InputBottomPopup(
                        title = getString(R.string.create_folder),
                        start = getString(R.string.name),
                        bottom = getString(R.string.create),
                        callBack = { folderName ->
                            // 在这里处理输入的名字
                            lifecycleScope.launch(Dispatchers.IO) {
                                CreateFolderTask(
                                    folderName,
                                    this@HomeFragment,
                                    position,
                                    adapter
                                ).run()
                            }
                        }
                    ), true
                )
            }
            binding.tvSubmit.onClick {
                // Only a checked folder of type 1 or 2 is a valid target; with none, the tap does
                // nothing and the popup stays open.
                val targetFolder = folderList.firstOrNull {
                    it.isChecked == true && (it.type == 1 || it.type == 2)
                } ?: return@onClick

                val selectedFiles = audioFiles.filter { it.isChecked == true }

                // Each file is moved in its own coroutine, with no set order and nothing waiting
                // for them to finish.
                selectedFiles.forEach { file ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        MoveAudioFileTask(this@HomeFragment, file, targetFolder).run()
                    }
                }

                changeSelectTag()
                popup.dismiss()
            }
            binding.tvClose.onClick {
                popup.dismiss()
            }
        }
    }

    /**
     * Only the first checked row is renamed, and the rename type only changes the popup title.
     */
    private fun renameFile(type: Int) {
        val title = if (type == BottomControllerView.EDIT_NAME) {
            getString(R.string.home_edit_name)
        } else {
            getString(R.string.home_rename)
        }
        val indexedFile = audioFiles.withIndex().firstOrNull { it.value.isChecked == true }
        indexedFile?.let { (index, file) ->
            showBottomInputPopup(
                RenamePopup(
                    title = title,
                    input = file.name,
                    callBack = { newName ->
                        lifecycleScope.launch {
                            // lifecycleScope.launch without a dispatcher runs on the main
                            // dispatcher, so renameFileWork starts on the main thread.
                            renameFileWork(file, newName, indexedFile)
                        }
                    }
                ), true
            )
        }
    }

    /**
     * Offers local, device or both deletes for the selected rows; the three buttons differ only in
     * the flags they pass to performDelete.
     */
    private fun deleteFile() {
        val selected = audioFiles.filter { it.isChecked == true }
        if (selected.isEmpty()) return

        // Local delete is only offered when at least one selected file was downloaded
        val noneDownloaded = selected.none { it.hasDown == true }
        showCustomerBottomPopup(R.layout.popup_bottom_delete, true) { basePopup ->
            val bind = PopupBottomDeleteBinding.bind(basePopup.popupImplView)
            bind.tvClose.onClick { basePopup.dismiss() }
            bind.tvCancel.onClick { basePopup.dismiss() }

            // When no selected row is downloaded, the local-only button is greyed out and has no
            // click handler.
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

    /**
     * Device deletes apply only to rows with isRealTime false. With three rows, one of them
     * isRealTime true, and "both" chosen while BLE is connected, the real-time row is deleted
     * locally without a toast and the other two are queued on the device.
     */
    private fun performDelete(files: List<AudioFileBean>, deleteLocal: Boolean, deleteDevice: Boolean) {
        if (files.isEmpty()) return

        if (deleteDevice) {
            val toDeleteDeviceFiles = files.filter { it.isRealTime == false }
            // When only real-time rows are selected, no device command is sent; the local delete
            // runs only if it was requested too.
            if (toDeleteDeviceFiles.isEmpty()) {
                if (deleteLocal) {
                    performLocalDelete(files, showSuccessToast = true)
                }
                return
            }

            // The BLE manager is preferred over BY; a Hev device is never a delete target, so with
            // only Hev connected the not-connected toast is shown.
            val target = resolveDeviceDeleteTarget()
            if (target == null) {
                context?.let { SafeToast.show(it, getString(R.string.device_not_connected)) }
                return
            }
            // Only one device delete request may run at a time; a second request is dropped with
            // nothing but a log line.
            if (pendingDeviceDeleteRequest != null) {
                LogUtils.w("HomeFragment", "已有设备删除任务进行中，忽略新的删除请求")
                return
            }

            if (deleteLocal) {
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

    /**
     * The local delete work runs on IO, and showSuccessToast decides whether it reports success
     * itself.
     */
    private fun performLocalDelete(files: List<AudioFileBean>, showSuccessToast: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            performLocalDeleteWork(files, showSuccessToast)
        }
    }

    /**
     * Returns the delete target in the same order of preference that downloads use: BLE first,
     * then BY.
     */
    private fun resolveDeviceDeleteTarget(): DeviceDeleteTarget? {
        return when {
            runCatching { getBleManager().isConnected() }.getOrDefault(false) -> DeviceDeleteTarget.BLE
            runCatching { getByManager().isConnected() }.getOrDefault(false) -> DeviceDeleteTarget.BY
            else -> null
        }
    }

    /**
     * Rows are grouped by display name with the first row for each name kept, and the queue
     * follows the selection order. Two selected rows sharing a name produce a single device
     * command.
     */
    private fun startPendingDeviceDelete(
        files: List<AudioFileBean>,
        deleteLocal: Boolean,
        target: DeviceDeleteTarget
    ) {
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
        // The loading indicator stays up until finishPendingDeviceDelete runs after the last file.
        showLoading()
        deleteNextPendingDeviceFile()
    }

    // Device files are deleted one at a time; the timeout covers a missing device reply
    internal fun deleteNextPendingDeviceFile() {
        // Does nothing without a request, or while a file is still waiting for its reply, so only
        // one delete command is outstanding at any time.
        val pendingRequest = pendingDeviceDeleteRequest ?: return
        if (pendingRequest.currentFileName != null) return

        if (pendingRequest.queue.isEmpty()) {
            finishPendingDeviceDelete()
            return
        }

        val nextFileName = pendingRequest.queue.removeFirst()
        pendingRequest.currentFileName = nextFileName
        // The timeout is restarted for each file, so each one gets the full 5 seconds on its own.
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
            // A command that throws while being sent is counted as a failure right away, through
            // the same path a device error takes.
            handlePendingDeviceDeleteResult(nextFileName, success = false, errorMessage = e.message)
        }
    }

    /**
     * A timeout only affects the file currently awaited; if that file's reply already arrived,
     * currentFileName is null and this returns.
     */
    private fun handlePendingDeviceDeleteTimeout() {
        val pendingRequest = pendingDeviceDeleteRequest ?: return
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

    /**
     * Returns false when there is no request or the name is not part of it, so the listener shows
     * its own toast. A name that already succeeded returns true and is ignored, which stops a late
     * duplicate success from counting twice.
     */
    private fun handlePendingDeviceDeleteResult(
        fileName: String,
        success: Boolean,
        errorMessage: String?
    ): Boolean {
        val pendingRequest = pendingDeviceDeleteRequest ?: return false
        val fileBean = pendingRequest.filesByName[fileName] ?: return false
        if (fileName in pendingRequest.succeededNames) return true

        val isCurrentFile = pendingRequest.currentFileName == fileName
        // Only a reply for the current file cancels the timer and frees the slot for the next
        // command; a reply for another queued name is still recorded but the queue keeps waiting.
        if (isCurrentFile) {
            handler.removeCallbacks(deviceDeleteTimeoutRunnable)
            pendingRequest.currentFileName = null
        }

        lifecycleScope.launch(Dispatchers.IO) {
            if (!success) {
                LogUtils.e("HomeFragment", "删除失败: $fileName, error=$errorMessage")
                // With local delete requested, a failed device delete still removes the local
                // audio, image and records.
                if (pendingRequest.deleteLocal) {
                    deleteLocalArtifacts(fileBean)
                }
            }
            // Records the success or failure, removes a deleted file from memory and the list,
            // and advances the queue on the main thread after the database and file work is done.
            handlePendingDeviceDeleteResult(pendingRequest, success, fileName, fileBean, errorMessage ?: "", isCurrentFile)
        }
        return true
    }

    /**
     * With deleteLocal, every local trace is removed. Otherwise the database row survives only
     * when the file was downloaded and has a path, so a device-only row disappears while a
     * downloaded copy stays.
     */
    internal suspend fun applyDeviceDeleteSuccess(fileBean: AudioFileBean, deleteLocal: Boolean) {
        if (deleteLocal) {
            deleteLocalArtifacts(fileBean)
            return
        }

        if (fileBean.hasDown == true && !fileBean.path.isNullOrBlank()) return
        AICardDatabase.getInstance().bleDao()
            .deleteByFileNames(listOf(fileBean.displayName))
    }

    /**
     * Removes the audio file when it was downloaded, the image named after the display name in the
     * external files directory, the database row for that name and, when an md5 can be found, the
     * matching FileInfo records.
     */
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

        AICardDatabase.getInstance().bleDao()
            .deleteByFileNames(listOf(fileBean.displayName))

        // When the bean has no md5, the cached database entity with the same original name
        // supplies it; with neither, FileInfo records are left alone.
        val fileMd5 = fileBean.fileMd5
            ?: synchronized(localBleFiles) {
                localBleFiles.firstOrNull { it.originalName == fileBean.displayName }
            }?.fileMd5
        if (fileMd5.isNullOrBlank()) return

        AICardDatabase.getInstance().fileInfoDao().deleteByFileMd5(fileMd5)
        LogUtils.d("HomeFragment", "删除FileInfo记录: md5=$fileMd5")
    }

    /**
     * Drops the deleted file from both device lists and from the duration map, so a reload before
     * the next device listing no longer shows it.
     */
    internal fun removeDeletedDeviceFileFromMemory(fileName: String) {
        callList.removeAll { it.fileName == fileName }
        noteList.removeAll { it.fileName == fileName }
        byDurationMs.remove(fileName)
    }


    /**
     * The request is cleared before the device listing is refreshed, so the delayed refresh's
     * check for a running request passes. With three files of which one failed, the
     * partial-success toast reports 1.
     */
    private fun finishPendingDeviceDelete() {
        val request = pendingDeviceDeleteRequest ?: return
        pendingDeviceDeleteRequest = null
        handler.removeCallbacks(deviceDeleteTimeoutRunnable)
        dismissLoading()
        loadAllAudios()
        refreshDeviceFileListAfterDelete(request.target)

        context?.let {
            when {
                // No successes at all gives the failure toast; the request always holds at least
                // one file, because startPendingDeviceDelete is only called with a non-empty list.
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
    /**
     * Asks the same device for its file list 300 ms later, skipping it when a new delete request
     * has started or the device is no longer connected.
     */
    private fun refreshDeviceFileListAfterDelete(target: DeviceDeleteTarget) {
        handler.postDelayed({
            if (pendingDeviceDeleteRequest != null) return@postDelayed
            when (target) {
                DeviceDeleteTarget.BLE -> {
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

    /**
     * Creates the adapter, the vertical layout, the load-more trigger and the row click routing.
     */
    private fun initAdapter() {
        adapter = HomeFileAdapter()
        mBinding?.rvFile?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding?.rvFile?.adapter = adapter
        mBinding?.rvFile?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy <= 0) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Load-more fires when the last visible row is within four of the end: with 20
                // rows, position 16 or above triggers it, and only while scrolling down.
                if (lastVisible >= adapter.itemCount - 4) {
                    maybeLoadMoreCloudFiles()
                }
            }
        })
        // A check toggle updates the count text, enables renaming only for at most one selected
        // row, and refreshes the select-all text and the cloud title.
        adapter.onItemCheckListener = { bean, i ->
            changeSelectTag()
            val checkedCount = audioFiles.count { it.isChecked == true }
            mBinding?.tvSelect?.text = getString(R.string.already_selected) + checkedCount
            mBinding?.bottomControl?.editFileName(checkedCount <= 1)
            updateSelectAllButtonText()
            updateCloudActionTitle()
        }
        adapter.setOnItemLongClickListener { _, _ ->
            onItemLongClick()
            false
        }
        // Taps are ignored in edit mode. Cloud-only rows go to the cloud handler; downloaded rows
        // and rows without a cloud source open details or start a device download; any other row
        // goes to the cloud handler.
        adapter.setOnItemClickListener { _, i ->
            if (isMultipleChoicesState()) return@setOnItemClickListener
            val audio = adapter.data[i]
            if (audio.isCloudOnly) {
                handleCloudItemClick(audio)
                return@setOnItemClickListener
            }
            if (isDownloadedToLocal(audio) || audio.cloudAudioSourcePath.isNullOrBlank()) {
                if (isDownloadedToLocal(audio)) {
                    openAudioDetails(audio)
                } else if (isBluetoothDownloadBusy()) {
                    showBluetoothDownloadBusyToast()
                } else if (isAnyDeviceConnected()) {
                    // currentBean and currentIndex are set before the request so that the first
                    // progress callback can already find the row.
                    currentBean = audio
                    currentIndex = i
                    val bleConnected = runCatching { bleManager.isConnected() }.getOrDefault(false)
                    val byConnected = runCatching { byManager.isConnected() }.getOrDefault(false)
                    // The BLE manager is used when it is connected, otherwise the BY manager;
                    // isAnyDeviceConnected has already confirmed that one of them is.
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

    /**
     * Updates only the selected-count text; the other selection UI is refreshed by the callers.
     */
    private fun changeSelectTag() {
        val checkedCount = audioFiles.count { it.isChecked == true }
        mBinding?.tvSelect?.text = getString(R.string.already_selected) + checkedCount
    }

    /**
     * Edit mode is read from the selection label's visibility, not from isEditingList; both are
     * changed together on entering and leaving edit mode.
     */
    private fun isMultipleChoicesState(): Boolean {
        return mBinding?.tvSelect?.isVisible() == true
    }

    /**
     * The context is captured once; the merged rows and folders are loaded on IO and handed to
     * assemblePopupDataLambda on the main thread.
     */
    private fun assemblePopupData() {
        context?.let { context ->
            val folderDataList = mutableListOf<FolderBean>()
            lifecycleScope.launch(Dispatchers.IO) {
                val mergedFiles = CloudFileSyncManager.mergeLocalAndCloud(getAllBleFiles())
                val folders = AICardDatabase.getInstance().folderDao().getAllFolders()
                withContext(Dispatchers.Main) {
                    assemblePopupDataLambda(folderDataList, mergedFiles.toMutableList(), context, folders.toMutableList())
                }
            }
        }
    }

    /**
     * Marks the sidebar entry at index as the only selected one of its group, then refilters the
     * given rows by currentFolderId, sorts them newest first and replaces the visible list.
     */
    fun updateFolderAdapterFolder(index: Int, folderAdapter: FolderSidebarAdapter, audioFilesList: MutableList<AudioFileBean>, folderDataList: MutableList<FolderBean>) {
        for (folder in folderDataList) {
            // When both the current type and the folder's type are in GROUP_SPACE, the folder
            // loses its check, so only one entry in that group stays selected.
            if(FolderSidebarAdapter.GROUP_SPACE.contains(currentFolderType) && FolderSidebarAdapter.GROUP_SPACE.contains(folder.type) && folder.isChecked==true){
                folder.isChecked = false
            }
            if (currentFolderType == folder.type && folder.isChecked==true){
                folder.isChecked=false
            }
            if (currentFolderType == folder.type && folder.isChecked==true){
                folder.isChecked=false
            }
        }
        // index must be a valid position in folderDataList; the entry there is checked after the
        // clearing loop.
        folderDataList.get(index).isChecked = true
        folderAdapter.notifyDataSetChanged()
        // 按更新时间或创建时间倒序排列
        val list = filterAudioListByCurrentFolder(audioFilesList).sortedWith { o1, o2 ->
            compareValues(
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                    if (currentTimerName == context?.string(com.bridebex.aicard.R.string.update_time)) o2.updateTime else o2.createTime
                ),
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                    if (currentTimerName == context?.string(com.bridebex.aicard.R.string.update_time)) o1.updateTime else o1.createTime
                )
            )
        }
        // The sort compares o2's time with o1's, so newer rows come first, using updateTime only
        // when currentTimerName equals the update_time string. A time that does not match the
        // pattern makes parse throw, and nothing here catches it.
        audioFiles.clear()
        audioFiles.addAll(list)
        adapter.setData(audioFiles.toList())
        mBinding?.apply {
            tvSide?.text = currentFolderName + "(${audioFiles.size})"
        }
        mBinding?.apply {
            llNoData?.isVisible = audioFiles.size <= 0
        }
    }

    /**
     * Returns 0 when the current type name equals the call string and 1 for anything else.
     */
    private fun getFromTypeName(): Int {
        return if(currentTypeName != getString(com.bridebex.aicard.R.string.call)) 1 else 0
    }
    
    /**
     * 显示断开连接确认弹窗
     * 显示当前连接的设备名称，确认后断开所有连接
     */
    private fun showDisconnectConfirmDialog() {
        // 获取当前连接的设备名称
        val deviceName = when {
            // The name shown follows the same order of preference: BLE, then BY, then Hev, with a
            // default name for each.
            runCatching { getBleManager().isConnected() }.getOrDefault(false) -> {
                getBleManager().getBleDevice()?.name ?: getString(com.bridebex.aicard.R.string.unknown_device)
            }
            runCatching { getByManager().isConnected() }.getOrDefault(false) -> {
                getByManager().getBleDevice()?.name ?: getString(com.bridebex.aicard.R.string.chime_device)
            }
            runCatching { BleRecorderManagerForHev.getInstance().isConnected }.getOrDefault(false) -> {
                BleRecorderManagerForHev.getInstance().bleDevice?.name ?: getString(com.bridebex.aicard.R.string.hev_device)
            }
            else -> getString(com.bridebex.aicard.R.string.unknown_device)
        }
        
        // Only a confirm disconnects; cancelling leaves every connection as it is.
        showCenterPopup(ConfirmDialog(
            getString(com.bridebex.aicard.R.string.cancel_connect),
            getString(com.bridebex.aicard.R.string.confirm_disconnect_device, deviceName),
            false,
            getString(com.bridebex.aicard.R.string.confirm),
            getString(com.bridebex.aicard.R.string.cancel)
        ) {
            if (it) {
                disconnectDevice()
            }
        }, true, true)
    }
    
    /**
     * 断开所有设备连接，并将首页恢复为未连接状态
     */
    private fun disconnectDevice() {
        // Tries each manager in turn, catching errors separately, so one failing manager does not
        // stop the others. The success toast appears if any disconnect call ran, and the screen is
        // switched to the local-only, all-files view in every case.
        try {
            var isDisconnected = false
            
            // 1. 断开标准 BLE 设备
            try {
                if (getBleManager().isConnected()) {
                    getBleManager().disconnect()
                    isDisconnected = true
                } else {
                    isDisconnected = false
                }
            } catch (e: Exception) {
                LogUtils.e("DisconnectDevice", "断开标准BLE失败: ${e.message}")
                isDisconnected = false
            }

            // 2. 断开 CHIME 设备
            try {
                BleRecorderManagerForBY.getInstance().let { byManager ->
                    if (byManager.isConnected()) {
                        byManager.disconnect()
                        isDisconnected = true
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("DisconnectDevice", "断开CHIME设备失败: ${e.message}")
            }

            // 3. 断开 HEV 设备
            try {
                BleRecorderManagerForHev.getInstance().let { hevManager ->
                    if (hevManager.isConnected) {
                        hevManager.disconnect()
                        isDisconnected = true
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("DisconnectDevice", "断开HEV设备失败: ${e.message}")
            }

            // 设置断开状态
            setDisconnectedState()

            // 强制清空内存中的文件列表
            noteList.clear()
            callList.clear()
            
            // 文件夹回到"全部文件"
            currentFolderName = context?.string(com.bridebex.aicard.R.string.all_files)
            // This goes with the all-files name set just above.
            currentFolderId = PARENT_ALL_FILE
            
            // 设置强制本地查询标志
            forceLocalOnly = true
            
            context?.let { ctx ->
                if (isDisconnected) {
                    SafeToast.show(ctx, getString(com.bridebex.aicard.R.string.device_disconnected_success))
                } else {
                    SafeToast.show(ctx, getString(com.bridebex.aicard.R.string.device_not_connected))
                }
            }
            
        } catch (e: Exception) {
            LogUtils.e("DisconnectDevice", "断开连接流程异常: ${e.message}")
            context?.let { ctx ->
                SafeToast.show(ctx, getString(com.bridebex.aicard.R.string.device_disconnect_failed))
            }
        }
    }

    /**
     * 释放资源的函数
     */
    override fun onDestroyView() {
        // 清理Handler消息
        handler.removeCallbacksAndMessages(null)
        
        // Pending timeout and refresh callbacks are removed first, so none of them run after the
        // view is gone.
        super.onDestroyView()
    }


    /**
     * 显示下载失败重试弹窗
     */
    private fun showDownloadFailedDialog(errorMessage: String) {
        // Runs on the main dispatcher, so the listener's error callback can call it from any
        // thread.
        lifecycleScope.launch(Dispatchers.Main) {
            // 根据错误信息显示相应的提示文本
            val userFriendlyMessage =  getFriendlyErrorMessage(errorMessage)
            // The raw message is shown only through getFriendlyErrorMessage; confirming starts
            // retryDownload.
            showCenterPopup(ConfirmDialog(
                getString(com.bridebex.aicard.R.string.download_failed_title),
                userFriendlyMessage,
                true,
                getString(com.bridebex.aicard.R.string.retry_download),
                getString(com.bridebex.aicard.R.string.cancel)
            ){
                if (it) {
                    retryDownload()
                } 
            },  true, true)
        }
    }
    
    /**
     * 重试下载
     */
    private fun retryDownload() {
        // A retry needs both the remembered bean and a row that still matches its name; if either
        // is missing, the lost-information toast is shown instead.
        val bean = currentBean
        val index = currentDownloadPosition()
        if (bean != null && index != null) {
            
            // 检查设备连接以及当前是否有蓝牙操作在进行
            if (isBluetoothDownloadBusy() || !isAnyDeviceConnected()) {
                // When both conditions fail, the not-connected toast takes priority over the busy
                // toast.
                if(!isAnyDeviceConnected()){
                    context?.let { ctx ->
                        SafeToast.show(ctx, getString(com.bridebex.aicard.R.string.device_not_connected))
                    }
                }else{
                    showBluetoothDownloadBusyToast()
                }
                return
            }

            currentBean = bean
            currentIndex = index
            // The row's progress and downloaded flag are reset before the request, so the list
            // shows the download starting over.
            var ss =  adapter.data.get(index)
            ss.progress = 0
            ss.hasDown = false

            lifecycleScope.launch(Dispatchers.Main) {
                adapter.notifyItemChanged(index)
            }
            var isconnectBle: Boolean = false
            var isconnectBy: Boolean = false
            try {
                isconnectBle = getBleManager().isConnected()
            } catch (e: Exception) {
            }
            try {
                isconnectBy = getByManager().isConnected()
            } catch (e: Exception) {
            }
            // As with a first download, BLE is tried before BY; an isConnected that throws counts
            // as not connected.
            if(isconnectBle){
                getBleManager().getFileData(bean)
                return
            }
            if(isconnectBy){
                getByManager().getFileData(bean)
                return
            }

        } else {
            context?.let { ctx ->
                SafeToast.show(ctx, getString(com.bridebex.aicard.R.string.download_info_lost))
            }
        }
    }

    /**
     * Names the manager that receives delete commands for the whole request; Hev has no entry.
     */
    internal enum class DeviceDeleteTarget {
        BLE,
        BY
    }

    /**
     * State for one device delete request: queue holds names still to send, filesByName maps each
     * name to its row, the two sets collect outcomes for the summary toast, and currentFileName is
     * non-null while a reply is awaited.
     */
    internal data class PendingDeviceDeleteRequest(
        val target: DeviceDeleteTarget,
        val deleteLocal: Boolean,
        val queue: ArrayDeque<String>,
        val filesByName: LinkedHashMap<String, AudioFileBean>,
        val succeededNames: LinkedHashSet<String> = LinkedHashSet(),
        val failedNames: LinkedHashSet<String> = LinkedHashSet(),
        var currentFileName: String? = null
    )

    /**
     * Keywords are matched in the order listed and the first match wins, so a message containing
     * both the timeout and the connection keywords maps to the timeout text.
     */
    private fun getFriendlyErrorMessage(errorMessage: String): String {
        return when {
            errorMessage.contains("创建文件失败") -> getString(R.string.download_create_file_failed)
            errorMessage.contains("获取文件数据失败") -> getString(R.string.download_get_data_failed)
            errorMessage.contains("转码失败") -> getString(R.string.download_transcode_failed)
            errorMessage.contains("数据不完整") -> getString(R.string.download_data_incomplete)
            errorMessage.contains("超时") -> getString(R.string.download_timeout)
            errorMessage.contains("网络") || errorMessage.contains("连接") -> getString(R.string.download_connection_failed)
            else -> getString(R.string.download_unknown_error)
        }
    }
    
    /**
     * 更新连接状态显示
     */
    internal fun updateConnectionStatus() {
        // Checks BLE, then Hev, then BY, and shows the first connected one. Hev and BY each have
        // their own catch, while an error from the BLE check falls to the outer catch, which shows
        // the disconnected state.
        try {
            LogUtils.d("HomeFragment", "开始更新连接状态")
            
            // 1. 检查BleRecorderManager
            if (getBleManager().isConnected()) {
                val deviceName = getBleManager().getBleDevice()?.name ?: getString(R.string.unknown_device)
                setConnectedState(deviceName)
                LogUtils.d("HomeFragment", "BleRecorderManager已连接，设备名称：$deviceName")
                return
            }
            
            // 2. 检查BleRecorderManagerForHev
            try {
                val hevManager = com.bridebex.aicard.utils.BleRecorderManagerForHev.getInstance()
                if (hevManager.isConnected) {
                    val deviceName = hevManager.bleDevice?.name ?: getString(R.string.hev_device)
                    setConnectedState(deviceName)
                    LogUtils.d("HomeFragment", "BleRecorderManagerForHev已连接，设备名称：$deviceName")
                    return
                }
            } catch (e: Exception) {
                LogUtils.d("HomeFragment", "检查HEV设备连接状态失败：${e.message}")
            }
            
            // 3. 检查BleRecorderManagerForBY（CHIME设备）
            try {
                val byManager = com.bridebex.aicard.utils.BleRecorderManagerForBY.getInstance()
                if (byManager.isConnected) {
                    val deviceName = byManager.getBleDevice()?.name ?: getString(R.string.chime_device)
                    setConnectedState(deviceName)
                    LogUtils.d("HomeFragment", "BleRecorderManagerForBY已连接，设备名称：$deviceName")
                    return
                }
            } catch (e: Exception) {
                LogUtils.d("HomeFragment", "检查CHIME设备连接状态失败：${e.message}")
            }

            // 4. 没有设备连接
            setDisconnectedState()
            LogUtils.d("HomeFragment", "没有设备连接，显示未连接状态")
            
        } catch (e: Exception) {
            LogUtils.e("HomeFragment", "更新连接状态异常：${e.message}")
            setDisconnectedState()
        }
    }
    
    /**
     * Shows the device name in blue with the connected icon on the left.
     */
    private fun setConnectedState(deviceName: String) {
        mBinding?.tvConnect?.let { textView ->
            textView.text = deviceName
            textView.setTextColor(textView.resources.getColor(R.color.blue, null))
            // 左侧小图标：设为已连接状态的连接图标（mipmap）
            textView.setCompoundDrawablesWithIntrinsicBounds(com.bridebex.aicard.R.mipmap.connected, 0, 0, 0)
        }
    }
    
    /**
     * Shows the unconnected text in grey with the disconnected icon; onResume and disconnectDevice
     * also call it.
     */
    internal fun setDisconnectedState() {
        mBinding?.tvConnect?.let { textView ->
            textView.text = getString(R.string.unconnect)
            textView.setTextColor(Color.parseColor("#555555"))
            // 左侧小图标：设为未连接状态的断开图标（mipmap）
            textView.setCompoundDrawablesWithIntrinsicBounds(com.bridebex.aicard.R.mipmap.ic_ununited, 0, 0, 0)
        }
    }
}

package com.bridebex.aicard.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.HomeFileAdapter
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.string
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.sync.CloudFileSyncManager
import com.bridebex.aicard.sync.FolderSyncManager
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.ui.person.BluetoothConnectActivity
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import com.zf.base.bus.MessageBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    companion object {
        const val PARENT_ALL_FILE = -1L
        const val PARENT_UN_CATEGORY = -2L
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

    var currentFolderType: Int? = 2

    //切换的展示列表类型名称（通话 笔记）
    var currentTypeName: String? = ""

    //切换的文件排列方式（开始时间 结束时间 创建时间）
    var currentTimerName: String? = ""

    //当前操作的文件夹id
    var currentFolderId: Long = -1L

    // BLE录音管理器
    internal val bleManager by lazy { BleRecorderManager.getInstance() }
    internal val byManager by lazy { BleRecorderManagerForBY.getInstance() }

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

    internal val HOME_LIST_TAG = "HomeListDiag"

    // 每个文件的实际音频时长（毫秒）
    private val byDurationMs: MutableMap<String, Long> = mutableMapOf()

    //云端分页加载
    private var cloudPageNo: Int = 1
    private var cloudHasMore: Boolean = false
    private var cloudLoading: Boolean = false

    // 待处理的设备文件删除请求
    private var pendingDeviceDeleteRequest: PendingDeviceDeleteRequest? = null

    // 设备文件删除超时处理
    private val deviceDeleteTimeoutRunnable = Runnable { handlePendingDeviceDeleteTimeout() }
    /**
     * The delete timeout in milliseconds, 5000 = 5 s.
     */
    private val deviceDeleteTimeoutMs = 5000L

    private val handler = Handler(Looper.getMainLooper())

    // 强制只显示本地文件（设备断开时启用，不查询云端）
    var forceLocalOnly = false

    var currentIndex: Int? = null
    var currentBean: AudioFileBean? = null


    override fun initView(view: View, savedInstanceState: Bundle?) {
        initListener()

        mBinding?.tvConnect?.onClick {

            // An exception from isConnected is treated as not connected.
            val hev = runCatching { bleManager.isConnected() }.getOrDefault(false)
            val by = runCatching { byManager.isConnected() }.getOrDefault(false)
            val newHev = runCatching { BleRecorderManagerForHev.getInstance().isConnected() }.getOrDefault(false)
            if (!hev && !by && !newHev) {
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

    override fun onResume() {
        super.onResume()

        //更新连接状态
        updateConnectionStatus()

        // 检查设备连接状态，决定加载策略
        val hevConnected = runCatching { bleManager.isConnected() }.getOrDefault(false)
        val byConnected = runCatching { byManager.isConnected() }.getOrDefault(false)

        // 检查两个设备的连接状态
        if (!hevConnected && !byConnected) {
            // 两个设备都没连接：强制只加载本地文件（不加载云文件）
            setDisconnectedState()
            // 切换到全部文件
            currentFolderName = context?.string(R.string.all_files)
            // Matches PARENT_ALL_FILE, the all-files view.
            currentFolderId = -1L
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
            // toList hands the adapter a copy, so later changes to audioFiles do not alter what it
            // shows.
            adapter.setData(audioFiles.toList())
        }

        // This runs on every resume with reset true, so cloud paging starts again at page 1. It is
        // not a pull refresh, so the spinner is left as it is.
        syncCloudDataOnEnter()
    }


    override fun initData() {
        super.initData()

        // 监听全局事件
        lifecycleScope.launch(Dispatchers.Main) {
            // collect keeps running for the life of lifecycleScope. Messages are only logged.
            MessageBus.messageBus.collect { message ->
                LogUtils.d("HomeFragment", "收到全局事件: $message")
            }
        }


        currentFolderName = context?.string(R.string.all_files)
        currentTypeName = context?.string(R.string.call)
        currentTimerName = context?.string(R.string.create_time)

        // 初始化 RecyclerView
        initAdapter()

        // 初始化下拉刷新
        initCloudRefresh()

    }

    private fun initCloudRefresh() {
        mBinding?.swipeRefresh?.setOnRefreshListener {
            syncCloudDataOnEnter(reset = true, fromPullRefresh = true)
        }
    }

    private fun syncCloudDataOnEnter(reset: Boolean = true, fromPullRefresh: Boolean = false) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 同步文件夹
                val folderSyncResult = FolderSyncManager.syncFromCloud()
                // A folder sync failure is only logged, and the file sync still runs.
                folderSyncResult.exceptionOrNull()?.let { e ->
                    LogUtils.e("HomeFragment", "文件夹同步失败: ${e.message}")
                }

                // 同步云文件列表（缓存，分页）
                refreshCloudFiles(reset = reset, fromPullRefresh = fromPullRefresh, reloadList = true)

            } catch (e: Exception) {
                LogUtils.e("HomeFragment", "云同步异常: ${e.message}")
                // Refresh state may only be changed on the main thread, so the reset after an
                // exception is switched there too.
                withContext(Dispatchers.Main) {
                    mBinding?.swipeRefresh?.isRefreshing = false
                }
            }
        }
    }

    suspend fun refreshCloudFiles(
        reset: Boolean,
        fromPullRefresh: Boolean,
        reloadList: Boolean
    ) {
        // A call made while another is still loading returns at once. It neither loads a page nor
        // reloads the list.
        if (cloudLoading) return
        cloudLoading = true
        try {
            // A reset always requests page 1. Otherwise the next page follows the last one that
            // loaded, e.g. cloudPageNo 3 gives page 4.
            val targetPage = if (reset) 1 else cloudPageNo + 1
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
            // This runs after success, failure or an exception, so the loading flag is always
            // cleared. The UI work below is switched to the main thread.
            cloudLoading = false
            withContext(Dispatchers.Main) {
                // Only a pull refresh turned the spinner on, so only a pull refresh turns it off
                // here.
                if (fromPullRefresh) {
                    mBinding?.swipeRefresh?.isRefreshing = false
                }
                if (reloadList) {
                    loadAllAudios()
                }
            }
        }
    }

}

package com.bridebex.aicard.ui.fragment

import android.os.Handler
import android.os.Looper
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.adapter.FolderSidebarAdapter
import com.bridebex.aicard.adapter.HomeFileAdapter
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.ext.string
import com.bridebex.aicard.ui.dialog.ConfirmDialog
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import com.bridebex.aicard.view.SafeToast
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.comparisons.compareValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    companion object

    private lateinit var adapter: HomeFileAdapter

    private var currentBean: AudioFileBean? = null

    private var currentIndex: Int? = null

    // 强制本地文件查询（用于断开连接后）
    private var forceLocalOnly: Boolean = false

    private var audioFiles = mutableListOf<AudioFileBean>()

    private var currentFolderName: String? = ""
    private var currentFolderType: Int ?= 2
    
    // 排序相关变量
    private var currentTypeName: String = ""
    private var currentTimerName: String = ""

    private val noteList = mutableListOf<BleRecorderManager.FileInfo>()
    private val callList = mutableListOf<BleRecorderManager.FileInfo>()

    private var currentFolderId: Long = -1L

    private val handler = Handler(Looper.getMainLooper())

    fun updateFolderAdapterFolder(index: Int, folderAdapter: FolderSidebarAdapter, audioFilesList: MutableList<AudioFileBean>, folderDataList: MutableList<FolderBean>) {
        for (folder in folderDataList) {
            // When the current type and this folder's type are both in GROUP_SPACE, its check is
            // dropped, so the group shares a single selection.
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
        // Setting the chosen folder last keeps it checked even if the loop above just cleared it;
        // index must be within folderDataList or get() throws.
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
        // The comparator passes o2 before o1, so the list comes out newest first, by update time
        // or by creation time depending on currentTimerName.
        audioFiles.clear()
        audioFiles.addAll(list)
        // toList() hands the adapter its own copy, so a later clear() on audioFiles does not empty
        // what the adapter is showing.
        adapter.setData(audioFiles.toList())
        mBinding?.apply {
            tvSide?.text = currentFolderName + "(${audioFiles.size})"
        }
        mBinding?.apply {
            llNoData?.isVisible = audioFiles.size <= 0
        }
    }

    /**
     * Returns 0 only when the type name matches the call string; any other name gives 1.
     */
    private fun getFromTypeNam(): Int {
        return if(currentTypeName != getString(com.bridebex.aicard.R.string.call)) 1 else 0
    }
    
    /**
     * 显示断开连接确认弹窗
     * 显示当前连接的设备名称，确认后断开所有连接
     */
    private fun showDisconnectConfirmDialog() {
        // 获取当前连接的设备名称
        val deviceName = when {
            // runCatching turns a manager that throws into "not connected"; the first connected
            // manager, checked in this order, supplies the name.
            runCatching { getBleManager().isConnected() }.getOrDefault(false) -> {
                getBleManager().getBleDevice()?.name ?: getString(com.bridebex.aicard.R.string.unknown_device)
            }
            runCatching { getByManager().isConnected() }.getOrDefault(false) -> {
                getByManager().getBleDevice()?.name ?: getString(com.bridebex.aicard.R.string.chime_device)
            }
            runCatching { BleRecorderManagerForHev.getInstance().isConnected() }.getOrDefault(false) -> {
                BleRecorderManagerForHev.getInstance().getBleDevice()?.name ?: getString(com.bridebex.aicard.R.string.hev_device)
            }
            else -> getString(com.bridebex.aicard.R.string.unknown_device)
        }
        
        showCenterPopup(ConfirmDialog(
            getString(com.bridebex.aicard.R.string.cancel_connect),
            getString(com.bridebex.aicard.R.string.confirm_disconnect_device, deviceName),
            false,
            getString(com.bridebex.aicard.R.string.confirm),
            getString(com.bridebex.aicard.R.string.cancel)
        ) {
            // Only confirmation disconnects; cancel leaves the connection as it is.
            if (it) {
                disconnectDevice()
            }
        }, true, true)
    }
    
    /**
     * 断开所有设备连接，并将首页恢复为未连接状态
     */
    private fun disconnectDevice() {
        try {
            var isDisconnected = false
            
            // 1. 断开标准 BLE 设备
            try {
                // Each manager has its own try so that one throwing still lets the later ones
                // disconnect.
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
                    if (hevManager.isConnected()) {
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
            // -1 goes with the all-files name set just above.
            currentFolderId = -1L
            
            // 设置强制本地查询标志
            forceLocalOnly = true
            
            // The toast reports success only when some manager was connected and got a disconnect
            // call.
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
        
        // Pending callbacks are dropped before the view is destroyed so none of them touches a
        // view that is gone.
        super.onDestroyView()
    }


    /**
     * 显示下载失败重试弹窗
     */
    private fun showDownloadFailedDialog(errorMessage: String) {
        // Launching on Main lets this be called from any thread; lifecycleScope cancels it if the
        // fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            // 根据错误信息显示相应的提示文本
            val userFriendlyMessage =  getFriendlyErrorMessage(errorMessage)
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
        // Local copies let the null check smart-cast both values.
        val bean = currentBean
        val index = currentIndex
        if (bean != null && index != null) {
            
            // 检查设备连接以及当前是否有蓝牙操作在进行
            if (isBluetoothDownloadBusy() || !isAnyDeviceConnected()) {
                // A missing connection is reported ahead of the busy message when both apply.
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
            // index must still be valid for adapter.data; the item is reset to zero progress and
            // not downloaded before the new request.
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
            // The standard manager is used first when both are connected; if neither is, no
            // download is requested.
            if(isconnectBle){
                getBleManager().getFileData(bean)
                return
            }
            if(isconnectBy){
                getByManager().getFileData(bean)
                return
            }

        } else {
            // Reached when the bean or index to retry is no longer known.
            context?.let { ctx ->
                SafeToast.show(ctx, getString(com.bridebex.aicard.R.string.download_info_lost))
            }
        }
    }

}

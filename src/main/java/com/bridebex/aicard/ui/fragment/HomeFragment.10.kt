package com.bridebex.aicard.ui.fragment

import android.graphics.Color
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.ui.model.HomeViewModel
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    private enum class DeviceDeleteTarget {
        BLE,
        BY
    }

    /**
     * Both sets and the map keep insertion order, so results follow the order in which names were
     * added.
     */
    private data class PendingDeviceDeleteRequest(
        val target: DeviceDeleteTarget,
        val deleteLocal: Boolean,
        val queue: ArrayDeque<String>,
        val filesByName: LinkedHashMap<String, AudioFileBean>,
        val succeededNames: LinkedHashSet<String> = LinkedHashSet(),
        val failedNames: LinkedHashSet<String> = LinkedHashSet(),
        var currentFileName: String? = null
    )

    /**
     * Checks run top to bottom and the first keyword found wins, so a message holding several
     * keywords maps to the earliest branch. Anything unmatched falls to the unknown-error text.
     */
    private fun getFriendlyErrorMessage(errorMessage: String): String {
        return when {
            errorMessage.contains("创建文件失败") -> getString(R.string.download_create_file_failed)
            errorMessage.contains("获取文件数据失败") -> getString(R.string.download_get_data_failed)
            errorMessage.contains("转码失败") -> getString(R.string.download_transcode_failed)
            errorMessage.contains("数据不完整") -> getString(R.string.download_data_incomplete)
            errorMessage.contains("超时") -> getString(R.string.download_timeout)
            // Either keyword alone maps to the connection-failed text.
            errorMessage.contains("网络") || errorMessage.contains("连接") -> getString(R.string.download_connection_failed)
            else -> getString(R.string.download_unknown_error)
        }
    }
    
    /**
     * 更新连接状态显示
     */
    private fun updateConnectionStatus() {
        try {
            LogUtils.d("HomeFragment", "开始更新连接状态")
            
            // 1. 检查BleRecorderManager
            if (getBleManager().isConnected()) {
                // Managers are checked in a fixed order and the first connected one is shown. If
                // several are connected at once, only this one's name appears.
                val deviceName = getBleManager().getBleDevice()?.name ?: getString(R.string.unknown_device)
                setConnectedState(deviceName)
                LogUtils.d("HomeFragment", "BleRecorderManager已连接，设备名称：$deviceName")
                return
            }
            
            // 2. 检查BleRecorderManagerForHev
            try {
                // Each later manager check has its own try, so an exception here is only logged
                // and the BY check and the disconnected fallback still run.
                val hevManager = com.bridebex.aicard.utils.BleRecorderManagerForHev.getInstance()
                if (hevManager.isConnected) {
                    val deviceName = hevManager.getBleDevice()?.name ?: getString(R.string.hev_device)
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
            // Any failure outside the inner checks also ends in the disconnected display, so the
            // label is never left half updated.
            LogUtils.e("HomeFragment", "更新连接状态异常：${e.message}")
            setDisconnectedState()
        }
    }
    
    private fun setConnectedState(deviceName: String) {
        // With no binding, for example after the view is gone, nothing is changed.
        mBinding?.tvConnect?.let { textView ->
            textView.text = deviceName
            textView.setTextColor(textView.resources.getColor(R.color.blue, null))
            // 左侧小图标：设为已连接状态的连接图标（mipmap）
            textView.setCompoundDrawablesWithIntrinsicBounds(com.bridebex.aicard.R.mipmap.connected, 0, 0, 0)
        }
    }
    
    private fun setDisconnectedState() {
        mBinding?.tvConnect?.let { textView ->
            textView.text = getString(R.string.unconnect)
            textView.setTextColor(Color.parseColor("#555555"))
            // 左侧小图标：设为未连接状态的断开图标（mipmap）
            textView.setCompoundDrawablesWithIntrinsicBounds(com.bridebex.aicard.R.mipmap.ic_ununited, 0, 0, 0)
        }
    }

    companion object {
    }
}

/*
 * Waits 1.2 seconds and checks both device managers. It then shows loading, which dismisses itself
 * after eight seconds, and requests a file list from whichever device is connected. Nothing is
 * requested if neither device is connected.
 */
package com.bridebex.aicard.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun HomeFragment.startInitialDataLoad() {
    delay(1200)
    // A failing connection check counts as not connected
    val isMultiConnected = runCatching { byManager.isConnected() }.getOrElse { false }
    val isBleConnected = runCatching { bleManager.isConnected() }.getOrElse { false }
    showLoading()
    forceLocalOnly = false
    lifecycleScope.launch { dismissLoadingAfterDelay() }
    // This check comes first, so the BY device wins when both report a connection.
    if (isMultiConnected) {
        LogUtils.d("HomeFragment", "主动获取BY设备文件列表")
        byManager.getFileList()
    } else if (isBleConnected) {
        LogUtils.d("HomeFragment", "主动获取旧设备文件列表")
        bleManager.getFileList()
    }
}

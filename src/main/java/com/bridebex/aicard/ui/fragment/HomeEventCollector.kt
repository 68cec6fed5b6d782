/*
 * Reacts to string events emitted into this collector. One message reloads the full audio list
 * when the current folder qualifies. Another refreshes the connection status and device list and
 * then starts the initial data load. Other strings are ignored, and any exception is printed
 * rather than rethrown.
 */
package com.bridebex.aicard.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class HomeEventCollector(
    private val fragment: HomeFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        try {
            val externalDir = fragment.context?.getExternalFilesDir(null)
            val myRecorderDir = File(externalDir, "MyRecordings")
            when (value) {
                "刷新首页全部文件列表" -> {
                    // Only reload when the list currently shows all recordings
                    if (fragment.currentFolderType == 2 || fragment.currentFolderPath == myRecorderDir.absolutePath) {
                        fragment.loadAllAudios()
                    }
                }

                "蓝牙连接成功" -> {
                    LogUtils.d("HomeFragment", "接收到蓝牙连接成功消息")
                    fragment.updateConnectionStatus()
                    fragment.getBleList()
                    // Launched separately because startInitialDataLoad suspends for over a second,
                    // so emit returns without waiting for it.
                    fragment.lifecycleScope.launch { fragment.startInitialDataLoad() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

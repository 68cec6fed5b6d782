/*
 * Deletes local recordings in the background. For each bean it removes the downloaded audio file
 * and the screenshot named after displayName. It then deletes the Room rows matching the display
 * names, and the FileInfo rows whose MD5 it finds through the cached localBleFiles. It switches to
 * Main only for the final UI step.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.room.AICardDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 本地删除后台逻辑：删 BLE 实体、磁盘文件、思维导图截图，然后在主线程移除 UI。
 */
internal suspend fun HomeFragment.performLocalDeleteWork(
    files: List<AudioFileBean>,
    showSuccessToast: Boolean
) {
    val deletedItems = mutableListOf<AudioFileBean>()
    val deletedDisplayNames = mutableListOf<String>()

    // 从本地文件系统和数据库删除文件
    files.forEach { file ->
        // 删除本地语音文件
        if (file.hasDown == true && !file.path.isNullOrEmpty()) {
            FileUtils.delete(file.path)
            LogUtils.d("HomeFragment", "删除本地音频文件: ${file.path}")
        }

        // 删除思维导图截图
        val dir: File? = this.context?.getExternalFilesDir(null)
        if (dir != null) {
            val pngFile = File(dir, file.displayName + ".jpg")
            if (pngFile.exists()) {
                pngFile.delete()
                LogUtils.d("HomeFragment", "删除思维导图截图: ${pngFile.absolutePath}")
            }
        }

        // Every bean is recorded whether or not any file existed, so the UI removes all input
        // items.
        deletedDisplayNames.add(file.displayName)
        deletedItems.add(file)
    }

    // 使用Room删除BLE实体
    if (deletedDisplayNames.isNotEmpty()) {
        val bleDao = AICardDatabase.getInstance().bleDao()
        bleDao.deleteByFileNames(deletedDisplayNames)

        // 查找并删除对应的FileInfo记录
        deletedDisplayNames.forEach { displayName ->
            val bleEntity = synchronized(localBleFiles) { localBleFiles.find { it.originalName == displayName } }
            bleEntity?.fileMd5?.let { md5 ->
                val fileInfoDao = AICardDatabase.getInstance().fileInfoDao()
                fileInfoDao.deleteByFileMd5(md5)
                LogUtils.d("HomeFragment", "删除FileInfo记录: md5=$md5")
            }
        }
    }

    withContext(Dispatchers.Main) {
        performLocalDeleteUiStep(deletedItems, showSuccessToast)
    }
}

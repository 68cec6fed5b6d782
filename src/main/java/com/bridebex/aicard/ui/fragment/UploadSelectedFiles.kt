/*
 * Uploads files sequentially in the caller's coroutine context, switching to the main dispatcher
 * only for each progress mask and for the final summary.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.sync.CloudFileSyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 按顺序上传并刷新云端列表
internal suspend fun HomeFragment.uploadSelectedFiles(pending: List<AudioFileBean>) {
    var success = 0
    pending.forEachIndexed { index, bean ->
        withContext(Dispatchers.Main) {
            showUploadProgress(index, pending)
        }
        // A failed Result is logged and left out of the count, and the loop continues, so one bad
        // file does not stop the rest.
        val result = CloudFileSyncManager.uploadLocalFile(bean)
        if (result.isSuccess) {
            success++
        } else {
            LogUtils.e("HomeFragment", "上传云失败: ${bean.displayName}, ${result.exceptionOrNull()?.message}")
        }
    }
    refreshCloudFiles(true, false, false)
    withContext(Dispatchers.Main) {
        finishUpload(success, pending)
    }
}

/*
 * Records the outcome of one device file deletion on the pending request, then updates the UI on
 * the main thread.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeFragment.handlePendingDeviceDeleteResult(
    request: HomeFragment.PendingDeviceDeleteRequest,
    success: Boolean,
    fileName: String,
    fileBean: AudioFileBean,
    errorMessage: String,
    isCurrentFile: Boolean
) {
    if (success) {
        request.failedNames.remove(fileName)
        request.succeededNames.add(fileName)
        applyDeviceDeleteSuccess(fileBean, request.deleteLocal)
    } else if (!request.failedNames.contains(fileName)) {
        request.failedNames.add(fileName)
        LogUtils.e("HomeFragment", "设备文件删除失败: $fileName, error=$errorMessage")
    }
    withContext(Dispatchers.Main) {
        updatePendingDeviceDeleteUi(success, fileName, fileBean, isCurrentFile)
    }
}

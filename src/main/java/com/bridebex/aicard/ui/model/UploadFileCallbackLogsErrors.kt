/*
 * The callback runs synchronously on the caller's thread with false; an Exception it throws is
 * caught and logged, while Errors still propagate.
 */
package com.bridebex.aicard.ui.model

import com.blankj.utilcode.util.LogUtils

    private fun HomeViewModel.uploadFileCallback(onComplete: (Boolean) -> Unit) {
        // 上传占位实现：视为失败，回调异常只记录日志
        try {
            onComplete(false)
        } catch (e: Exception) {
            LogUtils.e("uploadFile callback error: ${e.message}")
        }
    }

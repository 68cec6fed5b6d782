/*
 * The callback runs synchronously with true before this function returns.
 */
package com.bridebex.aicard.ui.model

private fun HomeViewModel.uploadFileCallback(onComplete: (Boolean) -> Unit) {
        // 上传占位实现：直接视为成功
        onComplete(true)
    }

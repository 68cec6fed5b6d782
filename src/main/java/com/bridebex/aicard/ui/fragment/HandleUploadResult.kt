/*
 * Routes an upload outcome: success continues into getResult, and failure switches the status view
 * to TRANS_FAILED with the upload-failed text.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.FragmentDetails2Binding
import com.bridebex.aicard.view.DetailsStatusView

/**
 * 上传完成后的结果回调——成功则走 getResult 流程，失败则显示上传失败
 * @param success 是否上传成功
 * @param bindingRoot 当前详情页 Binding（用于上传失败时 statusView）
 */
internal fun DetailsFragmentTwo.handleUploadResult(success: Boolean, bindingRoot: FragmentDetails2Binding) {
    // Stops early once the fragment is detached or has no view, because getString and the binding
    // need a live fragment.
    if (!isAdded || isDetached || view == null) return
    if (success) {
        getResult()
    } else {
        bindingRoot.statusView.switchViewStatus(DetailsStatusView.TRANS_FAILED, getString(R.string.file_upload_failed), null)
    }
}

/*
 * Deletes a folder through FolderSyncManager on the caller's coroutine context, then switches to
 * the main thread to hide the loading indicator. On success, the folder is removed from both the
 * backing list and the sidebar adapter so they stay in step. A failed result is shown as a
 * localized toast, and a thrown exception is both toasted and logged.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.FolderSidebarAdapter
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.sync.FolderSyncManager
import com.bridebex.aicard.view.SafeToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.deleteFolder(folderBean: FolderBean, folderDataList: MutableList<FolderBean>, adapter: FolderSidebarAdapter) {
    try {
        // The `!!` throws if folderId is null, and the catch block below handles that case. A
        // message-less exception falls back to the delete_failed string.
        val result = FolderSyncManager.deleteFolder(folderBean.folderId!!)
        withContext(Dispatchers.Main) {
            dismissLoading()
            if (result.isSuccess) {
                folderDataList.remove(folderBean)
                adapter.remove(folderBean)
            }
            result.exceptionOrNull()?.let {
                SafeToast.show(requireContext(), FolderSyncManager.getLocalizedErrorMessage(requireContext(), it.message ?: getString(R.string.delete_failed)))
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            dismissLoading()
            SafeToast.show(requireContext(), e.message ?: getString(R.string.delete_failed))
        }
        LogUtils.e("删除文件夹异常: ${e.message}")
    }
}

/*
 * Renames a folder through FolderSyncManager, then hides the loading indicator on the main thread.
 * On success, it stores the new name on the bean and refreshes that row in the sidebar adapter. A
 * failed result is turned into a localized toast, and a thrown exception is toasted and logged
 * instead.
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

suspend fun HomeFragment.renameFolder(folderBean: FolderBean, name: String, adapter: FolderSidebarAdapter, index: Int) {
    try {
        // The `!!` throws if folderId is null, and that exception is handled by the catch block
        // below.
        val result = FolderSyncManager.renameFolder(folderBean.folderId!!, name)
        withContext(Dispatchers.Main) {
            dismissLoading()
            if (result.isSuccess) {
                // The bean keeps its old name unless the sync succeeded, and index must be this
                // bean's position in the adapter.
                folderBean.name = name
                adapter.updateItem(index, folderBean)
            }
            result.exceptionOrNull()?.let {
                SafeToast.show(requireContext(), FolderSyncManager.getLocalizedErrorMessage(requireContext(), it.message ?: getString(R.string.rename_failed)))
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            dismissLoading()
            SafeToast.show(requireContext(), e.message ?: getString(R.string.rename_failed))
        }
        LogUtils.e("重命名文件夹异常: ${e.message}")
    }
}

/*
 * Creates a folder through FolderSyncManager on the caller's coroutine context, then switches to
 * the main thread to hide the loading indicator and either insert the new folder into the sidebar
 * list or show an error toast.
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

suspend fun HomeFragment.createFolderAndAdd(
    name: String,
    folderDataList: MutableList<FolderBean>,
    index: Int,
    adapter: FolderSidebarAdapter
) {
    try {
        val result = FolderSyncManager.createFolder(name)

        withContext(Dispatchers.Main) {
            dismissLoading()
            if (result.isSuccess) {
                val folderId = result.getOrThrow().id
                val newFolder = FolderBean(name, "", folderId, 7)
                // The new folder goes right after the given position, so index 2 puts it at
                // position 3; index must lie between -1 and size minus one.
                folderDataList.add(index + 1, newFolder)
                adapter.setData(folderDataList)
            }

            // A failed Result shows a localized message, falling back to create_folder_failed when
            // the error has no message.
            result.exceptionOrNull()?.let { error ->
                SafeToast.show(requireContext(), FolderSyncManager.getLocalizedErrorMessage(requireContext(), error.message ?: getString(R.string.create_folder_failed)))
            }
        }
    } catch (e: Exception) {
        // Exceptions thrown rather than returned in the Result land here, and loading is dismissed
        // on this path as well.
        withContext(Dispatchers.Main) {
            dismissLoading()
            SafeToast.show(requireContext(), e.message ?: getString(R.string.create_folder_failed))
        }
        LogUtils.e("创建文件夹异常: ${e.message}")
    }
}

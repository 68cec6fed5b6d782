/*
 * Applies the result of creating a folder to the home screen. On success it builds a folder entry
 * from the saved folder and inserts it at the given index in both the fragment's folder list and
 * the popup adapter. On failure it shows a toast. It touches the fragment and views, so
 * CreateFolderTask runs it on the main thread.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.FolderPopupAdapter
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.room.FolderEntity
import com.bridebex.aicard.sync.FolderSyncManager
import com.bridebex.aicard.view.SafeToast

class AddFolderResultHandler(
    private val result: Result<FolderEntity>,
    private val homeFragment: HomeFragment,
    private val index: Int,
    private val folderAdapter: FolderPopupAdapter
) {

    fun run() {
        result.onSuccess { savedFolder: FolderEntity ->
            // 添加成功，将数据更新到文件夹列表和FolderBean的适配器
            val folderBean = FolderBean(
                savedFolder.folderName,
                "",
                savedFolder.id,
                1
            )
            // The index must lie in 0..folderList.size, or add throws; the adapter is given the
            // same index so the two stay aligned.
            homeFragment.folderList.add(index, folderBean)
            folderAdapter.setItem(index, folderBean)
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            // Uses the create_folder_failed string when the exception has no message, then passes
            // the text through FolderSyncManager for display.
            SafeToast.show(
                homeFragment.requireContext(),
                FolderSyncManager.getLocalizedErrorMessage(homeFragment.requireContext(), exception.message ?: homeFragment.getString(R.string.create_folder_failed))
            )
        }
    }
}

/*
 * Creates a named folder through FolderSyncManager inside a coroutine, then switches to the main
 * thread to hand the returned Result to AddFolderResultHandler.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.adapter.FolderPopupAdapter
import com.bridebex.aicard.sync.FolderSyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateFolderTask(
    private val name: String,
    private val homeFragment: HomeFragment,
    private val index: Int,
    private val folderAdapter: FolderPopupAdapter
) {

    suspend fun run() {
        try {
            val result = FolderSyncManager.createFolder(name)
            // 切回主线程处理结果
            withContext(Dispatchers.Main) {
                AddFolderResultHandler(result, homeFragment, index, folderAdapter).run()
            }
        } catch (e: Exception) {
            LogUtils.e("db操作异常")
        }

    }
}

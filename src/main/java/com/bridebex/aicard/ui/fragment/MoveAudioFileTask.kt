/*
 * Moves an audio file into a folder. It writes the folder id to the database row found by the
 * file's display name, or inserts a new row if none exists. It then updates the in-memory bean
 * and, on the main thread, runs RemoveAudioFileTask. The database calls run in the caller's
 * context, so the caller chooses the thread.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MoveAudioFileTask(
    private val homeFragment: HomeFragment,
    private val bean: AudioFileBean,
    private val folder:FolderBean
) {
    suspend fun run() {
        // 操作数据库
        val dao = AICardDatabase.getInstance().bleDao()
        val bleFile = dao.getByOriginalName(bean.displayName)
        if (bleFile == null) {
            // 没有行，新增一行
            val newFile = BleFileEntity(
                folderId = folder.folderId ?: -1L,
                originalName = bean.displayName,
                fileName = bean.name,
                upDateTime = bean.updateTime,
                createTime = bean.createTime,
                fileType = bean.typeName
            )
            dao.insert(newFile)
            LogUtils.e("文件移动--->没有db新增")
            LogUtils.e(newFile)
        } else {
            bleFile.folderId = folder.folderId ?: -1L
            dao.insert(bleFile)
            LogUtils.e("文件移动--->有db修改")
            LogUtils.e(bleFile)
        }
        // The bean keeps the raw folderId, which may be null, while the database holds -1 for that
        // case.
        bean.folderId = folder.folderId
        withContext(Dispatchers.Main) {
            // 数据库操作成功，更新UI
            RemoveAudioFileTask(homeFragment, bean).run()
        }
    }

}

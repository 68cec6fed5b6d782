/*
 * Saves the current fileInfo to Room through the DAO, and does nothing while fileInfo is null.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.room.AICardDatabase

/**
 * 将当前文件信息持久化到 Room
 */
internal suspend fun DetailsFragmentTwo.insertFileInfo() {
    val f = fileInfo ?: return
    AICardDatabase.getInstance().fileInfoDao().insert(f)
}

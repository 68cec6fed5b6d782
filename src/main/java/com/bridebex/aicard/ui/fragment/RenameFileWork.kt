/*
 * Renames a recording: sets the bean's name, then writes the new name to the Room row keyed by the
 * bean's display name. If that row is missing, it creates it from the bean. Finally it refreshes
 * the list row on Main.
 */
package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 重命名落库与本地库更新，再通知列表 UI。
 */
internal suspend fun HomeFragment.renameFileWork(bean: AudioFileBean, newName: String, indexed: IndexedValue<AudioFileBean>) {
    // 更新内存中的名称
    bean.name = newName
    // 同步更新本地 BleFileEntity
    val bleDao = AICardDatabase.getInstance().bleDao()
    // The original display name is the key, so the row stays findable however often the file is
    // renamed.
    val existing = bleDao.getByOriginalName(bean.displayName)
    if (existing == null) {
        val ble = BleFileEntity(
            originalName = bean.displayName,
            fileName = newName,
            upDateTime = bean.updateTime,
            createTime = bean.createTime,
            fileType = bean.typeName
        )
        bleDao.insert(ble)
        LogUtils.e("文件命名--->没有db新增")
        LogUtils.e(ble)
    } else {
        existing.fileName = newName
        bleDao.insert(existing)
        LogUtils.e("文件命名--->有db修改")
        LogUtils.e(existing)
    }
    withContext(Dispatchers.Main) { renameFileAdapterUpdate(indexed, bean) }
}

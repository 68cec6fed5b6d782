/*
 * Records a finished WAV file in the Room database and then hands it to the listener. It reads the
 * duration from the file at wavPath, then looks up an existing row by the bean's displayName. With
 * no match it inserts a new entity; with a match it updates that row's md5, path, duration and
 * isRealTime fields. Finally it notifies the listener and resets the manager's transfer state.
 */
package com.bridebex.aicard.utils

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import java.io.File

internal class WavSaveTask(
    private val wavPath: String,
    private val bean: AudioFileBean,
    private val manager: BleRecorderManager,
    private val fileMd5String: String
) {
    suspend fun run() {
        val durationInMillis = AudioDurationExtractor.extractDurationInMillis(wavPath)
        // A duration of zero or less is stored as null.
        val lengthTime = if (durationInMillis > 0) durationInMillis.toString() else null

        val dao = AICardDatabase.getInstance().bleDao()
        // A matching originalName means the row is updated rather than duplicated.
        val existing = dao.getByOriginalName(bean.displayName)
        
        if (existing == null) {
            val entity = BleFileEntity(
                fileMd5 = fileMd5String,
                originalName = bean.displayName,
                fileName = bean.name,
                upDateTime = bean.updateTime,
                createTime = bean.createTime,
                filePath = wavPath,
                fileType = bean.typeName,
                hasDown = true,
                isRealTime = false,
                extraFiledThree = lengthTime
            )
            AICardDatabase.getInstance().bleDao().insert(entity)
            // downingFile is reset only in this new-row branch.
            manager.downingFile = 0
            LogUtils.e("音频时长: ${lengthTime}ms")
            LogUtils.e(entity)
        } else {
            existing.fileMd5 = fileMd5String
            existing.filePath = wavPath
            existing.extraFiledThree = lengthTime
            existing.isRealTime = false
            // The modified existing row is passed back through insert.
            AICardDatabase.getInstance().bleDao().insert(existing)
            LogUtils.e("下载文件--->有db修改")
            LogUtils.e("音频时长: ${lengthTime}ms")
            LogUtils.e(existing)
        }

        // 通知完成监听器
        manager.listener?.onFileDataTransferComplete(wavPath, File(wavPath))

        // Runs after the listener has been notified, in both branches.
        manager.resetTransferState()
    }
}

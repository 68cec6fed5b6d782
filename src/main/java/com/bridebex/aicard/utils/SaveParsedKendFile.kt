/*
 * Saves a finished WAV file into the local database and then tells the listener the transfer is
 * done. The duration in milliseconds is read from the WAV and kept only when above zero, otherwise
 * it is null. The row is looked up by display name: a new one is built from the bean when none
 * exists, otherwise the fetched row gets the new MD5, path and duration.
 */
package com.bridebex.aicard.utils

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import java.io.File

internal suspend fun BleRecorderManagerForBY.saveParsedKendFile(
    wavPath: String,
    bean: AudioFileBean,
    fileMD5ToString: String
) {
    // 提取时长（ms）
    val durationMsStr = AudioDurationExtractor.extractDurationInMillis(wavPath)
        .takeIf { it > 0 }
        ?.toString()


    // 数据库操作
    val dao = AICardDatabase.getInstance().bleDao()
    val bleEntity = dao.getByOriginalName(bean.displayName)
    if (bleEntity == null) {
        // isRealTime is not passed here, so it takes the BleFileEntity default.
        val entity = BleFileEntity(
            fileMd5 = fileMD5ToString,
            originalName = bean.displayName,
            fileName = bean.name,
            createTime = bean.createTime,
            upDateTime = bean.updateTime,
            filePath = wavPath,
            fileType = bean.typeName,
            hasDown = true,
            extraFiledThree = durationMsStr
        )
        dao.insert(entity)
        LogUtils.e("音频时长: ${durationMsStr}ms")
        LogUtils.e(entity)
    } else {
        // Unlike saveTransferredFile, isRealTime is left as stored.
        bleEntity.fileMd5 = fileMD5ToString
        bleEntity.filePath = wavPath
        bleEntity.extraFiledThree = durationMsStr
        // The fetched row also goes back through insert, with its other stored fields unchanged.
        dao.insert(bleEntity)
        LogUtils.e("下载文件--->有db修改")
        LogUtils.e("音频时长: ${durationMsStr}ms")
        LogUtils.e(bleEntity)
    }

    // 通知UI层传输完成
    listener?.onFileDataTransferComplete(wavPath, File(wavPath))
}

/*
 * Records a finished WAV in the Room table, looked up by original file name. A new row gets dates
 * parsed from the name, the measured duration and the file's MD5. An existing row only gets its
 * path and downloaded flag updated. Either way the outcome is reported on the main thread, with a
 * different finisher when any step throws.
 */
package com.bridebex.aicard.ui.activity

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.ext.convertDateFormat
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.utils.AudioDurationExtractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存录音实体到数据库
 *
 * 将录音文件信息保存到Room数据库中，如果已存在则更新文件路径
 */
internal suspend fun saveRecordingEntity(fileName: String, wavPath: String, activity: BleRecordingActivity) {
    try {
        val bleDao = AICardDatabase.getInstance().bleDao()
        val existingEntity = bleDao.getByOriginalName(fileName)

        if (existingEntity == null) {
            // 创建新实体
            val durationInMillis = AudioDurationExtractor.extractDurationInMillis(wavPath)
            // Duration stays null unless the extractor returns a positive millisecond count, which
            // is stored as a plain number string.
            val formattedDuration = if (durationInMillis > 0) durationInMillis.toString() else null

            val entity = BleFileEntity(
                originalName = fileName,
                fileName = fileName,
                upDateTime = convertDateFormat(fileName),
                createTime = convertDateFormat(fileName),
                filePath = wavPath,
                fileType = 1,
                hasDown = true,
                extraFiledThree = formattedDuration,
                fileMd5 = FileUtils.getFileMD5ToString(wavPath)
            )
            bleDao.insert(entity)
            LogUtils.e("BleRecordingActivity BLE录音文件已保存到数据库: $fileName, 本地路径: $wavPath")
        } else {
            // 更新现有实体的文件路径
            existingEntity.filePath = wavPath
            existingEntity.hasDown = true
            bleDao.insert(existingEntity)
            LogUtils.e("BleRecordingActivity 更新BLE录音文件本地路径: $fileName -> $wavPath")
        }

        // 在主线程通知录音文件已保存
        withContext(Dispatchers.Main) {
            BleRecordingSuccessFinisher(activity).run()
        }
    } catch (e: Exception) {
        // A failure in lookup, duration, hashing or insert lands here, so the alternate finisher
        // runs instead.
        LogUtils.e("BleRecordingActivity 保存BLE录音文件到数据库失败: ${e.message}")
        // 在主线程通知保存失败
        withContext(Dispatchers.Main) {
            BleRecordingSuccessFinisherAlt(activity).run()
        }
    }
}

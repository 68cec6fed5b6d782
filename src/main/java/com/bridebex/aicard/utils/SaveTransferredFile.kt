package com.bridebex.aicard.utils

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import java.io.File

internal const val FILE_TRANSFER_TAG = "FileTransfer"

/**
 * 保存传输完成的录音文件到本地数据库。
 *
 * 流程：
 * 1. 通过 [AudioDurationExtractor] 从WAV自动提取时长（ms）
 * 2. 通过 originalName 查询是否已有记录
 * 3. 存在则更新 MD5、路径、时长；不存在则插入新记录
 * 4. 通知 UI 层传输完成
 *
 * @param wavPath WAV文件路径
 * @param bean 音频文件信息
 * @param fileMD5ToString 文件MD5校验值
 */
internal suspend fun BleRecorderManagerForBY.saveTransferredFile(
    wavPath: String,
    bean: AudioFileBean,
    fileMD5ToString: String
) {
    // 提取时长（ms）
    val durationMsStr = AudioDurationExtractor.extractDurationInMillis(wavPath)
        .takeIf { it > 0 }
        ?.toString()

    // 数据库操作：除 listener 回调外的所有操作
    val dao = AICardDatabase.getInstance().bleDao()
    // Rows are keyed on displayName, so transferring the same recording again updates its row
    // instead of adding a second one.
    val bleEntity = dao.getByOriginalName(bean.displayName)
    if (bleEntity == null) {
        // 插入新记录
        val entity = BleFileEntity(
            fileMd5 = fileMD5ToString,
            originalName = bean.displayName,
            fileName = bean.name,
            createTime = bean.createTime,
            upDateTime = bean.updateTime,
            filePath = wavPath,
            fileType = bean.typeName,
            hasDown = true,
            isRealTime = false,
            extraFiledThree = durationMsStr
        )
        dao.insert(entity)
        LogUtils.d(FILE_TRANSFER_TAG, "[DB] insert new, md5=$fileMD5ToString, duration=${durationMsStr}ms")
    } else {
        // 更新已有记录
        with(bleEntity) {
            // Only md5, path, duration and isRealTime change; fileName, createTime and other stored
            // fields keep their values.
            this.fileMd5 = fileMD5ToString
            this.filePath = wavPath
            // The duration is null when extraction returns 0 or less, and that null replaces any
            // stored duration; 90500 ms is stored as "90500".
            this.extraFiledThree = durationMsStr
            this.isRealTime = false
        }
        // The same insert call writes the changed existing entity back.
        dao.insert(bleEntity)
        LogUtils.d(FILE_TRANSFER_TAG, "[DB] update existing, md5=$fileMD5ToString, duration=${durationMsStr}ms")
    }

    // 通知UI传输完成
    LogUtils.d(FILE_TRANSFER_TAG, "[Complete] notify UI path=$wavPath")
    // With no listener set, the row is still saved but no UI callback fires.
    listener?.onFileDataTransferComplete(wavPath, File(wavPath))
}

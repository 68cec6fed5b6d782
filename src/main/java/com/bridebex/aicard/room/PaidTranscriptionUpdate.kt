/*
 * Records a paid transcription: inserts the FileInfo, deletes the upload by taskId, then stores
 * truncateText of the first transcript, limited to 50, on the BleFile sharing the upload's MD5.
 */
package com.bridebex.aicard.room

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AliUpThreeResult

/**
 * 付费转写结果更新 Room：
 * 1. 插入 FileInfo，删除对应 Upload 记录；
 * 2. 更新 BleFile 的 extraFiledTwo（前 50 字摘要）。
 */
suspend fun updatePaidTranscription(
    database: AICardDatabase,
    fileInfoEntity: FileInfoEntity,
    uploadEntity: UploadEntity,
    service: PollingService,
    resultDetail: AliUpThreeResult
) {
    database.fileInfoDao().insert(fileInfoEntity)
    database.uploadDao().deleteByFileTaskId(uploadEntity.taskId)
    // Summary errors are only logged, and the earlier insert and delete are not undone.
    try {
        val bleFile = database.bleDao().getByFileMd5(uploadEntity.fileMd5) ?: return
        val text = resultDetail.transcripts.firstOrNull()?.text ?: ""
        database.bleDao().insert(
            bleFile.copy(extraFiledTwo = service.truncateText(text, 50))
        )
    } catch (e: Exception) {
        LogUtils.e("更新 bleFile 的 extraFiledTwo 失败: ${e.message}")
    }
}

/*
 * Records a queued free transcription the same way: inserts FileInfo, deletes the upload by
 * taskId, then saves truncateText(fullText, 50) into the BleFile found by the upload's MD5.
 */
package com.bridebex.aicard.room

import com.blankj.utilcode.util.LogUtils

/**
 * 免费转写结果更新 Room：
 * 1. 插入 FileInfo，删除对应 Upload 记录；
 * 2. 更新 BleFile 的 extraFiledTwo（前 50 字摘要）。
 */
suspend fun updateQueuedFreeTranscription(
    database: AICardDatabase,
    fileInfoEntity: FileInfoEntity,
    uploadEntity: UploadEntity,
    service: PollingService,
    fullText: String
) {
    database.fileInfoDao().insert(fileInfoEntity)
    database.uploadDao().deleteByFileTaskId(uploadEntity.taskId)
    try {
        // Without a BleFile for that MD5 the summary step is skipped.
        val bleFile = database.bleDao().getByFileMd5(uploadEntity.fileMd5) ?: return
        database.bleDao().insert(
            bleFile.copy(extraFiledTwo = service.truncateText(fullText, 50))
        )
    } catch (e: Exception) {
        LogUtils.e("更新 bleFile 的 extraFiledTwo 失败: ${e.message}")
    }
}

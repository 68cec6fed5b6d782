/*
 * Saves file info, removes the upload row, and writes truncated text to the matching BLE record.
 */
package com.bridebex.aicard.room

import com.blankj.utilcode.util.LogUtils

internal suspend fun saveFreeTranscription(
	db: AICardDatabase,
	fileInfoEntity: FileInfoEntity,
	uploadEntity: UploadEntity,
	service: PollingService,
	fullText: String,
) {
	db.fileInfoDao().insert(fileInfoEntity)
	db.uploadDao().deleteByFileTaskId(uploadEntity.taskId)
	// Failures here are only logged, so the earlier database changes are kept.
	try {
		val bleFile = db.bleDao().getByFileMd5(uploadEntity.fileMd5)
		// Skipped when no record matches the MD5.
		bleFile?.let {
			val newBleFile = it.copy(extraFiledTwo = service.truncateText(fullText, 50))
			db.bleDao().insert(newBleFile)
		}
	} catch (e: Exception) {
		LogUtils.e("更新 bleFile 的 extraFiledTwo 失败: ${e.message}")
	}
}

/*
 * Stores the file info, then deletes the upload row with the same task id.
 */
package com.bridebex.aicard.room

internal suspend fun saveLegacyMicrosoftTranscription(
	db: AICardDatabase,
	fileInfoEntity: FileInfoEntity,
	uploadEntity: UploadEntity,
) {
	db.fileInfoDao().insert(fileInfoEntity)
	db.uploadDao().deleteByFileTaskId(uploadEntity.taskId)
}

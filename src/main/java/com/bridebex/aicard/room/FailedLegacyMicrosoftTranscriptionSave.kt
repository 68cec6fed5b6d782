/*
 * Stores the file info, then deletes the upload row matching the entity's task id.
 */
package com.bridebex.aicard.room

internal suspend fun saveFailedLegacyMicrosoftTranscription(
	db: AICardDatabase,
	fileInfoEntity: FileInfoEntity,
	uploadEntity: UploadEntity,
) {
	db.fileInfoDao().insert(fileInfoEntity)
	db.uploadDao().deleteByFileTaskId(uploadEntity.taskId)
}

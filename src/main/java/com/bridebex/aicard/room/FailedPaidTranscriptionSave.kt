package com.bridebex.aicard.room

/**
 * Saves the file info, then deletes upload rows by the file's MD5 rather than its task id.
 */
internal suspend fun saveFailedPaidTranscription(
	db: AICardDatabase,
	fileInfoEntity: FileInfoEntity,
	uploadEntity: UploadEntity,
) {
	db.fileInfoDao().insert(fileInfoEntity)
	db.uploadDao().deleteByFileMd5(uploadEntity.fileMd5)
}

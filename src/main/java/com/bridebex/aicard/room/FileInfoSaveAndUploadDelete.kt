/*
 * Stores a transcription's FileInfo row, then removes the upload record whose taskId matches the
 * given upload.
 */
package com.bridebex.aicard.room

/**
 * 插入 FileInfo，删除对应 Upload 记录。
 */
suspend fun saveFileInfoAndDeleteUpload(
    database: AICardDatabase,
    fileInfoEntity: FileInfoEntity,
    uploadEntity: UploadEntity
) {
    database.fileInfoDao().insert(fileInfoEntity)
    database.uploadDao().deleteByFileTaskId(uploadEntity.taskId)
}

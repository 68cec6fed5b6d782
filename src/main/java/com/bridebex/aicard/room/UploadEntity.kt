/*
 * Room row in upload_results for one OSS upload and its transcription task.
 */
package com.bridebex.aicard.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Non-unique fileMd5 and uploadTime indexes back the DAO's MD5 filters and newest-first sorting,
 * so one MD5 may hold several rows.
 */
@Entity(tableName = "upload_results", indices = [Index("fileMd5"), Index("uploadTime")])
data class UploadEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,            // 主键，自增长
    val fileMd5: String,         // 文件 MD5
    val objectName: String,      // OSS 对象名称
    val ossPath: String,         // OSS 文件路径
    val fileName: String,        // 文件名称
    val uploadTime: Long,        // 上传时间
    val taskId: String,          // 转写任务ID
    val language: String         // 语言
)

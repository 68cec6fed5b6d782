/*
 * Stores cached cloud file metadata as a Room table, one row per cloudFileInfoId; sizes, durations
 * and times stay nullable strings, while syncTime is a Long that defaults to 0.
 */
package com.bridebex.aicard.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * These indices are not unique, so several rows may share an upload id, file name or folder id.
 */
@Entity(tableName = "cloud_file_cache", indices = [Index("cloudUploadId"), Index("fileName"), Index("cloudFolderId")])
data class CloudFileCacheEntity(
    @PrimaryKey val cloudFileInfoId: String,  // 云端 fileInfoId（唯一标识）
    val cloudUploadId: String? = null,
    val fileName: String,
    val cloudTextContent: String? = null,
    val cloudFolderId: String? = null,
    val cloudAudioDuration: String? = null,
    val cloudAudioSize: String? = null,
    val cloudAudioSourcePath: String? = null,
    val createTime: String? = null,
    val changeTime: String? = null,
    val fileFrom: String? = null,
    val userId: String? = null,               // 用户ID
    val syncTime: Long = 0L  // 缓存同步时间
)

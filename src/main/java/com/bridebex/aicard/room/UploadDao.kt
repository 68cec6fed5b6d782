/*
 * Room queries on upload_results: insert, list newest first, delete by taskId or MD5, and fetch
 * the newest row for an MD5.
 */
package com.bridebex.aicard.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * REPLACE acts only on a nonzero id matching a stored row, since the entity's indexes are not
 * unique; id 0 gets a generated key.
 */
@Dao
interface UploadDao {
    /** 新插入一条上传记录。 */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(uploadEntity: UploadEntity)

    /** 获取所有上传记录。 */
    @Query("SELECT * FROM upload_results ORDER BY uploadTime DESC")
    suspend fun getAllUploadResults(): List<UploadEntity>

    /** 按 taskId 删除上传记录。 */
    @Query("DELETE FROM upload_results WHERE taskId = :taskId")
    suspend fun deleteByFileTaskId(taskId: String)

    /** 按文件 MD5 删除所有对应的上传记录。 */
    @Query("DELETE FROM upload_results WHERE fileMd5 = :fileMd5")
    suspend fun deleteByFileMd5(fileMd5: String)

    /** 查询指定 MD5 的上传记录中最新的一条；无记录则返回 null。 */
    @Query("SELECT * FROM upload_results WHERE fileMd5 = :fileMd5 ORDER BY uploadTime DESC LIMIT 1")
    suspend fun getLatestByFileMd5(fileMd5: String): UploadEntity?
}

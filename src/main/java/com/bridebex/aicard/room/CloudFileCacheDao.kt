/*
 * Room DAO for the cloud_file_cache table, keyed by cloudFileInfoId. Inserts use REPLACE, so
 * re-caching an entry with the same cloudFileInfoId overwrites the stored copy. Rows are read or
 * removed by either cloud id, and getAll lists the latest syncTime first.
 */
package com.bridebex.aicard.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CloudFileCacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: CloudFileCacheEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<CloudFileCacheEntity>)

    /**
     * cloudUploadId is indexed but not unique. When several rows share it, LIMIT 1 returns just
     * one of them.
     */
    @Query("SELECT * FROM cloud_file_cache WHERE cloudUploadId = :cloudUploadId LIMIT 1")
    suspend fun getByCloudUploadId(cloudUploadId: String): CloudFileCacheEntity?

    @Query("SELECT * FROM cloud_file_cache WHERE cloudFileInfoId = :cloudFileInfoId LIMIT 1")
    suspend fun getByCloudFileInfoId(cloudFileInfoId: String): CloudFileCacheEntity?

    @Query("SELECT * FROM cloud_file_cache ORDER BY syncTime DESC")
    suspend fun getAll(): List<CloudFileCacheEntity>

    /**
     * This removes every row that has this cloudUploadId.
     */
    @Query("DELETE FROM cloud_file_cache WHERE cloudUploadId = :cloudUploadId")
    suspend fun deleteByCloudUploadId(cloudUploadId: String)

    @Query("DELETE FROM cloud_file_cache WHERE cloudFileInfoId = :cloudFileInfoId")
    suspend fun deleteByCloudFileInfoId(cloudFileInfoId: String)

    @Query("DELETE FROM cloud_file_cache")
    suspend fun clearAll()
}

/*
 * Room DAO for ble_results rows. Most reads and the name-based deletes filter on hasDown = 1, so
 * rows not yet downloaded stay hidden from them. Lookups and deletes by id, fileMd5 or
 * cloudFileInfoId match any row. The four cloud columns are written together by updateCloudState
 * and reset together by clearCloudState.
 */
package com.bridebex.aicard.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BleFileDao {

    @Query("SELECT * FROM ble_results where hasDown = 1 ORDER BY ID DESC")
    fun getAll(): List<BleFileEntity>

    /**
     * originalName's index is not unique. If several downloaded rows share a name, this returns
     * the first one, the highest id.
     */
    @Query("SELECT * FROM ble_results where hasDown = 1 AND originalName = :originalName ORDER BY ID DESC")
    suspend fun getByOriginalName(originalName: String): BleFileEntity?

    @Query("SELECT * FROM ble_results where id = :id ORDER BY ID DESC")
    suspend fun getById(id: Long): BleFileEntity?

    @Query("SELECT * FROM ble_results where fileMd5 = :fileMd5 ORDER BY ID DESC")
    suspend fun getByFileMd5(fileMd5: String): BleFileEntity?

    @Query("SELECT * FROM ble_results WHERE hasDown = 1 AND cloudUploadId = :cloudUploadId")
	suspend fun getByCloudUploadId(cloudUploadId: String): BleFileEntity?

    @Query("SELECT * FROM ble_results WHERE cloudFileInfoId = :cloudFileInfoId")
	suspend fun getByCloudFileInfoId(cloudFileInfoId: String): BleFileEntity?

    @Query("UPDATE ble_results SET cloudUploadId = :cloudUploadId, cloudFileInfoId = :cloudFileInfoId, cloudUploadStatus = :cloudUploadStatus, cloudUploadTime = :cloudUploadTime WHERE id = :id")
    suspend fun updateCloudState(id: Long, cloudUploadId: String?, cloudFileInfoId: String?, cloudUploadStatus: String?, cloudUploadTime: Long)

    /**
     * This resets the cloud columns to the same values a new BleFileEntity starts with.
     */
    @Query("UPDATE ble_results SET cloudUploadId = NULL, cloudFileInfoId = NULL, cloudUploadStatus = NULL, cloudUploadTime = 0 WHERE id = :id")
    suspend fun clearCloudState(id: Long)

    /**
     * Only downloaded rows with fileType 2 are returned.
     */
    @Query("SELECT * FROM ble_results where hasDown = 1 AND cloudUploadStatus = :status AND fileType = 2")
    suspend fun getByCloudUploadStatus(status: String): List<BleFileEntity>

    /**
     * ORDER BY has no effect on a single count.
     */
    @Query("SELECT count(*) FROM ble_results where hasDown = 1 ORDER BY ID DESC")
    suspend fun count():Int

    /**
     * fileMd5 has a unique index. Inserting a row whose md5 already exists deletes the old row and
     * inserts this one; with id 0 it gets a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(fileInfo: BleFileEntity)

    /**
     * Room matches the row by primary key id only.
     */
    @Delete
    suspend fun delete(fileInfo: BleFileEntity)

    @Query("DELETE FROM ble_results where hasDown = 1 AND originalName = :originalName")
    suspend fun deleteByFileName(originalName: String): Int

    @Query("DELETE FROM ble_results where hasDown = 1 AND originalName in (:originalNames)")
    suspend fun deleteByFileNames(originalNames: List<String>): Int

    @Query("DELETE FROM ble_results where fileMd5 = :fileMd5")
    suspend fun deleteByFileMd5(fileMd5: String): Int

    /**
     * This moves every row in oldFolderId, whatever its hasDown value.
     */
    @Query("UPDATE ble_results SET folderId = :folderId WHERE folderId = :oldFolderId")
    suspend fun moveFilesToFolder(oldFolderId: Long, folderId: Long)
}

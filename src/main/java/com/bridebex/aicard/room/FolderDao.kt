/*
 * Reads and writes rows of the folder_results table through suspend calls, so each one must run
 * inside a coroutine. Rows are found by local id, by folder name or by cloudId, and a null cloudId
 * marks the folders that getUnsyncedFolders returns.
 */
package com.bridebex.aicard.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FolderDao {
    /**
     * With IGNORE, an insert that clashes with an existing key is skipped, and Room then returns
     * -1 instead of the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(uploadEntity: FolderEntity): Long
    
    @Query("SELECT * FROM folder_results WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): FolderEntity?
    
    @Query("SELECT * FROM folder_results WHERE folderName = :name LIMIT 1")
    suspend fun getByName(name: String): FolderEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(uploadEntity: FolderEntity)
    @Update
    suspend fun update(folder: FolderEntity)

    @Query("UPDATE folder_results SET cloudId = :cloudId, syncTime = :syncTime WHERE id = :id")
    suspend fun updateCloudInfo(id: Long, cloudId: Long, syncTime: Long)

    @Query("UPDATE folder_results SET folderName = :name, syncTime = :syncTime WHERE id = :id")
    suspend fun updateFolderName(id: Long, name: String, syncTime: Long)

    @Query("DELETE FROM folder_results WHERE id = :id")
    suspend fun deleteFolder(id: Long): Int

    @Query("DELETE FROM folder_results WHERE cloudId = :cloudId")
    suspend fun deleteByCloudId(cloudId: Long): Int

    /**
     * The query uses IS NULL because = NULL never matches a row in SQL.
     */
    @Query("SELECT * FROM folder_results WHERE cloudId IS NULL")
    suspend fun getUnsyncedFolders(): List<FolderEntity>
    
    @Query("SELECT * FROM folder_results WHERE cloudId = :cloudId LIMIT 1")
    suspend fun getByCloudId(cloudId: Long): FolderEntity?

    @Query("SELECT * FROM folder_results")
    suspend fun getAllFolders(): List<FolderEntity>
}

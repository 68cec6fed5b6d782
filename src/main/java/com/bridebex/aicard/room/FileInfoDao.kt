package com.bridebex.aicard.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Because insert uses REPLACE, a row whose primary key already exists is overwritten, not
 * rejected.
 */
@Dao
interface FileInfoDao {

    // 按主键 id 查询单个 FileInfo
    @Query("SELECT * FROM file_results WHERE id = :id")
    suspend fun getById(id: Long): FileInfoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(fileInfo: FileInfoEntity)

    /**
     * Room picks the row to delete by the entity's primary key; other field values are not
     * compared.
     */
    @Delete
    suspend fun delete(fileInfo: FileInfoEntity)

    // Stores a changed result over the row of its fileMd5, also when the entity has no id yet.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(fileInfo: FileInfoEntity)

    @Query("SELECT COUNT(*) FROM file_results")
    suspend fun count(): Int

    // 按 fileMd5 查单个 FileInfo
    @Query("SELECT * FROM file_results WHERE fileMd5 = :fileMd5 ORDER BY uploadTime DESC LIMIT 1")
    suspend fun getByFileMd5(fileMd5: String): FileInfoEntity?

    // 按 fileMd5 删除记录
    @Query("DELETE FROM file_results WHERE fileMd5 = :fileMd5")
    suspend fun deleteByFileMd5(fileMd5: String): Int

    // Flow 是响应式的，数据变化时会自动发送新的结果
    @Query("SELECT * FROM file_results ORDER BY uploadTime DESC")
    fun getAll(): Flow<List<FileInfoEntity>>
}

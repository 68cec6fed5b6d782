/*
 * One row of folder_results; a null cloudId marks a folder that getUnsyncedFolders returns.
 */
package com.bridebex.aicard.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "folder_results")
data class FolderEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    var folderName: String,
    var cloudId: Long? = null,
    var syncTime: Long = 0L
)

/*
 * Keeps a local Room folder table in step with a server folder list for the user whose id is
 * stored in preferences. Create, rename and delete check local state first and call the cloud API
 * only when a user id is present (create) or the folder carries a cloudId (rename, delete). The
 * local database is written only after the server accepts the change. Failures come back as
 * Result.failure whose exception message is an error-code constant, another code string or the raw
 * server message, and getLocalizedErrorMessage turns the constants into display text.
 * syncFromCloud fetches the list and reconciles it in two passes: cloud to local, then local to
 * cloud.
 */
package com.bridebex.aicard.sync

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.CloudFolderReq
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.FolderEntity
import com.bridebex.aicard.utils.PreferencesUtils

/**
 * 文件夹同步管理器
 * 处理文件夹与云端的同步逻辑
 * 处理未登录、同名文件夹和已关联录音文件这三个边界情况
 */
object FolderSyncManager {
    /**
     * Used as the log tag for every log entry written by this object.
     */
    private const val TAG = "FolderSyncManager"
    
    // 错误码常量
    const val ERROR_USER_NOT_LOGGED_IN = "USER_NOT_LOGGED_IN"
    /**
     * Produced both by the local duplicate-name checks and by mapping the server's "same fold name
     * exist" message.
     */
    const val ERROR_FOLDER_NAME_EXISTS = "FOLDER_NAME_EXISTS"
    /**
     * Produced when no local row has the given id, or when the server message contains "fold not
     * exist".
     */
    const val ERROR_FOLDER_NOT_EXISTS = "FOLDER_NOT_EXISTS"
    /**
     * Produced only by deleteFolder, when the server message contains "folder contains files".
     */
    const val ERROR_FOLDER_CONTAINS_FILES = "FOLDER_CONTAINS_FILES"
    
    /**
     * 将错误码转换为本地化错误消息，未知错误码原样返回
     */
    fun getLocalizedErrorMessage(context: Context, errorCode: String): String {
        // Matching is by exact string, so codes such as "FOLDER_NAME_EMPTY" or a raw server
        // message fall to the else branch and are returned unchanged, which callers can still
        // display.
        return when {
            // 错误码匹配
            errorCode == ERROR_USER_NOT_LOGGED_IN -> 
                context.getString(R.string.user_not_logged_in)
            errorCode == ERROR_FOLDER_NAME_EXISTS -> 
                context.getString(R.string.folder_name_exists)
            errorCode == ERROR_FOLDER_NOT_EXISTS -> 
                context.getString(R.string.folder_not_exists)
            errorCode == ERROR_FOLDER_CONTAINS_FILES -> 
                context.getString(R.string.folder_contains_files)
            else -> errorCode
        }
    }
    
    /**
     * 获取当前登录用户ID
     */
    private fun getUserId(): Long? {
        // A missing, empty or non-numeric stored id gives null, e.g. "123" -> 123L but "abc" ->
        // null; an exception from the preferences read is logged and also gives null, so callers
        // treat all of these as not logged in.
        return try {
            val userIdStr = PreferencesUtils.getInstance().getUserID()
            if (!userIdStr.isNullOrEmpty()) {
                userIdStr.toLongOrNull()
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "获取用户ID失败: ${e.message}")
            null
        }
    }
    
    /**
     * 创建文件夹（带云端同步）
     * 边界情况：
     * - 未登录：仅创建本地文件夹
     * - 同名文件夹：返回 FOLDER_NAME_EXISTS 错误
     * 
     * @return Result<FolderEntity> 成功返回创建的文件夹，失败返回错误码
     */
    suspend fun createFolder(folderName: String): Result<FolderEntity> {
        // The trimmed name is used for the duplicate check, the request and the local row, so "
        // Work " and "Work" count as the same name.
        val trimmedName = folderName.trim()
        if (trimmedName.isEmpty()) {
            return Result.failure(Exception("FOLDER_NAME_EMPTY"))
        }
        
        val db = AICardDatabase.getInstance()
        
        // 检查本地是否已存在同名文件夹
        val existingFolder = db.folderDao().getByName(trimmedName)
        // This check runs before the login check, so it applies whether or not a user is logged
        // in; it sits outside the try, so a DAO exception here reaches the caller instead of
        // becoming a failure Result.
        if (existingFolder != null) {
            return Result.failure(Exception(ERROR_FOLDER_NAME_EXISTS))
        }
        
        val userId = getUserId()
        
        return try {
            // 未登录：仅创建本地文件夹
            if (userId == null) {
                val localFolder = FolderEntity(
                    folderName = trimmedName
                )
                // Without a user id the row is saved with no cloudId; syncFromCloud later creates
                // its cloud counterpart.
                val localId = db.folderDao().insert(localFolder)
                // Re-reading the inserted row picks up values the database filled in; if the read
                // returns null, a copy carrying the returned id is used instead.
                val createdFolder = db.folderDao().getById(localId) ?: localFolder.copy(id = localId)
                LogUtils.d(TAG, "未登录，仅创建本地文件夹: $trimmedName, localId=$localId")
                return Result.success(createdFolder)
            }
            
            // 已登录：创建云端 + 保存本地
            // 直接尝试创建云端文件夹，如果已存在服务器会返回错误
            val addResponse = ApiManager.api.addCloudFolder(
                CloudFolderReq(
                    foldName = trimmedName,
                    userId = userId
                )
            )
            
            // Returning here before any insert means a logged-in user never gets a local folder
            // the server refused.
            if (!addResponse.isOk()) {
                val errorMsg = addResponse.responseMsg
                LogUtils.e(TAG, "创建文件夹失败: $errorMsg")
                // 检查是否因为同名导致失败，转换为友好的错误码
                val friendlyError = if (errorMsg.contains("same fold name exist", ignoreCase = true)) {
                    ERROR_FOLDER_NAME_EXISTS
                } else {
                    errorMsg
                }
                return Result.failure(Exception(friendlyError))
            }
            
            val cloudFolder = addResponse.responseData
            // When the server reports success but sends no folder, no local row is written.
            if (cloudFolder == null) {
                return Result.failure(Exception("CLOUD_FOLDER_EMPTY"))
            }
            
            // 创建本地文件夹
            val localFolder = FolderEntity(
                folderName = cloudFolder.foldName,
                cloudId = cloudFolder.id,
                syncTime = System.currentTimeMillis()
            )
            // The local row takes the name returned by the server rather than trimmedName, along
            // with its cloudId and a sync timestamp.
            val localId = db.folderDao().insert(localFolder)
            val createdFolder = db.folderDao().getById(localId) ?: localFolder.copy(id = localId)
            
            LogUtils.d(TAG, "创建文件夹成功: $trimmedName, cloudId=${cloudFolder.id}, localId=$localId")
            Result.success(createdFolder)
        } catch (e: Exception) {
            LogUtils.e(TAG, "创建文件夹异常: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * 重命名文件夹（带云端同步）
     * @return Result<Unit> 成功返回成功，失败返回错误码
     */
    suspend fun renameFolder(localId: Long, newName: String): Result<Unit> {
        return try {
            val db = AICardDatabase.getInstance()
            val trimmedName = newName.trim()
            // The row is looked up before the name is validated, so an unknown id reports
            // FOLDER_NOT_EXISTS even when the new name is blank.
            val folder = db.folderDao().getById(localId)
                ?: return Result.failure(Exception(ERROR_FOLDER_NOT_EXISTS))
            
            if (trimmedName.isEmpty()) {
                return Result.failure(Exception("FOLDER_NAME_EMPTY"))
            }
            
            // 检查本地是否已存在同名文件夹
            val existingFolder = db.folderDao().getByName(trimmedName)
            // A match that is this same folder is allowed, so renaming to its own name or only
            // changing surrounding spaces passes.
            if (existingFolder != null && existingFolder.id != localId) {
                return Result.failure(Exception(ERROR_FOLDER_NAME_EXISTS))
            }
            
            // Folders without a cloudId are renamed only locally.
            val cloudId = folder.cloudId
            
            // 如果已关联云端文件夹，同步到云端
            if (cloudId != null) {
                val response = ApiManager.api.editCloudFolder(
                    CloudFolderReq(
                        id = cloudId,
                        foldName = trimmedName
                    )
                )
                // The local name changes only after the server accepts the rename, so a refusal
                // leaves the row as it was.
                if (!response.isOk()) {
                    val errorMsg = response.responseMsg
                    LogUtils.e(TAG, "重命名云端文件夹失败: $errorMsg")
                    // 转换为友好的错误码
                    val friendlyError = when {
                        // e.g. "fold not exist" -> FOLDER_NOT_EXISTS; any other message is
                        // returned unchanged.
                        errorMsg.contains("same fold name exist", ignoreCase = true) -> ERROR_FOLDER_NAME_EXISTS
                        errorMsg.contains("fold not exist", ignoreCase = true) -> ERROR_FOLDER_NOT_EXISTS
                        else -> errorMsg
                    }
                    return Result.failure(Exception(friendlyError))
                }
            }
            
            // 更新本地数据库
            db.folderDao().updateFolderName(localId, trimmedName, System.currentTimeMillis())
            LogUtils.d(TAG, "重命名文件夹成功: $trimmedName")
            Result.success(Unit)
        } catch (e: Exception) {
            LogUtils.e(TAG, "重命名文件夹异常: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * 删除文件夹（带云端同步）
     * @return Result<Unit> 成功返回成功，失败返回错误码
     */
    suspend fun deleteFolder(localId: Long): Result<Unit> {
        return try {
            val db = AICardDatabase.getInstance()
            val folder = db.folderDao().getById(localId)
                ?: return Result.failure(Exception(ERROR_FOLDER_NOT_EXISTS))
            
            // Folders never bound to the cloud skip the server call and are removed locally only.
            val cloudId = folder.cloudId
            
            // 如果已关联云端文件夹，同步到云端删除
            if (cloudId != null) {
                val response = ApiManager.api.deleteCloudFolder(cloudId)
                // A server refusal returns before any local change, so the folder row and its
                // files' folderId stay untouched.
                if (!response.isOk()) {
                    val errorMsg = response.responseMsg
                    LogUtils.e(TAG, "删除云端文件夹失败: $errorMsg")
                    // 转换为友好的错误码
                    val friendlyError = when {
                        errorMsg.contains("folder contains files", ignoreCase = true) -> ERROR_FOLDER_CONTAINS_FILES
                        errorMsg.contains("fold not exist", ignoreCase = true) -> ERROR_FOLDER_NOT_EXISTS
                        else -> errorMsg
                    }
                    return Result.failure(Exception(friendlyError))
                }
            }
            
            // 删除前将文件夹内文件移出（folderId 置为 -2）
            db.bleDao().moveFilesToFolder(localId, -2L)

            // The folder row is removed only after moveFilesToFolder has reassigned the files that
            // referenced localId.
            db.folderDao().deleteFolder(localId)
            LogUtils.d(TAG, "删除文件夹成功: localId=$localId, cloudId=$cloudId")
            Result.success(Unit)
        } catch (e: Exception) {
            LogUtils.e(TAG, "删除文件夹异常: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * 从云端同步文件夹列表
     */
    suspend fun syncFromCloud(): Result<Unit> {
        val userId = getUserId()
        // Without a user id the sync does nothing and still reports success, so callers can run it
        // unconditionally.
        if (userId == null) {
            return Result.success(Unit)
        }
        
        return try {
            val response = ApiManager.api.getCloudFolderList(userId)
            // A failed list request ends the sync before any local read or write.
            if (!response.isOk()) {
                LogUtils.e(TAG, "获取云端文件夹列表失败: ${response.responseMsg}")
                return Result.failure(Exception(response.responseMsg))
            }
            
            // A null body is treated as an empty list: the first pass then does nothing, and the
            // second pass requests a cloud folder for every local folder.
            val cloudFolders = response.responseData?.records ?: emptyList()
            val db = AICardDatabase.getInstance()
            
            LogUtils.d(TAG, "云端文件夹数量: ${cloudFolders.size}")
            
            // 获取本地所有文件夹
            val localFolders = db.folderDao().getAllFolders()
            
            // 建立本地/云端文件夹索引（用于匹配）
            val localFolderByCloudId = localFolders.filter { it.cloudId != null }
                .associateBy { it.cloudId }
            // Keys are trimmed names; if two local folders share a trimmed name, associateBy keeps
            // the later one.
            val localFolderByName = localFolders.associateBy { it.folderName.trim() }
            // Used to tell whether a stored cloudId still refers to a folder in the fetched list.
            val cloudFolderIds = cloudFolders.map { it.id }.toSet()
            // Keyed by trimmed name for the second pass's name matching.
            val cloudFolderByName = cloudFolders.associateBy { it.foldName.trim() }
            
            // 处理云端文件夹同步到本地
            cloudFolders.forEach { cloudFolder ->
                val existingFolder = localFolderByCloudId[cloudFolder.id]
                    ?: localFolderByName[cloudFolder.foldName.trim()]
                        ?.takeIf { f -> f.cloudId.let { id -> id == null || !cloudFolderIds.contains(id) } }
                
                // Matching uses cloudId first, then the trimmed name, but only for a local folder
                // that is unbound or bound to an id missing from the list. Example: local "A" with
                // cloudId 5, cloud {5:"B", 7:"A"}. For 7 the name match is rejected because 5 is
                // listed, so a new "A" row with cloudId 7 is inserted. For 5 the cloudId match
                // renames local to "B".
                if (existingFolder == null) {
                    // 本地不存在，创建本地文件夹
                    val localFolder = FolderEntity(
                        folderName = cloudFolder.foldName,
                        cloudId = cloudFolder.id,
                        syncTime = System.currentTimeMillis()
                    )
                    // Rows inserted here are not in the localFolders snapshot, so the second pass
                    // does not revisit them.
                    db.folderDao().insert(localFolder)
                    LogUtils.d(TAG, "从云端同步新文件夹: ${cloudFolder.foldName}")
                } else {
                    // 本地已存在，更新关联的cloudId（如果未关联或不一致）
                    if (existingFolder.cloudId == null || existingFolder.cloudId != cloudFolder.id) {
                        // Binds a folder found by name to this cloud id and stamps the sync time.
                        db.folderDao().updateCloudInfo(
                            existingFolder.id,
                            cloudFolder.id,
                            System.currentTimeMillis()
                        )
                        LogUtils.d(TAG, "按名称绑定本地文件夹 cloudId: ${existingFolder.folderName} -> ${cloudFolder.id}")
                    }
                    // 同步名称（如果云端名称更新了）
                    if (existingFolder.folderName != cloudFolder.foldName) {
                        // The cloud name wins; the comparison is untrimmed, so a difference only
                        // in spaces is also overwritten.
                        db.folderDao().updateFolderName(
                            existingFolder.id,
                            cloudFolder.foldName,
                            System.currentTimeMillis()
                        )
                        LogUtils.d(TAG, "更新本地文件夹名称: ${cloudFolder.foldName}")
                    }
                }
            }
            
            // 处理本地文件夹：云端无同名且未绑定有效 cloudId 时补创建云端文件夹，否则按名称绑定
            localFolders.forEach { localFolder ->
                val localCloudId = localFolder.cloudId
                // This pass reads the snapshot taken before the first pass, so cloudIds and names
                // changed there are not seen; a folder bound by name above is bound again here to
                // the same id.
                val cloudMatchedByName = cloudFolderByName[localFolder.folderName.trim()]
                // A cloud folder is requested only when no listed folder has the same trimmed name
                // and the local cloudId is absent or not in the list.
                if (cloudMatchedByName == null) {
                    if (localCloudId == null || !cloudFolderIds.contains(localCloudId)) {
                        // Each creation has its own try, so a failure is logged and the loop
                        // continues; the sync as a whole still returns success.
                        try {
                            val addResponse = ApiManager.api.addCloudFolder(
                                CloudFolderReq(
                                    foldName = localFolder.folderName,
                                    userId = userId
                                )
                            )
                            // A success without a folder body leaves the local row unbound, and a
                            // later sync requests it again.
                            if (addResponse.isOk()) {
                                val newCloudFolder = addResponse.responseData
                                if (newCloudFolder != null) {
                                    db.folderDao().updateCloudInfo(
                                        localFolder.id,
                                        newCloudFolder.id,
                                        System.currentTimeMillis()
                                    )
                                    LogUtils.d(TAG, "补创建云端文件夹成功: ${localFolder.folderName}, cloudId=${newCloudFolder.id}")
                                }
                            } else {
                                LogUtils.e(TAG, "补创建云端文件夹失败: ${localFolder.folderName}, ${addResponse.responseMsg}")
                            }
                        } catch (e: Exception) {
                            LogUtils.e(TAG, "补创建云端文件夹异常: ${localFolder.folderName}, ${e.message}")
                        }
                    }
                } else if (localCloudId == null || !cloudFolderIds.contains(localCloudId)) {
                    // A cloud folder with the same trimmed name wins over a stored cloudId that
                    // is absent from the fetched list.
                    db.folderDao().updateCloudInfo(
                        localFolder.id,
                        cloudMatchedByName.id,
                        System.currentTimeMillis()
                    )
                }
            }
            
            LogUtils.d(TAG, "文件夹同步完成")
            // Success covers a completed reconciliation even if some cloud creations in the second
            // pass failed.
            Result.success(Unit)
        } catch (e: Exception) {
            LogUtils.e(TAG, "同步文件夹异常: ${e.message}")
            Result.failure(e)
        }
    }
}

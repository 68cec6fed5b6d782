/*
 * Keeps a local Room cache of the user's cloud audio files in step with the server, and moves
 * single recordings between the device and cloud object storage. List pages go from the API
 * through shouldShowCloudAudio and toCacheEntity into the cache table. mergeLocalAndCloud then
 * matches each cached entry against local BleFileEntity rows, writes the cloud state back onto
 * those rows and returns one list sorted newest first. Upload has two steps: the object is stored
 * first and the row is marked "pending_record" with an "oss:"-prefixed key, and only a successful
 * addCloudOssFileInfo turns it "uploaded". Downloads stream into app external storage and then
 * upsert the local row by file name.
 */
package com.bridebex.aicard.sync

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.CloudFileInfoResp
import com.bridebex.aicard.entity.CloudFwRecord
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.room.CloudFileCacheEntity
import com.bridebex.aicard.utils.AudioDurationExtractor
import com.bridebex.aicard.utils.PreferencesUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request

object CloudFileSyncManager {
    private const val TAG = "CloudFileSyncManager"
    /**
     * Sent as the page size on every list request; the hasMore flag compares the server's page
     * count with the requested page number.
     */
    private const val PAGE_SIZE = 20
    // Marks a file already stored in OSS whose cloud file record has not been created yet.
    private const val OSS_PENDING_PREFIX = "oss:"
    /**
     * Used only to serialise the upload request body for logging.
     */
    private val gson = Gson()

    suspend fun syncCloudFiles(
        reset: Boolean = true,
        pageNo: Int = 1,
        foldId: Long? = null
    ): Result<Pair<Int, Boolean>> {
        // With no usable user ID this returns success with hasMore false and leaves the cache
        // untouched, so a paging loop stops quietly instead of reporting an error.
        val userId = getUserId() ?: return Result.success(pageNo to false)
        return try {
            val response = ApiManager.api.getCloudFileList(userId, pageNo, PAGE_SIZE, foldId)
            if (!response.isOk) {
                return Result.failure(Exception(response.responseMsg.ifBlank { "CLOUD_FILE_LIST_FAILED" }))
            }

            val data = response.responseData
            // Entries with a hidden or expired source path, and entries without an id, are dropped
            // before saving, so the logged count is the number of kept records, not the server's
            // count.
            val records = data?.records.orEmpty()
                .filter { shouldShowCloudAudio(it.fwRecord?.audioSourcePath) }
                .mapNotNull { it.toCacheEntity(userId) }
            val dao = AICardDatabase.getInstance().cloudFileCacheDao()

            // The clear runs only after a successful response, so a failed request keeps the old
            // cache. The first page with reset replaces everything, and later pages with reset
            // false append.
            if (reset) dao.clearAll()
            if (records.isNotEmpty()) {
                dao.insertAll(records)
            }

            val pages = data?.pages ?: 0
            // With pages=3, pageNo=2 gives true and pageNo=3 gives false. A missing page count
            // becomes 0, which always gives false.
            val hasMore = pages > pageNo
            LogUtils.d(TAG, "syncCloudFiles page=$pageNo reset=$reset count=${records.size} hasMore=$hasMore")
            Result.success(pageNo to hasMore)
        } catch (e: Exception) {
            LogUtils.e(TAG, "syncCloudFiles error: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun getCachedCloudFiles(): List<CloudFileCacheEntity> {
        return AICardDatabase.getInstance().cloudFileCacheDao().getAll()
    }

    suspend fun uploadLocalFile(bean: AudioFileBean): Result<Unit> {
        getUserId() ?: return Result.failure(Exception("USER_NOT_LOGGED_IN"))
        val db = AICardDatabase.getInstance()
        val entity = db.bleDao().getByOriginalName(bean.displayName)
            ?: return Result.failure(Exception("LOCAL_FILE_NOT_FOUND"))
        // A row counts as uploaded only when the status is "uploaded" and a record id is present.
        // A status of "uploaded" without an id falls through and uploads again.
        if (entity.cloudUploadStatus == "uploaded" && !entity.cloudFileInfoId.isNullOrBlank()) {
            return Result.failure(Exception("ALREADY_UPLOADED"))
        }
        // Resume path: the object is already stored, so only the record call is retried and
        // nothing is uploaded again. The public URL is rebuilt from the object key.
        if (entity.cloudUploadStatus == "pending_record" &&
            entity.cloudUploadId?.startsWith(OSS_PENDING_PREFIX) == true
        ) {
            val objectKey = entity.cloudUploadId!!.removePrefix(OSS_PENDING_PREFIX)
            LogUtils.d(TAG, "uploadLocalFile retry add OSS fileinfo only: ${entity.originalName}")
            val file = File(entity.filePath ?: "")
            val durationSeconds = localUploadDurationSeconds(entity, file)
            val audioSize = file.takeIf { it.exists() }?.length()
                ?: entity.extraFiledThree?.toLongOrNull()
                ?: 0L
            return addCloudOssFileInfo(
                entity = entity,
                objectKey = objectKey,
                publicUrl = "https://storage.example/$objectKey",
                audioSize = audioSize,
                audioDurationSeconds = durationSeconds
            )
        }

        val file = File(entity.filePath ?: "")
        if (!file.exists()) return Result.failure(Exception("FILE_NOT_FOUND"))
        val durationSeconds = localUploadDurationSeconds(entity, file)

        val uploaded = CloudOssUploadManager.upload(bean, file)
        // The return inside the inline onFailure lambda leaves uploadLocalFile itself. The failed
        // state clears both ids, and getOrThrow below runs only on success.
        uploaded.onFailure {
            db.bleDao().updateCloudState(entity.id, null, null, "failed", System.currentTimeMillis())
            return Result.failure(it)
        }

        val result = uploaded.getOrThrow()
        // The pending state is persisted before the record call, so a crash or a failed call
        // leaves a row that the resume branch above can finish without uploading again.
        db.bleDao().updateCloudState(
            entity.id,
            OSS_PENDING_PREFIX + result.objectKey,
            entity.cloudFileInfoId,
            "pending_record",
            System.currentTimeMillis()
        )

        // The copy carries the same pending values just written to the database, so
        // addCloudOssFileInfo works from the current state.
        return addCloudOssFileInfo(
            entity = entity.copy(
                cloudUploadId = OSS_PENDING_PREFIX + result.objectKey,
                cloudUploadStatus = "pending_record"
            ),
            objectKey = result.objectKey,
            publicUrl = result.publicUrl,
            audioSize = result.fileSize,
            audioDurationSeconds = durationSeconds
        )
    }

    suspend fun cancelCloudSync(bean: AudioFileBean): Result<Unit> {
        val db = AICardDatabase.getInstance()
        val entity = db.bleDao().getByOriginalName(bean.displayName)
            ?: return Result.failure(Exception("LOCAL_FILE_NOT_FOUND"))

        val cloudFileInfoId = entity.cloudFileInfoId
        if (cloudFileInfoId.isNullOrBlank()) {
            // The file reached storage but never got a record. Failure to delete the object is
            // only logged, and the local cache and row state are cleared in any case.
            if (entity.cloudUploadStatus == "pending_record" &&
                entity.cloudUploadId?.startsWith(OSS_PENDING_PREFIX) == true
            ) {
                val objectKey = entity.cloudUploadId!!.removePrefix(OSS_PENDING_PREFIX)
                CloudOssUploadManager.deleteObject(objectKey).onFailure {
                    LogUtils.e(TAG, "cancelCloudSync delete pending OSS object failed: objectKey=$objectKey error=${it.message}")
                }
                db.cloudFileCacheDao().deleteByCloudUploadId(entity.cloudUploadId!!)
                db.bleDao().clearCloudState(entity.id)
                return Result.success(Unit)
            }
            return Result.failure(Exception("NOT_UPLOADED"))
        }

        // Without a record id there is nothing to delete on the server. With one, local state is
        // cleared only after the server confirms the deletion.
        val response = ApiManager.api.deleteCloudFileInfo(cloudFileInfoId.toLong())
        if (!response.isOk) {
            return Result.failure(Exception(response.responseMsg.ifBlank { "CANCEL_CLOUD_FAILED" }))
        }

        db.cloudFileCacheDao().deleteByCloudFileInfoId(cloudFileInfoId)
        db.bleDao().clearCloudState(entity.id)
        return Result.success(Unit)
    }

    suspend fun downloadCloudFile(
        context: Context,
        bean: AudioFileBean,
        onProgress: ((Int) -> Unit)? = null
    ): Result<File> {
        val sourcePath = bean.cloudAudioSourcePath.orEmpty()
        // Expired or blank source paths are rejected before any network work.
        if (!shouldShowCloudAudio(sourcePath)) return Result.failure(Exception("CLOUD_FILE_EXPIRED"))
        val url = cloudDownloadUrl(sourcePath)
        if (url.isBlank()) return Result.failure(Exception("INVALID_URL"))

        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        try {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return Result.failure(Exception("DOWNLOAD_${response.code}"))
            val body = response.body ?: return Result.failure(Exception("EMPTY_BODY"))
            // contentLength is -1 when the length is unknown, and no progress is reported in that
            // case.
            val totalBytes = body.contentLength()
            val baseDir = context.getExternalFilesDir(null) ?: return Result.failure(Exception("NO_DIR"))
            // The target is named after the last path segment without its query, falling back to
            // displayName. FileOutputStream overwrites any existing file of that name.
            val fileName = physicalFileNameFromPath(sourcePath).ifBlank { bean.displayName }
            val targetFile = File(baseDir, fileName)

            try {
            body.byteStream().use { input ->
                FileOutputStream(targetFile).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var downloaded = 0L
                    var read: Int
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                        downloaded += read
                        if (totalBytes > 0) {
                            // Invoked after every 8 KiB chunk on the calling coroutine's thread.
                            // For example, 4096 of 8192 bytes reports 50.
                            onProgress?.invoke(((downloaded * 100) / totalBytes).toInt())
                        }
                    }
                }
            }
            } catch (e: IOException) {
                // The partial file is removed so that a truncated file is never kept or recorded.
                // The rethrow reaches the outer catch, which turns it into a failure Result.
                targetFile.delete()
                throw e
            }

            // The database row is written only after the whole body is on disk.
            persistDownloadedCloudFile(targetFile, bean)
            return Result.success(targetFile)
        }
        } catch (e: IOException) {
            LogUtils.e(TAG, "downloadCloudFile error: ${e.message}")
            return Result.failure(e)
        }
    }

    /**
     * The loop below also mutates the cloud fields of the passed-in beans in place. Local beans
     * are paired with rows by displayName equal to originalName.
     */
    suspend fun mergeLocalAndCloud(localFiles: List<AudioFileBean>): List<AudioFileBean> {
        val db = AICardDatabase.getInstance()
        val localEntities = db.bleDao().getAll()
        db.folderDao().getAllFolders()

        val localBeans = localFiles.map { local ->
            val entity = localEntities.firstOrNull { it.originalName == local.displayName }
            if (entity != null) {
                local.cloudUploadId = entity.cloudUploadId
                local.cloudFileInfoId = entity.cloudFileInfoId
                local.cloudUploadStatus = entity.cloudUploadStatus
                // A row in "pending_record" or "failed" is shown as not uploaded.
                local.isUploadedToCloud = entity.cloudUploadStatus == "uploaded"
            }
            local
        }.toMutableList()

        val cloudBeans = getCachedCloudFiles().mapNotNull { it.toAudioBean() }
        // A cached cloud entry that matches a local row updates that row to "uploaded" only when
        // the ids or status differ, which avoids redundant writes. An entry with no match is added
        // as a cloud-only bean. When several rows match, the first one wins.
        cloudBeans.forEach { cloud ->
            val localEntity = localEntities.firstOrNull { matchesLocalWithCloud(it, cloud) }
            if (localEntity != null) {
                if (localEntity.cloudFileInfoId != cloud.cloudFileInfoId ||
                    localEntity.cloudUploadId != cloud.cloudUploadId ||
                    localEntity.cloudUploadStatus != "uploaded"
                ) {
                    db.bleDao().updateCloudState(
                        localEntity.id,
                        cloud.cloudUploadId,
                        cloud.cloudFileInfoId,
                        "uploaded",
                        System.currentTimeMillis()
                    )
                }
                // If the matched row has no bean in localFiles, the cloud entry is neither merged
                // nor added.
                val index = localBeans.indexOfFirst { it.displayName == localEntity.originalName }
                if (index >= 0) {
                    localBeans[index] = mergeLocalBeanWithCloudBean(localBeans[index], cloud)
                }
            } else {
                localBeans.add(cloud)
            }
        }

        // Beans whose updateTime cannot be parsed sort as 0, so they appear last.
        return localBeans.sortedByDescending { parseDateTime(it.updateTime) ?: 0L }
    }

    /**
     * Local duration and transcripts win unless they are blank or null, cloud values win for every
     * cloud field, and the result is always flagged as uploaded.
     */
    private fun mergeLocalBeanWithCloudBean(local: AudioFileBean, cloud: AudioFileBean): AudioFileBean {
        return local.copy(
            duration = local.duration.takeIf { !it.isNullOrBlank() } ?: cloud.duration,
            transcripts = local.transcripts ?: cloud.transcripts,
            cloudUploadId = cloud.cloudUploadId ?: local.cloudUploadId,
            cloudFileInfoId = cloud.cloudFileInfoId ?: local.cloudFileInfoId,
            cloudUploadStatus = cloud.cloudUploadStatus ?: local.cloudUploadStatus,
            cloudAudioSourcePath = cloud.cloudAudioSourcePath ?: local.cloudAudioSourcePath,
            cloudAudioSize = cloud.cloudAudioSize ?: local.cloudAudioSize,
            cloudAudioDuration = cloud.cloudAudioDuration ?: local.cloudAudioDuration,
            isUploadedToCloud = true
        )
    }

    /**
     * Turns extraFiledThree into whole seconds. Text with a colon is read as a clock duration, so
     * "01:02:03" gives 3723000 ms and then 3723. Plain numbers are read as milliseconds, so
     * "90500" gives 90. A blank value is measured from the file. Any non-positive result becomes
     * null.
     */
    private suspend fun localUploadDurationSeconds(
        entity: BleFileEntity,
        file: File
    ): Long? {
        val localDuration = entity.extraFiledThree?.trim().orEmpty()
        val durationMs = when {
            localDuration.isNotBlank() && localDuration.contains(":") -> {
                durationTextToSeconds(localDuration)?.times(1000L) ?: 0L
            }
            localDuration.isNotBlank() -> localDuration.toLongOrNull() ?: 0L
            else -> AudioDurationExtractor.extractDurationInMillis(file.absolutePath)
        }
        if (durationMs <= 0L) return null
        return durationMs / 1000L
    }

    /**
     * Non-numeric parts are dropped before counting, so "05:30" gives 330, "a:30" gives 30, and
     * four or more parts give null.
     */
    private fun durationTextToSeconds(value: String): Long? {
        val parts = value.split(":").mapNotNull { it.toLongOrNull() }
        return when (parts.size) {
            1 -> parts[0]
            2 -> parts[0] * 60 + parts[1]
            3 -> parts[0] * 3600 + parts[1] * 60 + parts[2]
            else -> null
        }
    }

    /**
     * Returns 0 for files with no cloud folder. A local folder without a cloudId triggers one
     * folder sync and a re-read; if the sync fails or still yields no id, 0 is used.
     */
    private suspend fun resolveCloudFolderId(
        entity: BleFileEntity,
        db: AICardDatabase
    ): Long {
        if (entity.folderId <= 0L) return 0L
        val folder = db.folderDao().getById(entity.folderId) ?: return 0L
        val existing = folder.cloudId
        if (existing != null && existing > 0L) return existing

        runCatching { FolderSyncManager.syncFromCloud() }
            .onFailure { LogUtils.e(TAG, "resolveCloudFolderId sync failed: ${it.message}") }

        val refreshed = db.folderDao().getById(entity.folderId)
        return refreshed?.cloudId?.takeIf { it > 0L } ?: 0L
    }

    private suspend fun addCloudOssFileInfo(
        entity: BleFileEntity,
        objectKey: String,
        publicUrl: String,
        audioSize: Long,
        audioDurationSeconds: Long?
    ): Result<Unit> {
        val userId = getUserId() ?: return Result.failure(Exception("USER_NOT_LOGGED_IN"))
        val db = AICardDatabase.getInstance()
        val cloudFolderId = resolveCloudFolderId(entity, db)
        // The file name is cut to 240 characters, and the transcript comes from extraFiledTwo.
        val body = mutableMapOf(
            "fileName" to entity.fileName.take(240),
            "fileConent" to (entity.extraFiledTwo.orEmpty()),
            "foldId" to cloudFolderId,
            "userId" to userId,
            "fileFrom" to 1,
            "ossObjectKey" to objectKey,
            "audioSize" to audioSize
        )
        // The audioDuration key is left out entirely unless the duration is positive.
        if ((audioDurationSeconds ?: 0L) > 0L) {
            body["audioDuration"] = audioDurationSeconds!!
        }
        LogUtils.d(
            TAG,
            "addCloudOssFileInfo request body=${gson.toJson(body)} " +
                "localFolderId=${entity.folderId} cloudFolderId=$cloudFolderId"
        )
        val response = ApiManager.api.addCloudOssFileInfo(HttpManager.getBody(body))

        val data = response.responseData
        // On failure the row stays "pending_record" with the prefixed key so that a retry takes
        // the resume path. This write also nulls the record id.
        if (!response.isOk || data?.id == null) {
            db.bleDao().updateCloudState(entity.id, OSS_PENDING_PREFIX + objectKey, null, "pending_record", System.currentTimeMillis())
            return Result.failure(Exception(response.responseMsg.ifBlank { "ADD_FILE_INFO_FAILED" }))
        }

        // The stored upload id becomes the server's fwFileId, or else the bare object key without
        // the "oss:" prefix. The cache row is inserted right away so the next merge sees the file
        // before any list sync.
        val cloudUploadId = data.fwFileId?.toString() ?: objectKey
        db.bleDao().updateCloudState(entity.id, cloudUploadId, data.id.toString(), "uploaded", System.currentTimeMillis())
        db.cloudFileCacheDao().insert(
            CloudFileCacheEntity(
                cloudFileInfoId = data.id.toString(),
                cloudUploadId = cloudUploadId,
                fileName = data.fileName.orEmpty(),
                cloudTextContent = data.fileConent,
                cloudFolderId = (data.foldId ?: 0L).toString(),
                cloudAudioDuration = cloudDurationRaw(data.fwRecord),
                cloudAudioSize = data.fwRecord?.audioSize?.toString(),
                cloudAudioSourcePath = data.fwRecord?.audioSourcePath,
                createTime = data.createTime,
                changeTime = data.updateTime,
                fileFrom = data.fileFrom?.toString(),
                userId = data.userId?.toString(),
                syncTime = System.currentTimeMillis()
            )
        )
        return Result.success(Unit)
    }

    /**
     * Upserts by originalName equal to the downloaded file name, and the copy keeps the existing
     * row's id. folderId defaults to -2, the same value mapLocalFolderId uses for unmapped
     * folders. The duration is stored as a millisecond string, which localUploadDurationSeconds
     * reads back as milliseconds.
     */
    private suspend fun persistDownloadedCloudFile(targetFile: File, bean: AudioFileBean) {
        val db = AICardDatabase.getInstance()
        val dao = db.bleDao()
        val existing = dao.getByOriginalName(targetFile.name)
        val folderId = bean.folderId ?: -2L
        val displayName = bean.name.ifBlank { targetFile.name }
        val duration = cloudDurationMillisString(bean.cloudAudioDuration)
        val updated = existing?.copy(
            folderId = folderId,
            fileName = displayName,
            upDateTime = bean.updateTime,
            filePath = targetFile.absolutePath,
            hasDown = true,
            extraFiledTwo = bean.transcripts,
            extraFiledThree = duration,
            cloudUploadId = bean.cloudUploadId,
            cloudFileInfoId = bean.cloudFileInfoId,
            cloudUploadStatus = bean.cloudUploadStatus ?: "uploaded",
            cloudUploadTime = System.currentTimeMillis()
        ) ?: BleFileEntity(
            folderId = folderId,
            fileName = displayName,
            originalName = targetFile.name,
            upDateTime = bean.updateTime,
            createTime = bean.createTime,
            filePath = targetFile.absolutePath,
            fileType = bean.typeName,
            hasDown = true,
            extraFiledTwo = bean.transcripts,
            extraFiledThree = duration,
            cloudUploadId = bean.cloudUploadId,
            cloudFileInfoId = bean.cloudFileInfoId,
            cloudUploadStatus = bean.cloudUploadStatus ?: "uploaded",
            cloudUploadTime = System.currentTimeMillis()
        )
        db.bleDao().insert(updated)
    }

    /**
     * Returns null when the record has no id. The owner falls back to the requesting user when the
     * record has no userId.
     */
    private fun CloudFileInfoResp.toCacheEntity(userId: Long): CloudFileCacheEntity? {
        val id = id?.toString() ?: return null
        return CloudFileCacheEntity(
            cloudFileInfoId = id,
            cloudUploadId = fwFileId?.toString(),
            fileName = fileName.orEmpty(),
            cloudTextContent = fileConent,
            cloudFolderId = (foldId ?: 0L).toString(),
            cloudAudioDuration = cloudDurationRaw(fwRecord),
            cloudAudioSize = fwRecord?.audioSize?.toString(),
            cloudAudioSourcePath = fwRecord?.audioSourcePath,
            createTime = createTime,
            changeTime = updateTime,
            fileFrom = fileFrom?.toString(),
            userId = this.userId?.toString() ?: userId.toString(),
            syncTime = System.currentTimeMillis()
        )
    }

    /**
     * Prefers audioDuration over duration and ignores non-positive values in both. A record
     * without either gives null.
     */
    private fun cloudDurationRaw(record: CloudFwRecord?): String? {
        val durationSeconds = record?.audioDuration?.takeIf { it > 0 }
            ?: record?.duration?.takeIf { it > 0 }
        return durationSeconds?.toString()
    }

    /**
     * displayName comes from the physical file name so it can equal a local originalName.
     * createTime falls back to changeTime and then to "", and updateTime falls back to the
     * resolved createTime.
     */
    private suspend fun CloudFileCacheEntity.toAudioBean(): AudioFileBean? {
        val folderId = mapLocalFolderId(cloudFolderId)
        val folderName = mapLocalFolderName(cloudFolderId)
        val originalName = physicalFileNameFromPath(cloudAudioSourcePath).ifBlank { fileName }
        val resolvedCreateTime = createTime ?: changeTime.orEmpty()
        val updateTime = changeTime ?: resolvedCreateTime
        return AudioFileBean(
            name = fileName,
            displayName = originalName,
            path = "",
            createTime = resolvedCreateTime,
            updateTime = updateTime,
            folderId = folderId,
            folderName = folderName,
            duration = formatDurationSeconds(cloudAudioDuration),
            hasDown = false,
            typeName = 1,
            isUploadedToCloud = true,
            cloudUploadId = cloudUploadId,
            cloudFileInfoId = cloudFileInfoId,
            cloudUploadStatus = "uploaded",
            cloudAudioSourcePath = cloudAudioSourcePath,
            cloudAudioSize = cloudAudioSize,
            cloudAudioDuration = cloudAudioDuration,
            transcripts = cloudTextContent,
            isCloudOnly = true
        )
    }

    /**
     * A missing, unparseable or 0 cloud folder id, or one with no matching local folder, maps to
     * -2.
     */
    private suspend fun mapLocalFolderId(cloudFolderId: String?): Long {
        val remoteId = cloudFolderId?.toLongOrNull() ?: return -2L
        if (remoteId == 0L) return -2L
        return AICardDatabase.getInstance().folderDao().getByCloudId(remoteId)?.id ?: -2L
    }

    private suspend fun mapLocalFolderName(cloudFolderId: String?): String? {
        val remoteId = cloudFolderId?.toLongOrNull() ?: return null
        if (remoteId == 0L) return null
        return AICardDatabase.getInstance().folderDao().getByCloudId(remoteId)?.folderName
    }

    /**
     * Tries the record id, then the upload id, then the same physical name with equal positive
     * sizes. The -1 and -2 defaults keep two missing sizes from ever counting as equal.
     */
    private fun matchesLocalWithCloud(local: BleFileEntity, cloud: AudioFileBean): Boolean {
        if (!local.cloudFileInfoId.isNullOrBlank() && local.cloudFileInfoId == cloud.cloudFileInfoId) return true
        if (!local.cloudUploadId.isNullOrBlank() && local.cloudUploadId == cloud.cloudUploadId) return true
        val localFile = local.filePath?.takeIf { it.isNotBlank() }?.let(::File)?.takeIf(File::exists)
        val localSize = localFile?.length() ?: -1L
        val cloudSize = cloud.cloudAudioSize?.toLongOrNull() ?: -2L
        return physicalFileNameFromPath(cloud.cloudAudioSourcePath) == local.originalName &&
            localSize > 0L &&
            cloudSize > 0L &&
            localSize == cloudSize
    }

    /**
     * A blank path is hidden. Paths containing /root/audio_cloud/ and paths outside /root/audio/
     * are always shown. A /root/audio/ path is hidden when its name has no parsable date.
     */
    fun shouldShowCloudAudio(audioSourcePath: String?): Boolean {
        val source = audioSourcePath.orEmpty().trim()
        if (source.isBlank()) return false
        if (source.contains("/root/audio_cloud/")) return true
        if (!source.contains("/root/audio/")) return true
        // Files under /root/audio/ are only shown for 30 days after the date in their name.
        val fileDate = extractDateFromAudioPath(source) ?: return false
        // The cutoff is exactly 30 days before the current moment, so a file dated 31 days ago is
        // hidden and one dated 29 days ago is shown.
        val cutoff = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -30)
        }.time
        return !fileDate.before(cutoff)
    }

    /**
     * Returns "" for blank or hidden paths, which downloadCloudFile reports as INVALID_URL. Full
     * http(s) URLs pass through unchanged, and "android/audio_cloud/" keys go to the storage host.
     * A leading "/root" is stripped before the media host base is added, so "/root/audio/x.mp3"
     * gets "/audio/x.mp3" appended.
     */
    fun cloudDownloadUrl(audioSourcePath: String?): String {
        val source = audioSourcePath.orEmpty().trim()
        if (source.isBlank() || !shouldShowCloudAudio(source)) return ""
        return when {
            source.startsWith("http://") || source.startsWith("https://") -> source
            source.startsWith("android/audio_cloud/") ->
                "https://storage.example/$source"
            source.startsWith("/root") -> {
                val relativePath = source.removePrefix("/root")
                "https://media.example:9001$relativePath"
            }
            else -> "https://media.example:9001$source"
        }
    }

    /**
     * "a/b/c.mp3?sig=1" gives "c.mp3". A path with no slash, such as "c.mp3", gives "" because of
     * the explicit missing-delimiter value.
     */
    fun physicalFileNameFromPath(path: String?): String {
        val source = path.orEmpty().trim()
        if (source.isBlank()) return ""
        return source.substringBefore('?').substringAfterLast('/', "")
    }

    private fun extractDateFromAudioPath(path: String): Date? {
        // Expects exactly 14 digits right after an /audio/ or /audio_cloud/ segment and followed
        // by a hyphen. They are parsed in the device's default time zone.
        val regex = Regex("/(audio|audio_cloud)/(\\d{14})-")
        val match = regex.find(path) ?: return null
        val signature = match.groupValues.getOrNull(2).orEmpty()
        if (signature.length != 14) return null
        return try {
            SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(signature)
        } catch (_: Throwable) {
            null
        }
    }

    private fun formatDurationSeconds(raw: String?): String? {
        val seconds = cloudDurationSeconds(raw) ?: return null
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        // Converts to zero-padded h:m:s, so "3723" gives "01:02:03" and "90" gives "00:01:30".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs)
    }

    private fun cloudDurationMillisString(raw: String?): String? {
        val seconds = cloudDurationSeconds(raw) ?: return null
        return (seconds * 1000L).toString()
    }

    private fun cloudDurationSeconds(raw: String?): Long? {
        val value = raw?.trim().orEmpty()
        if (value.isBlank()) return null
        // Accepts "h:m:s" and "m:s". Any other colon form falls through to toLongOrNull, which
        // fails and gives null. Plain numbers count only when positive.
        if (value.contains(":")) {
            val parts = value.split(":").mapNotNull { it.toLongOrNull() }
            if (parts.size == 3) return parts[0] * 3600 + parts[1] * 60 + parts[2]
            if (parts.size == 2) return parts[0] * 60 + parts[1]
        }
        return value.toLongOrNull()?.takeIf { it > 0 }
    }

    private fun parseDateTime(value: String): Long? {
        if (value.isBlank()) return null
        // The patterns are tried in order, and the first one that parses wins.
        return listOf("yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss").firstNotNullOfOrNull { pattern ->
            try {
                SimpleDateFormat(pattern, Locale.getDefault()).parse(value)?.time
            } catch (_: Throwable) {
                null
            }
        }
    }

    private fun getUserId(): Long? {
        // Yields null when the stored ID is missing or not numeric, and the callers above treat
        // that as logged out.
        return PreferencesUtils.getInstance().getUserID()?.toLongOrNull()
    }
}

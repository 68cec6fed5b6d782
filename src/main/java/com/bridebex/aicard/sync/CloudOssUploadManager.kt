/*
 * Uploads local audio files to an OSS bucket and deletes objects from it, using the Alibaba OSS
 * Android SDK. upload checks the file, builds a fresh object key and hands it to uploadWithRetry.
 * uploadWithRetry calls uploadOnce repeatedly, and uploadOnce wraps the SDK's callback-based
 * resumable upload in a coroutine. Failures are turned into exceptions whose message text
 * shouldRetry inspects to decide whether to try again. One lazily built client and one record
 * directory are shared by all calls.
 */
package com.bridebex.aicard.sync

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.room.OSSConfig
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object CloudOssUploadManager {

    /**
     * Returned on success: the stored key, a public URL built from that key, and the local file's
     * byte length.
     */
    data class UploadResult(
        val objectKey: String,
        val publicUrl: String,
        val fileSize: Long
    )

    private val config = OSSConfig()

    /**
     * Built on first use by upload or deleteObject. Timeouts are in milliseconds (30 s connect, 60
     * s socket), and the SDK itself retries a request up to 3 times.
     */
    private val ossClient: OSS by lazy {
        val credentialProvider = OSSPlainTextAKSKCredentialProvider(
            config.accessKeyId,
            config.accessKeySecret
        )
        val conf = ClientConfiguration()
        conf.connectionTimeout = 30 * 1000
        conf.socketTimeout = 60 * 1000
        conf.maxConcurrentRequest = 4
        conf.maxConcurrentRequestsPerHost = 4
        conf.maxErrorRetry = 3
        conf.isHttpDnsEnable = false
        OSSClient(MyApplication.CONTEXT, config.endpoint, credentialProvider, conf)
    }

    private const val THREAD_COUNT = 3
    /**
     * 512 KiB parts (524288 bytes). With THREAD_COUNT, up to 3 parts upload at once.
     */
    private const val PART_SIZE = 512 * 1024L
    /**
     * Counts extra attempts, so one upload makes at most 3 tries in total (attempt 0, 1 and 2).
     */
    private const val MAX_RETRY_COUNT = 2

    /**
     * The SDK stores resumable-upload checkpoints here. Because it sits under cacheDir, the system
     * may clear it.
     */
    private val recordDirectory: File by lazy {
        File(
            MyApplication.CONTEXT.cacheDir,
            "oss_upload_records/cloud"
        ).apply { if (!exists()) mkdirs() }
    }

    suspend fun upload(
        fileBean: AudioFileBean,
        file: File,
        onProgress: ((Int) -> Unit)? = null
    ): Result<UploadResult> {
        if (!file.exists() || !file.canRead()) {
            return Result.failure(Exception("FILE_NOT_FOUND"))
        }

        // The key is generated once and reused by every retry, so all attempts write to the same
        // object.
        val objectKey = generateObjectName(fileBean, file)
        return uploadWithRetry(objectKey, file, onProgress)
    }

    suspend fun deleteObject(objectKey: String): Result<Unit> {
        // Accepts bare keys, values with the "oss:" prefix, or full public URLs, so callers can
        // pass back either field of UploadResult.
        val normalizedKey = normalizeObjectKey(objectKey)
        if (normalizedKey.isBlank()) {
            return Result.failure(Exception("INVALID_OSS_OBJECT_KEY"))
        }
        // Calls the SDK's synchronous delete on the caller's thread. Any exception becomes a
        // failed Result instead of being thrown.
        return try {
            ossClient.deleteObject(DeleteObjectRequest("chimenote-beijing", normalizedKey))
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private suspend fun uploadWithRetry(
        objectKey: String,
        file: File,
        onProgress: ((Int) -> Unit)?,
        attempt: Int = 0
    ): Result<UploadResult> {
        val result = uploadOnce(objectKey, file, onProgress)
        if (result.isSuccess) return result

        val error = result.exceptionOrNull()
        // Example: a 503 on attempt 0 retries as attempt 1, then as attempt 2, and the third
        // failure is returned. A 404 or a null error is returned at once.
        val shouldRetry = attempt < MAX_RETRY_COUNT && shouldRetry(error)
        return if (shouldRetry) {
            uploadWithRetry(objectKey, file, onProgress, attempt + 1)
        } else {
            result
        }
    }

    /**
     * Each SDK callback resumes the continuation exactly once, which turns the callback result
     * into this function's return value.
     */
    private suspend fun uploadOnce(
        objectKey: String,
        file: File,
        onProgress: ((Int) -> Unit)?
    ): Result<UploadResult> = suspendCoroutine { continuation ->
        val request = ResumableUploadRequest("chimenote-beijing", objectKey, file.absolutePath).apply {
            recordDirectory = this@CloudOssUploadManager.recordDirectory.absolutePath
            partSize = PART_SIZE
            threadNum = THREAD_COUNT
            // Uploaded parts are kept when the upload is cancelled, so the record can later resume
            // it.
            setDeleteUploadOnCancelling(false)
            progressCallback = OSSProgressCallback<ResumableUploadRequest> { _, currentSize, totalSize ->
                if (totalSize > 0) {
                    // Example: 262144 of 1048576 bytes gives 25. This callback runs on an SDK
                    // thread, not the caller's.
                    val progress = ((currentSize * 100) / totalSize).toInt().coerceIn(0, 100)
                    onProgress?.invoke(progress)
                }
            }
        }

        ossClient.asyncResumableUpload(
            request,
            object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                override fun onSuccess(
                    request: ResumableUploadRequest,
                    result: ResumableUploadResult
                ) {
                    val uploadResult = UploadResult(
                        objectKey = request.objectKey,
                        publicUrl = "https://oss-bucket.example/${request.objectKey}",
                        fileSize = file.length()
                    )
                    continuation.resume(Result.success(uploadResult))
                }

                override fun onFailure(
                    request: ResumableUploadRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    continuation.resume(Result.failure(buildUploadException(clientException, serviceException)))
                }
            }
        )
    }

    private fun generateObjectName(fileBean: AudioFileBean, file: File): String {
        // "a.m4a" gives ".m4a". "noext" and "a." give an empty extension.
        val extension = file.name
            .substringAfterLast('.', "")
            .takeIf { it.isNotBlank() }
            ?.let { ".$it" }
            .orEmpty()
        val timestamp = System.currentTimeMillis()
        val randomNum = UUID.randomUUID().toString().substring(0, 8)
        // The timestamp plus 8 UUID characters keeps keys distinct across calls, for example
        // "android/audio_cloud/<millis>_<8 chars>.m4a".
        return "android/audio_cloud/${timestamp}_${randomNum}$extension"
    }

    private fun normalizeObjectKey(value: String): String {
        val trimmedValue = value.trim()
        // Example: "oss:/android/a.m4a?x=1" loses its prefix, query and leading slash and becomes
        // "android/a.m4a".
        val withoutScheme = trimmedValue.removePrefix("oss:")
        val withoutQuery = withoutScheme.substringBefore('?')
        val withoutEndpoint = withoutQuery
            .removePrefix("https://oss-bucket.example/")
            .removePrefix("/")
        return withoutEndpoint
    }

    private fun shouldRetry(error: Throwable?): Boolean {
        // A null error or null message gives "", so nothing matches and no retry happens.
        val message = error?.message?.orEmpty().orEmpty()
        return message.contains("客户端异常") ||
                message.contains("code=429") ||
                message.contains(Regex("code=5\\d\\d"))
    }

    /**
     * shouldRetry matches the client prefix and the "code=NNN" text built here, so changing these
     * messages changes which failures are retried.
     */
    fun buildUploadException(
        clientException: ClientException?,
        serviceException: ServiceException?
    ): Exception {
        return when {
            clientException != null ->
                Exception("客户端异常: ${clientException.message}", clientException)
            serviceException != null ->
                Exception(
                    "服务端异常: code=${serviceException.statusCode}, error=${serviceException.errorCode}, message=${serviceException.rawMessage}"
                )
            else -> Exception("UNKNOWN_OSS_UPLOAD_ERROR")
        }
    }
}

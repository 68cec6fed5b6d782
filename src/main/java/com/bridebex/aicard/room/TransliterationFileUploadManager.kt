/*
 * Uploads local audio files to an OSS bucket through the SDK's resumable multipart upload, and in
 * one variant also creates a transcription task and records it in Room. Both public upload methods
 * build an object key, pass it to startUploadWithRetry, and get back either the key on success or
 * an error string on failure. On a retryable failure, startUploadWithRetry builds a new request
 * and calls itself with the same object key, so the checkpoint in the record directory lets the
 * SDK skip parts already sent. The uploadTasks map holds the current SDK task for each upload id
 * until the upload ends; the upload callbacks and cancelUpload both use it.
 */
package com.bridebex.aicard.room

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.AliUpBean
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.Input
import com.bridebex.aicard.entity.Parameters
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * OSS上传管理器。
 *
 * 设计目标：
 * 1) 上传阶段只关注可靠写入 OSS。
 * 2) 对网络抖动类失败（超时、连接异常、OSS 5xx/429）自动重试。
 * 3) 使用 SDK 续传（断点上传）能力，重试时从已上传分片继续。
 */
class TransliterationFileUploadManager {

    companion object {
        @Volatile
        private var instance: TransliterationFileUploadManager? = null

        fun getInstance(): TransliterationFileUploadManager {
            return instance ?: synchronized(this) {
                instance ?: TransliterationFileUploadManager().also { instance = it }
            }
        }
    }

    /**
     * Keyed by the upload id returned to callers. Entries are written when an attempt starts and
     * removed from SDK callback threads and from cancelUpload, so the map must be concurrent.
     */
    private val uploadTasks = ConcurrentHashMap<String, OSSUploadTask>()
    private val config = OSSConfig()
    /**
     * Background scope used to create the transcription task after a successful upload. Its Job is
     * never cancelled in this class, so launched work outlives the caller.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())
    private val ossClient: OSS

    /**
     * 业务层重试（整次上传重新发起）最大次数。
     */
    private val maxBusinessRetryCount = 2

    /**
     * 续传上传记录目录。
     *
     * 说明：
     * - 该目录保存 checkpoint 文件，文件名与 objectKey 相关。
     * - 再次上传同一个 objectKey 时可以读取该 checkpoint 继续上传。
     */
    private val uploadRecordDirectory: File by lazy {
        // Created lazily under the app cache directory the first time a request is built.
        File(MyApplication.CONTEXT.cacheDir, "oss_upload_records/transliteration").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    /**
     * 续传分片大小：256KB。
     */
    private val resumablePartSize = 256 * 1024L

    /**
     * 续传并发线程数。
     */
    private val resumableThreadCount = 3

    /**
     * 上传任务：保存 OSS 异步任务
     */
    data class OSSUploadTask(
        val task: OSSAsyncTask<*>,
        val bucketName: String,
        val objectKey: String,
        val filePath: String
    )

    init {
        // 构造 OSS 客户端配置
        val credentialProvider = OSSPlainTextAKSKCredentialProvider(
            config.accessKeyId,
            config.accessKeySecret
        )

        val conf = ClientConfiguration().apply {
            connectionTimeout = 30 * 1000  // 连接超时 30 秒
            socketTimeout = 60 * 1000      // Socket 超时 60 秒
            maxConcurrentRequest = 4       // 最大并发请求数
            maxConcurrentRequestsPerHost = 4
            // These SDK retries run inside each attempt and stack under the business retries, so
            // one failing part may be retried several times before any onFailure reaches
            // startUploadWithRetry.
            maxErrorRetry = 3              // SDK 内部重试
            setHttpDnsEnable(false)
        }

        ossClient = OSSClient(
            MyApplication.CONTEXT,
            config.endpoint,
            credentialProvider,
            conf
        )
    }

    /**
     * 生成 OSS 对象名（文件路径）
     *
     * 格式：android/audio/{类型}/{日期}/{毫秒}_{随机8位}{文件名}
     */
    fun generateObjectName(fileBean: AudioFileBean): String {
        // A new SimpleDateFormat is made on each call, so concurrent uploads never share one
        // formatter instance. Locale.US keeps the digits ASCII.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US)
        val datePath = dateFormat.format(Date())
        val timestamp = System.currentTimeMillis()
        val random8 = UUID.randomUUID().toString().substring(0, 8)
        // The random part is the first eight characters of a UUID string, which are hex digits
        // before the first dash. The display name is appended with no separator, so "a.m4a" at
        // millis 1700000000000 gives "1700000000000_3f2a9c1ba.m4a".
        val objectName = "$timestamp" + "_" + random8 + fileBean.displayName
        val path = "android/audio/${fileBean.typeName}/$datePath/$objectName"
        return path
    }

    /**
     * 上传音频文件（附带转写任务创建）。
     */
    fun uploadFile(
        fileBean: AudioFileBean,
        onProgress: ((Int) -> Unit)? = null,
        onComplete: ((fileBean: AudioFileBean?) -> Unit)?
    ): String {
        val startUploadAt = System.currentTimeMillis()
        // The returned id is the handle for cancelUpload and is independent of the object key.
        val uploadId = generateUploadId()
        // elapsedMs is measured from before this call, so it covers every retry attempt, not only
        // the last one.
        startUploadWithRetry(
            uploadId = uploadId,
            objectKey = generateObjectName(fileBean),
            filePath = fileBean.path,
            onProgress = onProgress,
            onSuccess = { objectKey ->
                val elapsedMs = System.currentTimeMillis() - startUploadAt
                val fullOssPath = "https://example-bucket.oss.example/" + objectKey
                LogUtils.e("oss上传成功=======oss地址=======》》》" + fullOssPath)
                fileBean.ossPath = fullOssPath
                onComplete?.invoke(fileBean)
                // 上传成功后立即创建转写任务
                val parameters1: Parameters =
                    Parameters(listOf(0), fileBean.rolesSeparate)
                val hintLanguage = fileBean.language
                if (hintLanguage != null) {
                    parameters1.language_hints = listOf(hintLanguage)
                }
                val aliUpBean =
                    AliUpBean(
                        Input(listOf(fullOssPath)),
                        "fun-asr",
                        parameters1
                    )
                LogUtils.e(aliUpBean)
                coroutineScope.launch {
                    try {
                        val response = ApiManager.api.aliUpFirst(
                            "https://dashscope.aliyuncs.com/api/v1/services/audio/asr/transcription",
                            aliUpBean
                        )
                        if (response != null) {
                            val enqueueCompletedAt = System.currentTimeMillis()
                            // Only the primary subtag is stored: "en-US" becomes "en", a tag
                            // without a dash such as "zh" stays whole, and a null language ends up
                            // as "en".
                            val language = fileBean.language ?: "en-US"
                            var type = language
                            val index = type.indexOf("-")
                            if (index != -1) {
                                type = language.substring(0, index)
                            }
                            // The MD5 is computed from the local file here, so the file is read
                            // again after the upload finished.
                            val md5 = FileUtils.getFileMD5ToString(fileBean.path)
                            AICardDatabase.getInstance().uploadDao().insert(
                                UploadEntity(
                                    0L,
                                    md5,
                                    objectKey,
                                    fullOssPath,
                                    fileBean.displayName,
                                    System.currentTimeMillis(),
                                    response.output.task_id,
                                    type
                                )
                            )
                            // Runs only for a non-null response. It stores the upload duration
                            // alongside the moment the task request returned.
                            PaidTranscriptionDebugStore.save(
                                taskId = response.output.task_id,
                                requestId = response.request_id,
                                uploadDurationMs = elapsedMs,
                                taskSubmittedAtMs = enqueueCompletedAt
                            )
                        }
                        LogUtils.e(response)
                        LogUtils.e(
                            "后续操作完成：调接口和 Room 存储成功id--->" +
                                response?.output?.task_id
                        )
                    } catch (e: Exception) {
                        LogUtils.e("后续操作失败：${e.message}")
                    }
                }
                uploadTasks.remove(uploadId)
            },
            onFailure = { errorMsg ->
                LogUtils.e("oss上传异常=======异常=======》》》$errorMsg")
                onComplete?.invoke(null)
                uploadTasks.remove(uploadId)
            }
        )
        return uploadId
    }

    /**
     * 仅上传到 OSS，不创建转写任务。
     *
     * 说明：该方法只关心“文件是否已稳定落盘到 OSS”，后续任务创建由上层决定。
     */
    fun uploadFileToOss(
        fileBean: AudioFileBean,
        onProgress: ((Int) -> Unit)? = null,
        onComplete: ((fileBean: AudioFileBean?, ossUploadDurationMs: Long?) -> Unit)?
    ): String {
        val startUploadAt = System.currentTimeMillis()
        val uploadId = generateUploadId()
        startUploadWithRetry(
            uploadId = uploadId,
            objectKey = generateObjectName(fileBean),
            filePath = fileBean.path,
            onProgress = onProgress,
            onSuccess = { objectKey ->
                val elapsedMs = System.currentTimeMillis() - startUploadAt
                val fullOssPath = "https://example-bucket.oss.example/" + objectKey
                LogUtils.e("oss上传成功=======oss地址=======》》》" + fullOssPath)
                fileBean.ossPath = fullOssPath
                onComplete?.invoke(fileBean, elapsedMs)
                uploadTasks.remove(uploadId)
            },
            onFailure = { errorMsg ->
                LogUtils.e("oss上传异常=======异常=======》》》$errorMsg")
                onComplete?.invoke(null, null)
                uploadTasks.remove(uploadId)
            }
        )
        return uploadId
    }

    /**
     * 带重试能力的上传入口（业务层重试 + SDK 内部重试叠加）。
     */
    private fun startUploadWithRetry(
        uploadId: String,
        objectKey: String,
        filePath: String,
        onProgress: ((Int) -> Unit)?,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit,
        attempt: Int = 0
    ) {
        // A fresh request is built for each attempt, but with the same object key and record
        // directory, so the SDK can read the failed attempt's checkpoint and resume from its
        // uploaded parts.
        val request = buildResumableUploadRequest(
            objectKey = objectKey,
            filePath = filePath,
            onProgress = onProgress
        )

        // Per-attempt flag shared by the SDK callback thread and this thread. It tells the block
        // below whether a callback already ran before asyncResumableUpload returned.
        val finished = AtomicBoolean(false)
        val asyncTask = ossClient.asyncResumableUpload(
            request,
            object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                override fun onSuccess(
                    request: ResumableUploadRequest,
                    result: ResumableUploadResult
                ) {
                    // Only the flag update is locked; the caller's callback runs outside the lock.
                    synchronized(finished) { finished.set(true) }
                    onSuccess.invoke(request.objectKey)
                }

                override fun onFailure(
                    request: ResumableUploadRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    synchronized(finished) { finished.set(true) }
                    val error = buildUploadErrorMessage(clientException, serviceException)
                    // attempt starts at 0 and retries are allowed while it is below 2, so at most
                    // three attempts run (0, 1 and 2). The third failure goes to onFailure
                    // whatever its cause.
                    val shouldRetry = attempt < maxBusinessRetryCount &&
                        shouldRetry(clientException, serviceException)
                    if (shouldRetry) {
                        LogUtils.e("oss上传失败，准备重试 attempt=${attempt + 1} objectKey=$objectKey error=$error")
                        // Runs on the SDK callback thread. The nested call registers its own task
                        // in uploadTasks under the same upload id.
                        startUploadWithRetry(
                            uploadId = uploadId,
                            objectKey = objectKey,
                            filePath = filePath,
                            onProgress = onProgress,
                            onSuccess = onSuccess,
                            onFailure = onFailure,
                            attempt = attempt + 1
                        )
                    } else {
                        onFailure.invoke(error)
                    }
                }
            }
        )

        // Stored after asyncResumableUpload returns unless this attempt has already finished,
        // and overwritten on each retry, so cancelUpload always targets the latest attempt's task.
        synchronized(finished) {
            // During a retry, the failing attempt sets its flag before starting the next attempt.
            // If this check runs late, it skips the write, so the newer attempt's entry is not
            // replaced by the finished task.
            if (!finished.get()) {
                uploadTasks[uploadId] = OSSUploadTask(
                    task = asyncTask,
                    bucketName = "example-bucket",
                    objectKey = objectKey,
                    filePath = filePath
                )
            }
        }
    }

    /**
     * 构建 SDK 续传请求。
     *
     * 关键参数：
     * - recordDirectory：保存 checkpoint，用于断点恢复。
     * - partSize：分片大小，影响网络波动时的恢复粒度与重试成本。
     * - threadNum：并发数，影响吞吐量与弱网稳定性。
     */
    private fun buildResumableUploadRequest(
        objectKey: String,
        filePath: String,
        onProgress: ((Int) -> Unit)?
    ): ResumableUploadRequest {
        return ResumableUploadRequest(
            "example-bucket",
            objectKey,
            filePath
        ).apply {
            // Checkpoints go into a shared cache directory. Object keys carry a timestamp and a
            // random part, so only retries within one upload call reuse a checkpoint.
            this.recordDirectory = uploadRecordDirectory.absolutePath
            this.partSize = resumablePartSize
            this.threadNum = resumableThreadCount
            // On cancel, the started multipart upload is left on the server instead of the SDK
            // being asked to abort it.
            setDeleteUploadOnCancelling(false)
            this.progressCallback = OSSProgressCallback<ResumableUploadRequest> { _, currentSize, totalSize ->
                if (totalSize > 0) {
                    // The multiplication happens in Long before the division, so 786432 of 1048576
                    // bytes gives 75. A totalSize of 0 is skipped to avoid dividing by zero, and
                    // no progress is reported for it.
                    val progress = (currentSize * 100 / totalSize).toInt().coerceIn(0, 100)
                    onProgress?.invoke(progress)
                }
            }
        }
    }

    /**
     * 判断是否应触发业务层重试（用户主动取消的任务不重试）。
     */
    private fun shouldRetry(
        clientException: ClientException?,
        serviceException: ServiceException?
    ): Boolean {
        if (clientException != null) {
            // isCanceledException is read as a platform Boolean, so "!= true" treats a null result
            // as not cancelled. Every other client error, such as a timeout or connection failure,
            // is retried.
            return clientException.isCanceledException() != true
        }
        // With neither exception present, -1 makes this false and the failure is final. Any 4xx
        // status other than 429 is also final.
        val statusCode = serviceException?.statusCode ?: -1
        return statusCode == 429 || statusCode >= 500
    }

    private fun buildUploadErrorMessage(
        clientException: ClientException?,
        serviceException: ServiceException?
    ): String {
        // Client errors win when both exceptions are present, matching the order used in
        // shouldRetry.
        return when {
            clientException != null -> "客户端异常: ${clientException.message}"
            serviceException != null -> {
                "服务端异常: code=${serviceException.statusCode}, error=${serviceException.errorCode}, message=${serviceException.rawMessage}"
            }
            else -> "未知异常"
        }
    }

    /**
     * 取消上传任务。
     */
    fun cancelUpload(uploadId: String) {
        // If the SDK reports the cancellation through onFailure, shouldRetry refuses it, so the
        // upload ends instead of restarting. An unknown or already finished id is a no-op here.
        uploadTasks[uploadId]?.task?.cancel()
        uploadTasks.remove(uploadId)
    }

    private fun generateUploadId(): String {
        // Current millisecond time joined to a number from 0 to 1000 inclusive.
        return "${System.currentTimeMillis()}_${(0..1000).random()}"
    }
}

/*
 * Uploads an image file to Alibaba OSS under a freshly generated object key and reports the public
 * URL built from that key, or null on failure. One lazily created instance is shared through
 * getInstance. Its OSS client is built only on the first upload, from the endpoint and credentials
 * in OSSConfig, so nothing touches MyApplication.CONTEXT or the network before then. uploadAvatar
 * returns at once, and the result arrives later through its callback.
 */
package com.bridebex.aicard.room

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.MyApplication
import java.io.File
import java.util.UUID

/**
 * Uploads the user's avatar to OSS and hands back its public URL.
 */
class MindFileUploadManager {

    companion object {
        @Volatile
        private var instance: MindFileUploadManager? = null

        /**
         * Double-checked locking. The volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads that both saw null from each
         * creating one.
         */
        fun getInstance(): MindFileUploadManager {
            return instance ?: synchronized(this) {
                instance ?: MindFileUploadManager().also { instance = it }
            }
        }
    }

    private val config = OSSConfig()

    /**
     * Kotlin's default lazy is synchronized, so the client is created once, on first access.
     * MyApplication.CONTEXT must already be set by then.
     */
    private val ossClient: OSS by lazy {
        val credentialProvider = OSSPlainTextAKSKCredentialProvider(
            config.accessKeyId,
            config.accessKeySecret
        )
        val conf = ClientConfiguration().apply {
            // The values are milliseconds: 30 s to connect and 60 s per socket read or write, with
            // up to three retries on error.
            connectionTimeout = 30 * 1000
            socketTimeout = 60 * 1000
            maxErrorRetry = 3
            setHttpDnsEnable(false)
        }
        OSSClient(MyApplication.CONTEXT, config.endpoint, credentialProvider, conf)
    }

    /**
     * onComplete gets the public URL, or null when the upload failed; it runs on the SDK's
     * callback thread.
     */
    fun uploadAvatar(file: File, onComplete: (String?) -> Unit) {
        // Keeps the extension with its dot, so "me.jpg" gives ".jpg". A name with no dot or a
        // trailing dot gives an empty string, and the key then has no extension.
        val extension = file.name.substringAfterLast('.', "").takeIf { it.isNotBlank() }?.let { ".$it" }.orEmpty()
        // A millisecond timestamp plus the first 8 characters of a random UUID keeps keys apart
        // even for uploads in the same millisecond, e.g. android/avatar/<millis>_a1b2c3d4.png.
        val objectKey = "android/avatar/${System.currentTimeMillis()}_${UUID.randomUUID().toString().substring(0, 8)}$extension"
        ossClient.asyncPutObject(
            PutObjectRequest("example-bucket", objectKey, file.absolutePath),
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // The URL is assembled locally from the request's object key; nothing is read
                    // from result.
                    onComplete("https://example-bucket.oss.example/" + request.objectKey)
                }

                override fun onFailure(
                    request: PutObjectRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // The client exception's message is preferred, with the service's raw message
                    // as the fallback.
                    LogUtils.e("头像上传失败: ${clientException?.message ?: serviceException?.rawMessage}")
                    onComplete(null)
                }
            }
        )
    }
}

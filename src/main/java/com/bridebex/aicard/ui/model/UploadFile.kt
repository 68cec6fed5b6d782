/*
 * Uploads an audio file as a multipart form to a URL chosen by the caller and reads the server's
 * mysql_id from the reply. When that id is positive, it saves an upload record keyed by the file's
 * MD5 in the Room database. Every path ends by calling onComplete on the main dispatcher, with
 * true only after the record is inserted.
 */
package com.bridebex.aicard.ui.model

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.UploadEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.util.UUID

suspend fun uploadAudioFile(
    file: File,
    language: String,
    userId: String,
    speakerDiarization: Boolean,
    url: String,
    fileBean: AudioFileBean,
    serviceUrl: String,
    onComplete: (Boolean) -> Unit
) {
    // This flag is set inside the success callback's main-thread block, so if onComplete(true)
    // throws, the catch block does not follow the success with a false.
    var reported = false
    try {
        val fileRequestBody = RequestBody.create("audio/*".toMediaTypeOrNull(), file)
        val multipartBodyBuilder = MultipartBody.Builder()
        multipartBodyBuilder.addFormDataPart(
            "language",
            language
        )
        multipartBodyBuilder.addFormDataPart(
            "user_id",
            userId
        )
        multipartBodyBuilder.addFormDataPart(
            "speaker_diarization",
            speakerDiarization.toString()
        )
        multipartBodyBuilder.addFormDataPart(
            "auto_start",
            "true"
        )
        multipartBodyBuilder.addFormDataPart(
            "task",
            "transcribe"
        )
        multipartBodyBuilder.addFormDataPart(
            "audio_file",
            file.name,
            fileRequestBody
        )
        // FORM makes the request multipart/form-data, and setting it after the parts is fine
        // because nothing is built until build().
        multipartBodyBuilder.setType(MultipartBody.FORM)
        val response = ApiManager.api.uploadFile(url,multipartBodyBuilder.build())
        // A null response and one flagged isFailed both end at the failure branch below.
        if (response != null && !response.isFailed) {
            val responseData = response.data
            if (responseData == null) {
                LogUtils.e("uploadFile error: response data is null")
                withContext(Dispatchers.Main){onComplete(false)}
                return
            }
            // 将返回数据序列化为 JSON 字符串
            val jsonObject = HttpManager.gson.toJson(responseData)
            // 从 JSON 对象中获取指定键的值
            val mysqlId = JSONObject(jsonObject).optInt("mysql_id", -1)
            // optInt returns -1 when mysql_id is missing or not numeric, so an absent, zero or
            // negative id is rejected. For example, a reply with mysql_id 0 logs "invalid
            // mysql_id: 0" and reports false.
            if (mysqlId > 0) {
                // The random UUID with the "free" suffix becomes the record's taskId.
                val uuid = UUID.randomUUID().toString() + "free"
                // 计算文件的 MD5 值
                val hash = FileUtils.getFileMD5ToString(fileBean.path)
                // The hash is taken from fileBean.path. A null or empty result reports false
                // before anything is written to the database, even though the server accepted the
                // upload.
                if (hash.isNullOrEmpty()) {
                    LogUtils.e("uploadFile error: failed to calculate file MD5")
                    withContext(Dispatchers.Main){onComplete(false)}
                    return
                }
                // 构建上传记录并保存到数据库
                val uploadEntity = UploadEntity(
                    fileMd5 = hash,
                    objectName = mysqlId.toString(),
                    ossPath = serviceUrl,
                    fileName = fileBean.displayName ?: file.name,
                    uploadTime = System.currentTimeMillis(),
                    taskId = uuid,
                    language = language
                )
                // The record stores mysqlId as objectName and serviceUrl as ossPath, and the
                // insert runs in the caller's coroutine context, not on Main.
                val uploadDao = AICardDatabase.getInstance().uploadDao()
                uploadDao.insert(uploadEntity)
                withContext(Dispatchers.Main){reported = true; onComplete(true)}
            } else {
                LogUtils.e("uploadFile error: invalid mysql_id: $mysqlId")
                withContext(Dispatchers.Main){onComplete(false)}
            }
        } else {
            LogUtils.e("uploadFile error: response failed")
            withContext(Dispatchers.Main){onComplete(false)}
        }
    } catch (e: Exception) {
        LogUtils.e("uploadFile error: ${e.message}")
        e.printStackTrace()
        // This catches any exception from building the request, the network call, JSON parsing,
        // hashing or the insert.
        if (!reported) withContext(Dispatchers.Main){onComplete(false)}
    }
}

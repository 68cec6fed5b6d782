/*
 * Backs the home screen. It loads the user's profile and remaining transcription seconds, reports
 * used seconds back to the server, uploads audio for transcription by two routes, and translates
 * lists of sentences. Most network calls go through BaseViewModel's launchFlow, which takes
 * request, loading and result lambdas. The two upload paths instead run blocking calls in
 * viewModelScope on the IO dispatcher, then switch to the main dispatcher to report. Both upload
 * paths insert an UploadEntity row before reporting success. remainSumTimeSeconds is shared state:
 * the profile fetch and both time-update methods write it, and the profile fetch reads it as a
 * fallback when it fails.
 */
package com.bridebex.aicard.ui.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.base.BaseViewModel
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FirstMortgage
import com.bridebex.aicard.entity.FreeTranscriptionModeResp
import com.bridebex.aicard.entity.Sentence
import com.bridebex.aicard.entity.UserInfoDetail
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.UploadEntity
import com.bridebex.aicard.utils.PreferencesUtils
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class HomeViewModel : BaseViewModel() {
    val resLiveData = MutableLiveData<FirstMortgage>()
    val banner = MutableLiveData<String>()

    // 用户信息详情LiveData
    val userInfoDetail = MutableLiveData<UserInfoDetail>()

    // 剩余可用秒数
    val remainSumTimeSeconds = MutableLiveData<Int>()

    //获取任务信息统计
    fun getTaskInfo(block: (Int) -> Unit) {
        // A null count from fetchTaskInfo reaches block as 0, so callers always get an Int.
        launchFlow(
            request = {
                fetchTaskInfo()
            },
            showLoadingState = {
                loadingLiveData.value = it
            },
            callback = {
                block(it ?: 0)
            }
        )
    }

    /**
     * 获取用户信息详情
     */
    fun fetchUserInfoDetail(onComplete: ((success: Boolean, remainSeconds: Int) -> Unit)? = null) {
        val userId = PreferencesUtils.getInstance().getUserID()
        LogUtils.d("HomeViewModel", "fetchUserInfoDetail() called, userId=$userId")
        // This guard object is shared by the error and result lambdas, so onComplete runs at most
        // once even if both were to fire.
        val callbackOnce = object {
            var called = false
        }
        launchFlow(
            errorCallback = { code, msg ->
                LogUtils.e("HomeViewModel", "fetchUserInfoDetail() failed: code=$code, msg=$msg")
                if (!callbackOnce.called) {
                    callbackOnce.called = true
                    // On failure the caller gets the last known remaining seconds, or 0 if none
                    // has been loaded yet, so it can carry on with a stale value.
                    onComplete?.invoke(false, remainSumTimeSeconds.value ?: 0)
                }
            },
            request = {
                fetchUserInfoDetailHttp(userId.orEmpty())
            },
            showLoadingState = {
                loadingLiveData.value = it
            },
            callback = { info ->
                if (info == null) {
                    // A null body is handled like a failure: both LiveData values stay unchanged
                    // and onComplete gets false with the cached seconds.
                    LogUtils.e("HomeViewModel", "fetchUserInfoDetail() result is null")
                    if (!callbackOnce.called) {
                        callbackOnce.called = true
                        onComplete?.invoke(false, remainSumTimeSeconds.value ?: 0)
                    }
                    return@launchFlow
                }
                val sumTimeSec = info.sumTime ?: 0
                LogUtils.d("HomeViewModel", "fetchUserInfoDetail() success, sumTime=$sumTimeSec")
                userInfoDetail.value = info
                remainSumTimeSeconds.value = sumTimeSec
                if (!callbackOnce.called) {
                    callbackOnce.called = true
                    // Both LiveData values are set before onComplete, so a caller that reads
                    // remainSumTimeSeconds inside the callback sees the new value. A missing
                    // sumTime counts as 0.
                    onComplete?.invoke(true, sumTimeSec)
                }
            }
        )
    }

    /**
     * Reports consumed seconds without waiting for a reply. Non-positive amounts and a missing
     * user id return before any request is made. When the server returns a remaining count, it
     * replaces remainSumTimeSeconds; failures are only logged.
     */
    fun updateUserTimeIfNeeded(usedSeconds: Int) {
        LogUtils.e("TimeDeduct", "updateUserTimeIfNeeded() called, usedSeconds=$usedSeconds")
        if (usedSeconds <= 0) {
            LogUtils.e("TimeDeduct", "updateUserTimeIfNeeded() SKIP: usedSeconds <= 0")
            return
        }
        val userId = PreferencesUtils.getInstance().getUserID().orEmpty()
        if (userId.isNullOrEmpty()) {
            LogUtils.e("TimeDeduct", "updateUserTimeIfNeeded() SKIP: userId is null or empty")
            return
        }
        LogUtils.e("TimeDeduct", "updateUserTimeIfNeeded() calling API: userId=$userId, seconds=$usedSeconds")
        launchFlow(
            errorCallback = { code, msg ->
                LogUtils.e("TimeDeduct", "updateUserTime API FAILED: code=$code, msg=$msg")
            },
            request = {
                updateUserTimeHttp(userId, usedSeconds)
            },
            callback = { latestRemain ->
                LogUtils.e("TimeDeduct", "updateUserTime API SUCCESS: latestRemain=$latestRemain")
                latestRemain?.let {
                    // A null result leaves the previous remaining count in place.
                    remainSumTimeSeconds.value = it
                }
            }
        )
    }

    /**
     * Suspending twin of updateUserTimeIfNeeded. It returns the server's remaining seconds, or
     * null when it skips the call or when safeApiCallWithResult yields no value, so the caller can
     * wait for the deduction before going on.
     */
    suspend fun updateUserTimeIfNeededAwait(usedSeconds: Int): Int? {
        LogUtils.e("TimeDeduct", "updateUserTimeIfNeededAwait() called, usedSeconds=$usedSeconds")
        if (usedSeconds <= 0) {
            LogUtils.e("TimeDeduct", "updateUserTimeIfNeededAwait() SKIP: usedSeconds <= 0")
            return null
        }
        val userId = PreferencesUtils.getInstance().getUserID().orEmpty()
        if (userId.isNullOrEmpty()) {
            LogUtils.e("TimeDeduct", "updateUserTimeIfNeededAwait() SKIP: userId is null or empty")
            return null
        }
        val latestRemain = safeApiCallWithResult(
            errorCall = UpdateUserTimeAwaitCallback(),
            responseBlock = {
                updateUserTimeHttp(userId, usedSeconds)
            }
        )
        latestRemain?.let {
            LogUtils.e("TimeDeduct", "updateUserTimeAwait API SUCCESS: latestRemain=$it")
            // postValue lets this run from a coroutine off the main thread. Observers get the
            // value later, while the return value below is available at once.
            remainSumTimeSeconds.postValue(it)
        }
        return latestRemain
    }

    //获取上传服务
    fun getServiceUrl(block: (String) -> Unit) {

        val params = mapOf(
            "user_id" to PreferencesUtils.getInstance().getUserID()
        )
        launchFlow(
            request = {
                getServiceUrlHttp("https://fw.service.example/get_least_task_server_ip", params)
            },
            showLoadingState = {
                loadingLiveData.value = it
            },
            callback = { res ->
                var serviceIP: String = JSONObject(HttpManager.gson.toJson(res)).optString("server_ip")

                block(serviceIP)
            }
        )
    }

    // 文件上传逻辑
    fun uploadFile(fileBean: AudioFileBean, serviceUrl: String, onComplete: (Boolean) -> Unit) {
        // The checks run in this order: path, readable file, service URL, user id. Each failure
        // calls onComplete(false) synchronously on the calling thread and starts no coroutine.
        if (fileBean.path.isNullOrEmpty()) {
            LogUtils.e("uploadFile error: file path is null or empty")
            onComplete(false)
            return
        }
        val file = File(fileBean.path!!)
        if (!file.exists() || !file.canRead()) {
            LogUtils.e("uploadFile error: file not exists or cannot read: ${fileBean.path}")
            onComplete(false)
            return
        }
        if (serviceUrl.isNullOrBlank()) {
            LogUtils.e("uploadFile error: serviceUrl is blank")
            onComplete(false)
            return
        }
        // If the bean has no language the upload defaults to en-US, and role separation defaults
        // to off.
        val language = fileBean.language ?: "en-US"
        val roleSeparate = fileBean.rolesSeparate ?: false
        val postUrl = "$serviceUrl/upload"
        // 语言处理
        val hyphen = "-"
        val index = language.indexOf(hyphen)
        // Only the part before the first hyphen is sent and stored, so en-US becomes en; a value
        // without a hyphen, such as fr, is kept whole.
        val baseLanguage = if (index != -1) language.substring(0, index) else language
        val userId = PreferencesUtils.getInstance().getUserID().orEmpty()
        if (userId.isNullOrEmpty()) {
            LogUtils.e("uploadFile error: userId is null or empty")
            onComplete(false)
            return
        }
        // The blocking OkHttp execute and the MD5 hashing run on the IO dispatcher, and results go
        // back to onComplete on the main dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            // Set just before onComplete(true), so an exception thrown after that point does not
            // also report false.
            var reported = false
            try {
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.name, RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file))
                    .addFormDataPart("server_token_id", "")
                    .addFormDataPart("file_tag", fileBean.name.orEmpty())
                    .addFormDataPart("language", baseLanguage)
                    .addFormDataPart("role_separate", roleSeparate.toString())
                    .addFormDataPart("low_res_file_id", "")
                    .addFormDataPart("user_id", userId)
                    .build()
                val request = Request.Builder()
                    .url(postUrl)
                    .post(body)
                    .build()
                // A new client is built for each upload, so it shares no connection pool or
                // settings with other requests.
                val client = OkHttpClient()
                // use closes the response on every branch. This includes the case where JSONObject
                // throws on a non-JSON body, which the catch below turns into onComplete(false).
                client.newCall(request).execute().use { resp ->
                    if (resp.isSuccessful) {
                        val data = resp.body?.string().orEmpty()
                        LogUtils.d("uploadFile success: $data")
                        val json = JSONObject(data)
                        // Success requires a non-blank task_id. The upload row lets PollingService
                        // fetch the result from <serviceUrl>/output/<file_id>; a taskId ending in
                        // "free" routes it to the free handler.
                        val taskId = json.optString("task_id", "")
                        // When file_id is absent, an empty objectName is stored.
                        val cloudFileId = json.optString("file_id", "")
                        if (taskId.isNotBlank()) {
                            // The row is written before onComplete(true), so a listener reacting
                            // to success can already find it in the database.
                            AICardDatabase.getInstance().uploadDao().insert(
                                UploadEntity(
                                    fileMd5 = FileUtils.getFileMD5ToString(file),
                                    objectName = cloudFileId,
                                    ossPath = serviceUrl,
                                    fileName = fileBean.displayName,
                                    uploadTime = System.currentTimeMillis(),
                                    taskId = taskId + "free",
                                    language = baseLanguage
                                )
                            )
                            withContext(Dispatchers.Main) {
                                reported = true
                                onComplete(true)
                            }
                        } else {
                            LogUtils.e("uploadFile response missing task_id: $data")
                            withContext(Dispatchers.Main) {
                                onComplete(false)
                            }
                        }
                    } else {
                        LogUtils.e("uploadFile failed: ${resp.code} ${resp.message}")
                        withContext(Dispatchers.Main) {
                            onComplete(false)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("uploadFile error: ${e.message}")
                if (!reported) withContext(Dispatchers.Main) {
                    onComplete(false)
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Chooses which free transcription flow to use. A missing or blank mode, or any error, falls
     * back to legacy, so onComplete receives either the server's non-blank mode or legacy.
     */
    fun getFreeTranscriptionMode(onComplete: (String) -> Unit) {
        launchFlow(
            request = {
                getFreeTranscriptionModeHttp()
            },
            callback = { response: FreeTranscriptionModeResp? ->
                onComplete(response?.mode?.takeIf { it.isNotBlank() } ?: "legacy")
            },
            errorCallback = { code, msg ->
                LogUtils.e("queued free transcription mode failed: $code $msg")
                onComplete("legacy")
            }
        )
    }

    /**
     * Queued alternative to uploadFile: it sends the audio through ApiManager instead of to a
     * per-server URL, then records the returned task number locally. The same precondition checks
     * report false synchronously before any coroutine starts.
     */
    fun submitQueuedFreeTranscription(fileBean: AudioFileBean, onComplete: (Boolean) -> Unit) {
        if (fileBean.path.isNullOrEmpty()) {
            LogUtils.e("queued free transcription error: file path is null or empty")
            onComplete(false)
            return
        }
        val file = File(fileBean.path!!)
        if (!file.exists() || !file.canRead()) {
            LogUtils.e("queued free transcription error: file not exists or cannot read: ${fileBean.path}")
            onComplete(false)
            return
        }
        val userId = PreferencesUtils.getInstance().getUserID().orEmpty()
        if (userId.isNullOrEmpty()) {
            LogUtils.e("queued free transcription error: userId is null or empty")
            onComplete(false)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            var reported = false
            try {
                // linkedMapOf keeps the parts in insertion order. Unlike uploadFile, the language
                // defaults to zh-CN and is sent in full, such as zh-CN, while the stored row gets
                // the trimmed zh.
                val fields = linkedMapOf(
                    "userId" to textPart(userId),
                    "language" to textPart(fileBean.language ?: "zh-CN"),
                    "speakerDiarization" to textPart((fileBean.rolesSeparate ?: false).toString())
                )
                // audioDuration is sent only when a positive whole-second value can be parsed from
                // the bean.
                parseQueuedAudioDurationSeconds(fileBean)?.takeIf { it > 0 }?.let {
                    fields["audioDuration"] = textPart(it.toString())
                }
                // Reuses the MD5 already on the bean; otherwise it hashes the file and writes the
                // hash back into fileBean, which changes the caller's object as a side effect.
                val fileMd5 = fileBean.fileMd5?.takeIf { it.isNotBlank() }
                    ?: FileUtils.getFileMD5ToString(fileBean.path).also {
                        fileBean.fileMd5 = it
                    }
                if (!fileMd5.isNullOrBlank()) {
                    fields["fileMd5"] = textPart(fileMd5)
                }
                val filePart = MultipartBody.Part.createFormData(
                    "audioFile",
                    file.name,
                    RequestBody.create("audio/*".toMediaTypeOrNull(), file)
                )
                val response = ApiManager.api.submitQueuedFreeTranscription(fields, filePart)
                if (response.isFailed()) {
                    LogUtils.e("queued free transcription submit failed: ${response.responseMsg}")
                    withContext(Dispatchers.Main) { onComplete(false) }
                    return@launch
                }
                val result = response.responseData
                val taskNo = result?.taskNo
                // Without both a task number and an MD5 no usable row can be written, so the
                // submit counts as failed even though the server accepted it.
                if (taskNo.isNullOrBlank() || fileMd5.isNullOrBlank()) {
                    LogUtils.e("queued free transcription submit invalid response: taskNo=$taskNo fileMd5=$fileMd5")
                    withContext(Dispatchers.Main) { onComplete(false) }
                    return@launch
                }
                val cleanedLanguage = (fileBean.language ?: "zh-CN").let {
                    val hyphen = "-"
                    val index = it.indexOf(hyphen)
                    if (index != -1) it.substring(0, index) else it
                }
                // objectName holds the task number, and ossPath stays empty because no server URL
                // is involved. The taskId suffix marks the row as belonging to this queued route,
                // distinct from uploadFile's rows.
                AICardDatabase.getInstance().uploadDao().insert(
                    UploadEntity(
                        fileMd5 = fileMd5,
                        objectName = taskNo,
                        ossPath = "",
                        fileName = fileBean.displayName ?: file.name,
                        uploadTime = System.currentTimeMillis(),
                        taskId = "${taskNo}_free_microsoft_queue",
                        language = cleanedLanguage
                    )
                )
                // reported is set inside the main-thread block just before the success callback,
                // the same guard uploadFile uses.
                withContext(Dispatchers.Main) { reported = true; onComplete(true) }
            } catch (e: Exception) {
                LogUtils.e("queued free transcription submit error: ${e.message}")
                e.printStackTrace()
                if (!reported) withContext(Dispatchers.Main) { onComplete(false) }
            }
        }
    }

    /**
     * Wraps a form value as a text/plain part for the multipart map.
     */
    private fun textPart(value: String): RequestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), value)

    /**
     * Prefers cloudAudioDuration and falls back to duration when the cloud value is blank or
     * cannot be parsed. A null result means no duration part is sent.
     */
    private fun parseQueuedAudioDurationSeconds(fileBean: AudioFileBean): Int? {
        val cloudDuration = fileBean.cloudAudioDuration?.trim()
        if (!cloudDuration.isNullOrBlank()) {
            parseDurationValueSeconds(cloudDuration)?.let { return it }
        }
        val rawDuration = fileBean.duration?.trim()
        if (!rawDuration.isNullOrBlank()) {
            parseDurationValueSeconds(rawDuration)?.let { return it }
        }
        return null
    }

    /**
     * Converts a duration string to whole seconds. Colon forms are read as h:m:s or m:s, so
     * 1:02:03 gives 3723 and 02:30 gives 150. Any piece that is not an integer makes the result
     * null.
     */
    private fun parseDurationValueSeconds(raw: String): Int? {
        if (raw.contains(":")) {
            val parts = raw.split(":")
            return try {
                when (parts.size) {
                    3 -> parts[0].toInt() * 3600 + parts[1].toInt() * 60 + parts[2].toInt()
                    2 -> parts[0].toInt() * 60 + parts[1].toInt()
                    1 -> parts[0].toInt()
                    else -> null
                }
            } catch (_: Exception) {
                null
            }
        }
        // Colon strings never reach this point, because the branch above always returns.
        val numeric = raw.toDoubleOrNull() ?: return null
        return when {
            numeric <= 0 -> null
            // Plain numbers of 1000 or more are read as milliseconds, so 45000 gives 45. Smaller
            // numbers are seconds and are rounded, so 12.6 gives 13. Zero and negative values give
            // null.
            numeric >= 1000 -> kotlin.math.round(numeric / 1000.0).toInt()
            else -> kotlin.math.round(numeric).toInt()
        }
    }

    /**
     * Translates sentences one at a time. Each call picks the first sentence whose translation is
     * still null, requests it, stores the result and calls itself again; suc runs once none are
     * left. A null reply is stored as an empty string, which is non-null, so that sentence is not
     * picked again.
     */
    fun translation(sourceLanguage: String, targetLanguage: String, sentence: List<Sentence>, suc: () -> Unit) {
        val first = sentence.firstOrNull { it.translation == null }
        if (first == null) {
            suc.invoke()
        } else {
            translation(sourceLanguage, targetLanguage, first.text) {
                first.translation = it
                translation(sourceLanguage, targetLanguage, sentence, suc)

            }
        }
    }

    /**
     * Sends a single text. A null result is passed on as an empty string.
     */
    fun translation(sourceLanguage: String, targetLanguage: String, text: String, suc: (String) -> Unit) {

        val map = mapOf(
            "content" to text,
            "sourceLanguage" to sourceLanguage,
            "targetLanguage" to targetLanguage
        )

        launchFlow(
            request = {

                zhanneiTranslation(map)
            },
            callback = {
                suc.invoke(it ?: "")
            }
        )
    }

    /**
     * 批量翻译
     * 按字符数限制分批翻译
     *
     * @param sourceLanguage 源语言
     * @param targetLanguage 目标语言
     * @param sentences 待翻译句子列表
     * @param batchCharLimit 每批次最大字符数
     * @param suc 完成回调
     */
    fun batchTranslation(
        sourceLanguage: String,
        targetLanguage: String,
        sentences: List<Sentence>,
        batchCharLimit: Int = 5000,
        suc: () -> Unit
    ) {
        // Runs in viewModelScope, and each batch request suspends until it finishes, so batches
        // are translated strictly one after another before suc runs.
        viewModelScope.launch {
            // Only sentences with a null translation are sent, so a repeated call continues where
            // an earlier one left off.
            val pending = sentences.filter { it.translation == null }
            for (batch in createTranslationBatches(pending, batchCharLimit)) {
                // Each batch is sent as one text, with sentences joined by newlines, and the reply
                // is split on newlines; this expects one output line for each input line.
                val translated = requestBatchTranslationSuspend(
                    sourceLanguage,
                    targetLanguage,
                    batch.joinToString("\n") { it.text }
                ).split("\n")
                // When the line counts match, lines are assigned by position. If a sentence text
                // itself contains a newline, or the service merges or splits lines, the counts
                // differ and the batch is retried one sentence at a time.
                if (translated.size == batch.size) {
                    batch.forEachIndexed { index, item -> item.translation = translated[index] }
                } else {
                    // 批量结果行数不一致时逐句翻译
                    for (item in batch) {
                        item.translation = requestSingleTranslationSuspend(sourceLanguage, targetLanguage, item.text)
                    }
                }
            }
            suc()
        }
    }

    // 按字符数上限将句子分组
    internal fun createTranslationBatches(sentences: List<Sentence>, charLimit: Int): List<List<Sentence>> {
        // Greedy grouping: a batch is closed when adding the next sentence would pass charLimit.
        // With a limit of 5000 and lengths 3000, 2500 and 100, the result is [3000] and [2500,
        // 100]. A sentence longer than the limit goes into a batch of its own, and empty input
        // gives an empty list.
        val batches = ArrayList<List<Sentence>>()
        var current = ArrayList<Sentence>()
        var currentLength = 0
        for (sentence in sentences) {
            // Only the sentence text is counted, not the newlines added when the batch is joined.
            val length = sentence.text.length
            if (currentLength + length > charLimit && current.isNotEmpty()) {
                batches.add(current)
                current = ArrayList()
                currentLength = 0
            }
            current.add(sentence)
            currentLength += length
        }
        if (current.isNotEmpty()) {
            batches.add(current)
        }
        return batches
    }

    /**
     * Turns the callback-based launchFlow into a suspending call. The coroutine resumes only when
     * the callback fires, and a null reply becomes an empty string.
     */
    internal suspend fun requestBatchTranslationSuspend(
        sourceLanguage: String,
        targetLanguage: String,
        text: String
    ): String = suspendCoroutine { continuation ->
        val map = mapOf(
            "content" to text,
            "sourceLanguage" to sourceLanguage,
            "targetLanguage" to targetLanguage
        )
        launchFlow(
            request = {
                zhanneiTranslation(map)
            },
            callback = {
                continuation.resume(it ?: "")
            }
        )
    }

    /**
     * Same bridge as requestBatchTranslationSuspend, used for the per-sentence fallback; the
     * request map and reply handling are identical.
     */
    internal suspend fun requestSingleTranslationSuspend(
        sourceLanguage: String,
        targetLanguage: String,
        text: String
    ): String = suspendCoroutine { continuation ->
        val map = mapOf(
            "content" to text,
            "sourceLanguage" to sourceLanguage,
            "targetLanguage" to targetLanguage
        )
        launchFlow(
            request = {
                zhanneiTranslation(map)
            },
            callback = {
                continuation.resume(it ?: "")
            }
        )
    }

    /**
     * Refreshes the cached menu list for the user's enterprise. An empty enterpriseId is sent when
     * no user info is stored.
     */
    fun getMenuInfo() {
        val params = mapOf(
            "enterpriseId" to (PreferencesUtils.getInstance().getUserInfo()?.enterpriseId ?: ""),
            "isShow" to true
        )
        launchFlow(request = {
            getMenuInfoHttp(params)
        }, callback = {
            val currentMenus = PreferencesUtils.getInstance().getMenuInfo() ?: ArrayList()
            val newMenus = it ?: ArrayList()
            if (newMenus != currentMenus) {
                // Saves only when the new list differs from the cached one by equals, so an
                // unchanged menu causes no write. A null reply is stored as an empty list.
                PreferencesUtils.getInstance().saveMenuInfo(it ?: ArrayList())
            }
        })
    }

}

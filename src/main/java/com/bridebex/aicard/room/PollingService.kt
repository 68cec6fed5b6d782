/*
 * Polls pending transcription uploads stored in the local database and turns finished server
 * results into saved file records. startPolling runs a loop on an IO scope that calls getTaskList
 * every round; that reads all UploadEntity rows, deletes all but the newest per fileMd5, and
 * passes each remaining one to fetchAndSaveItem. fetchAndSaveItem picks a handler by taskId
 * suffix, and each handler queries its backend. When a task has a final success or failure, the
 * handler builds a FileInfoEntity, hands it to a helper inside one Room transaction, and then
 * notifies listeners registered for that fileMd5. Tasks still running are left alone and queried
 * again next round, and listeners are held only through weak references.
 */
package com.bridebex.aicard.room

import android.util.Log
import androidx.room.withTransaction
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.base.MICROSOFT_BASE_URL
import com.bridebex.aicard.entity.Sentence
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

/**
 * The scope, the running flag and the listener map are shared by every caller that reaches this
 * object through getInstance.
 */
class PollingService {

    /**
     * Null before the first startPolling and after cancelPolling, because a cancelled scope cannot
     * launch new coroutines; startPolling then builds a fresh one.
     */
    private var pollingScope: CoroutineScope? = null
    /**
     * Guards startPolling so a second call while running does not start a second loop; only
     * cancelPolling clears it.
     */
    private var isPollingActive = false
    /**
     * Pause in milliseconds after each round finishes, so a new round starts at least 2000 ms
     * after the previous one ended, however long that round took.
     */
    private val pollingInterval = 2000L

    /**
     * Keyed by fileMd5. Weak references keep registration from holding a listener alive, and
     * CopyOnWriteArrayList lets notifyResult iterate while other threads register or unregister.
     */
    private val listeners = ConcurrentHashMap<String, MutableList<WeakReference<PollingListener>>>()

    companion object {
        @Volatile
        private var instance: PollingService? = null

        fun getInstance(): PollingService {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second null check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: PollingService().also { instance = it }
            }
        }
    }

    fun startPolling() {
        if (isPollingActive) return
        isPollingActive = true
        // A scope left over from an earlier start is reused; only cancelPolling drops it.
        if (pollingScope == null) {
            pollingScope = CoroutineScope(
                Dispatchers.IO + SupervisorJob() + CoroutineName("PollingServiceScope")
            )
        }
        // The loop ends only when the scope is cancelled, because isActive is checked before each
        // round and delay also stops on cancellation.
        pollingScope!!.launch {
            while (isActive) {
                // Catching here keeps one failed round, such as a database error, from ending the
                // loop; the next round runs after the usual delay.
                try {
                    getTaskList()
                } catch (e: Exception) {
                    Log.e("PollingService", "轮询过程中出错: ${e.message}")
                }
                delay(pollingInterval)
            }
        }
    }

    fun cancelPolling() {
        isPollingActive = false
        pollingScope?.cancel()
        pollingScope = null
    }

    // 获取任务列表
    private suspend fun getTaskList() {
        val ids = getIdsToPoll()
        // buffer(5) lets the producer emit up to five entities ahead, but map and collect run in
        // order in the collector, so entities are still fetched one at a time. The results are
        // discarded because each handler saves and notifies on its own.
        flow {
            for (item in ids) emit(item)
        }.buffer(5)
            .map { fetchAndSaveItem(it) }
            .collect { }
    }

    /**
     * Duplicates are deleted before polling, so only the newest upload of a given file is ever
     * queried.
     */
    private suspend fun getIdsToPoll(): List<UploadEntity> {
        val all = AICardDatabase.getInstance().uploadDao().getAllUploadResults()
        val (toPoll, overdue) = separateFiles(all)
        overdue.forEach {
            AICardDatabase.getInstance().uploadDao().deleteByFileTaskId(it.taskId)
        }
        return toPoll
    }

    /**
     * Groups by fileMd5 and keeps the entry with the largest uploadTime in each group. Example:
     * three entries of one file uploaded at 100, 300 and 200 give toPoll = [300] and overdue =
     * [200, 100]; a file with a single entry always goes to toPoll.
     */
    fun separateFiles(items: List<UploadEntity>): Pair<List<UploadEntity>, List<UploadEntity>> {
        val groupedByMd5 = items.groupBy { it.fileMd5 }
        val toPoll = mutableListOf<UploadEntity>()
        val overdue = mutableListOf<UploadEntity>()

        groupedByMd5.forEach { (_, files) ->
            if (files.size == 1) {
                toPoll.add(files.first())
            } else {
                // Sorts in descending order of uploadTime. sortedWith is stable, so when times
                // tie, the entry that came first in items is kept.
                val sortedFiles =
                    files.sortedWith(Comparator<UploadEntity> { a, b ->
                        b.uploadTime.compareTo(a.uploadTime)
                    })
                toPoll.add(sortedFiles.first())
                overdue.addAll(sortedFiles.drop(1))
            }
        }
        return Pair(toPoll, overdue)
    }


    /**
     * The first matching suffix in the when wins. The result is true only when a successful
     * transcript was saved; pending, failed and thrown cases all give false.
     */
    internal suspend fun fetchAndSaveItem(uploadEntity: UploadEntity): Boolean {
        return try {
            when {
                // Example: taskId "abc_free_microsoft_queue" goes here and is queried with queueId
                // "abc".
                uploadEntity.taskId.endsWith("_free_microsoft_queue") ->
                    handleQueuedFreeMicrosoftTranscription(uploadEntity)

                uploadEntity.taskId.endsWith("free") ->
                    handleFreeTranscription(uploadEntity)

                uploadEntity.taskId.endsWith("_microsoft") ->
                    handleLegacyMicrosoftTranscription(uploadEntity)

                else -> handlePaidTranscription(uploadEntity)
            }
        } catch (e: Exception) {
            Log.e("zmc-PollingService", "处理 ID ${uploadEntity.taskId} 失败: ${e.message}")
            false
        }
    }

    private suspend fun handleQueuedFreeMicrosoftTranscription(uploadEntity: UploadEntity): Boolean {
        return try {
            val queueId = uploadEntity.taskId.removeSuffix("_free_microsoft_queue")
            val response = ApiManager.api.queryQueuedFreeTranscription(queueId)
            if (response.isFailed) {
                LogUtils.e("handleQueuedFreeMicrosoftTranscription", "查询新版免费转写失败: ${response.responseMsg}")
                return false
            }

            val queryResp = response.responseData ?: return false
            // Statuses 0 and 1 mean the task is still in progress, so the upload stays and is
            // queried again. Status 2 saves the transcript, 3 to 5 save a failure record, and any
            // other value is ignored until a later round.
            when (queryResp.status) {
                0, 1 -> false
                2 -> {
                    val sentences = parseMicrosoftFastSentences(queryResp.resultJson, queryResp.resultText)
                    // A non-blank resultText is preferred; otherwise the parsed sentence texts are
                    // joined with newlines.
                    val text = queryResp.resultText
                        ?.takeIf { it.isNotBlank() }
                        ?: sentences.joinToString(separator = "\n") { it.text }
                    val fileData = FileInfoEntity(
                        fileMd5 = uploadEntity.fileMd5,
                        objectName = queueId,
                        ossPath = "",
                        uploadTime = uploadEntity.uploadTime,
                        transNormalTime = System.currentTimeMillis(),
                        transSpecialTime = System.currentTimeMillis(),
                        fileName = uploadEntity.fileName,
                        transliterationNormal = text,
                        transliterationSpecial = sentences,
                        language = uploadEntity.language,
                        isMicrosoftTranscription = true
                    )
                    val database = AICardDatabase.getInstance()
                    // Insert, delete and the list preview share one transaction, so the upload
                    // entry goes away only together with a saved result. If the insert throws,
                    // everything rolls back and the entry is polled again next round.
                    database.withTransaction {
                        updateQueuedFreeTranscription(database, fileData, uploadEntity, this@PollingService, text)
                    }
                    triggerListeners(uploadEntity.fileMd5, fileData)
                    true
                }
                3, 4, 5 -> {
                    // Missing error details fall back to the fixed code and message given below.
                    val failedFileData = FileInfoEntity(
                        0L,
                        uploadEntity.fileMd5,
                        queueId,
                        "",
                        uploadEntity.fileName,
                        uploadEntity.uploadTime,
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        null,
                        "",
                        emptyList(),
                        null,
                        uploadEntity.language,
                        null,
                        false,
                        queryResp.errorCode ?: "FREE_TRANSCRIPTION_FAILED",
                        queryResp.errorMessage ?: "免费转写失败",
                        true
                    )
                    val database = AICardDatabase.getInstance()
                    database.withTransaction {
                        saveFileInfoAndDeleteUpload(database, failedFileData, uploadEntity)
                    }
                    triggerListeners(uploadEntity.fileMd5, failedFileData)
                    // Returns false even though a failure record was written, because the boolean
                    // reports only a saved transcript.
                    false
                }
                else -> false
            }
        } catch (e: Exception) {
            LogUtils.e("handleQueuedFreeMicrosoftTranscription", "处理新版免费转写失败: ${e.message}")
            false
        }
    }

    private suspend fun handleFreeTranscription(
        uploadEntity: UploadEntity,
    ): Boolean {
        try {
            // Example: ossPath "a/b" and objectName "c.mp3" give "a/b/output/c.mp3".
            val fileId = uploadEntity.ossPath + "/output/" + uploadEntity.objectName
            val req = ApiManager.api.getResult(fileId)
            val list = mutableListOf<Sentence>()
            var plainText = ""
            run {
                // optString returns a non-string field as its JSON text, so "result" parses
                // whether it holds an encoded string or an array. A missing field yields "", which
                // JSONArray rejects; the exception is caught below and the upload is retried next
                // round.
                val jsonArr = JSONArray(
                    JSONObject(HttpManager.gson.toJson(req.data)).optString("result")
                )
                repeat(jsonArr.length()) { index ->
                    val jsonObj = jsonArr.getJSONObject(index)
                    // "SPEAKER_2" becomes 2; a label that does not parse to an Int after removing
                    // the prefix, or an empty one, gives null.
                    val speakerNumInt = jsonObj.optString("speaker").let { speaker ->
                        if (speaker.isNotEmpty()) {
                            try {
                                speaker.replace("SPEAKER_", "").toInt()
                            } catch (e: Exception) {
                                null
                            }
                        } else null
                    }
                    // Times arrive in seconds and are stored in milliseconds; optInt drops any
                    // fraction, so 3.7 becomes 3000.
                    val beginTime = jsonObj.optInt("start_time") * 1000
                    val endTime = jsonObj.optInt("end_time") * 1000
                    val text = jsonObj.optString("text")
                    list.add(
                        Sentence(
                            beginTime,
                            endTime,
                            index,
                            speakerNumInt,
                            text,
                            mutableListOf()
                        )
                    )
                    // plainText joins the text of every sentence in order.
                    plainText += text
                }
            }

            // 创建文件数据并保存到数据库
            val fileData = FileInfoEntity(
                fileMd5 = uploadEntity.fileMd5,
                objectName = uploadEntity.objectName,
                ossPath = uploadEntity.ossPath,  // 保存ossPath
                uploadTime = uploadEntity.uploadTime,
                transNormalTime = System.currentTimeMillis(),
                transSpecialTime = System.currentTimeMillis(),
                fileName = uploadEntity.fileName,
                transliterationSpecial = list,
                transliterationNormal = plainText,
                language = uploadEntity.language
            )
            // 使用事务：插入FileData，删除UploadEntity，更新列表中的转写预览
            val database = AICardDatabase.getInstance()
            // The helper's writes commit together or not at all; if it throws, nothing is kept and
            // the catch returns false.
            database.withTransaction {
                saveFreeTranscription(database, fileData, uploadEntity, this@PollingService, plainText)
            }
            // 通知监听者本次查询已完成
            triggerListeners(uploadEntity.fileMd5, fileData)
            return true
        } catch (e: Exception) {
            LogUtils.e("handleFreeTranscription", "处理免费转写失败: ${e.message}")
            return false
        }
    }

    private fun parseMicrosoftFastSentences(resultJson: String?, fallbackText: String?): List<Sentence> {
        // runCatching turns malformed JSON into null, so the fallback below is used instead of an
        // exception.
        val phrases = runCatching {
            if (resultJson.isNullOrBlank()) null else JSONObject(resultJson).optJSONArray("phrases")
        }.getOrNull()

        if (phrases != null && phrases.length() > 0) {
            val list = mutableListOf<Sentence>()
            for (index in 0 until phrases.length()) {
                val phrase = phrases.optJSONObject(index) ?: continue
                val text = phrase.optString("text")
                // Blank phrases are skipped, and they do not take up a sentence id.
                if (text.isBlank()) continue
                val beginTime = resolveMicrosoftBeginTime(phrase)
                val endTime = resolveMicrosoftEndTime(phrase, beginTime)
                // "speaker" is preferred over "speakerId"; with neither present the sentence has
                // no speaker.
                val speaker = when {
                    phrase.has("speaker") -> phrase.optInt("speaker")
                    phrase.has("speakerId") -> phrase.optInt("speakerId")
                    else -> null
                }
                // sentence_id is taken from list.size, so ids stay consecutive after skips:
                // phrases "hi", "", "ok" get ids 0 and 1.
                list.add(
                    Sentence(
                        begin_time = beginTime,
                        end_time = endTime,
                        sentence_id = list.size,
                        speaker_id = speaker,
                        text = text,
                        words = mutableListOf()
                    )
                )
            }
            if (list.isNotEmpty()) return list
        }

        // Used when there are no phrases or all were blank: the whole text becomes a single
        // sentence at time 0, and with no text at all the list is empty.
        return fallbackText
            ?.takeIf { it.isNotBlank() }
            ?.let { listOf(Sentence(0, 0, 0, null, it, mutableListOf())) }
            ?: emptyList()
    }

    /**
     * Milliseconds are preferred over ticks; ticks convert at 10,000 per millisecond, so
     * 12,000,000 ticks gives 1200. With neither field the phrase starts at 0.
     */
    private fun resolveMicrosoftBeginTime(phrase: JSONObject): Int {
        if (phrase.has("offsetMilliseconds")) {
            return phrase.optLong("offsetMilliseconds", 0L).toInt()
        }
        return if (phrase.has("offsetInTicks")) {
            (phrase.optLong("offsetInTicks", 0L) / 10_000L).toInt()
        } else {
            0
        }
    }

    /**
     * Adds the duration to the same kind of offset that resolveMicrosoftBeginTime used. Example:
     * offset 12,000,000 and duration 8,000,000 ticks give 2000 ms. A missing duration defaults to
     * 0, so the end equals the begin.
     */
    private fun resolveMicrosoftEndTime(phrase: JSONObject, beginTime: Int): Int {
        if (phrase.has("offsetMilliseconds")) {
            return (phrase.optLong("offsetMilliseconds", 0L) + phrase.optLong("durationMilliseconds", 0L)).toInt()
        }
        return if (phrase.has("offsetInTicks")) {
            ((phrase.optLong("offsetInTicks", 0L) + phrase.optLong("durationInTicks", 0L)) / 10_000L).toInt()
        } else {
            beginTime
        }
    }

    // 处理付费转写逻辑
    private suspend fun handlePaidTranscription(
        uploadEntity: UploadEntity,
    ): Boolean {
        try {
            // The task status URL is built from taskId, which for this branch carries no suffix.
            val url = "https://dashscope.aliyuncs.com/api/v1/tasks/" + uploadEntity.taskId
            val res = ApiManager.api.aliUpSecond(url)
            LogUtils.e(res)
            val subTasks = res?.output?.results?.size
            LogUtils.e("当前轮询任务的子任务数->>>>>$subTasks")
            // Only the first subtask result is examined, whatever subTasks reports.
            val result = res?.output?.results?.firstOrNull()
            // A non-null code marks the subtask as failed. The failure record is saved, the stored
            // debug info for this task is cleared, and the listeners still receive the record.
            if (result?.code != null) {
                LogUtils.e("子任务失败：${result.message ?: "未知错误"}，Code：${result.code}")
                val failedFileData = FileInfoEntity(
                    0L,
                    uploadEntity.fileMd5,
                    uploadEntity.objectName,
                    uploadEntity.ossPath,
                    uploadEntity.fileName,
                    uploadEntity.uploadTime,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    null,
                    "",
                    emptyList(),
                    null,
                    uploadEntity.language,
                    null,
                    false,
                    result.code,
                    result.message
                )
                val database = AICardDatabase.getInstance()
                database.withTransaction {
                    saveFailedPaidTranscription(database, failedFileData, uploadEntity)
                }
                PaidTranscriptionDebugStore.clear(uploadEntity.taskId)
                triggerListeners(uploadEntity.fileMd5, failedFileData)
                return false
            }
            if (result?.subtask_status == "SUCCEEDED") {
                // 获取第三个接口结果
                val transcriptionUrl = result.transcription_url!!
                val outTwo = ApiManager.api.aliUrlResult(transcriptionUrl)
                LogUtils.e(outTwo)
                // A missing result body leaves the upload in place for the next round.
                if (outTwo == null) return false
                // 创建文件数据并保存到数据库
                val currentTimeMillis = System.currentTimeMillis()
                val fileData = FileInfoEntity(
                    fileMd5 = uploadEntity.fileMd5,
                    objectName = uploadEntity.objectName,
                    ossPath = uploadEntity.ossPath,  // 保存ossPath
                    uploadTime = uploadEntity.uploadTime,
                    transNormalTime = currentTimeMillis,
                    transSpecialTime = System.currentTimeMillis(),
                    fileName = uploadEntity.fileName,
                    transliterationSpecial = outTwo.transcripts.firstOrNull()?.sentences ?: emptyList(),
                    transliterationNormal = outTwo.transcripts.firstOrNull()?.text ?: "",
                    language = uploadEntity.language
                )
                // 使用事务：插入FileData，删除UploadEntity，更新列表中的转写预览
                val database = AICardDatabase.getInstance()
                database.withTransaction {
                    updatePaidTranscription(database, fileData, uploadEntity, this@PollingService, outTwo)
                }
                // complete returns the debug info gathered for this task, and it is passed to the
                // listeners together with the saved record.
                val debugInfo = PaidTranscriptionDebugStore.complete(uploadEntity.taskId)
                triggerListeners(uploadEntity.fileMd5, fileData, debugInfo)
                return true
            }

            // Any other subtask status means the task is still running, so nothing is written.
            return false
        } catch (e: Exception) {
            LogUtils.e("handlePaidTranscription", "处理付费转写失败: ${e.message}")
            return false
        }
    }

    private suspend fun handleLegacyMicrosoftTranscription(
        uploadEntity: UploadEntity,
    ): Boolean {
        try {
            // Example: "xyz_microsoft" gives batchId "xyz", which is used in both status and files
            // URLs.
            val batchId = uploadEntity.taskId.removeSuffix("_microsoft")

            // 查询批量转写任务状态
            val statusResponse = ApiManager.api.micUpSecond(
                "${MICROSOFT_BASE_URL}speechtotext/transcriptions/$batchId?api-version=2024-11-15"
            )

            val status = statusResponse?.status
            // Only "Succeeded" and "Failed" are final; any other status, or a null response, keeps
            // the upload for a later round.
            return when (status) {
                "Succeeded" -> {
                    // 获取转写文件列表
                    val filesResponse = ApiManager.api.micUpThree(
                        "${MICROSOFT_BASE_URL}speechtotext/transcriptions/$batchId/files?api-version=2024-11-15"
                    )

                    // The download URL is taken from the first file of kind "Transcription"; if
                    // none is listed yet, the method returns false and retries later.
                    val resultsUrl = filesResponse?.values?.find { it.kind == "Transcription" }?.links?.contentUrl
                        ?: return false

                    // 下载转写结果
                    val transcriptionResult = ApiManager.api.micUpFour(resultsUrl)
                        ?: return false

                    // 转换为内部格式
                    val sentences = transcriptionResult.recognizedPhrases.mapIndexed { index, phrase ->
                        Sentence(
                            begin_time = (phrase.offsetInTicks / 10000L).toInt(),
                            end_time = ((phrase.offsetInTicks + phrase.durationInTicks) / 10000L).toInt(),
                            sentence_id = index,
                            speaker_id = phrase.speaker,
                            text = phrase.nBest.firstOrNull()?.display ?: "",
                            words = mutableListOf()
                        )
                    }

                    // Sentence times above divide ticks by 10,000 to get milliseconds. The plain
                    // text comes only from the first combined phrase, or "" when there is none.
                    val plainText = transcriptionResult.combinedRecognizedPhrases.firstOrNull()?.display ?: ""

                    // 创建文件数据并保存到数据库
                    val currentTimeMillis = System.currentTimeMillis()
                    val fileData = FileInfoEntity(
                        fileMd5 = uploadEntity.fileMd5,
                        objectName = uploadEntity.objectName,
                        ossPath = uploadEntity.ossPath,  // 保存ossPath
                        uploadTime = uploadEntity.uploadTime,
                        transNormalTime = currentTimeMillis,
                        transSpecialTime = System.currentTimeMillis(),
                        fileName = uploadEntity.fileName,
                        transliterationSpecial = sentences,
                        transliterationNormal = plainText,
                        language = uploadEntity.language,
                        isMicrosoftTranscription = true
                    )

                    // 使用事务：插入FileData，删除UploadEntity
                    val database = AICardDatabase.getInstance()
                    database.withTransaction {
                        saveLegacyMicrosoftTranscription(database, fileData, uploadEntity)
                    }
                    val debugInfo = PaidTranscriptionDebugStore.complete(uploadEntity.taskId)
                    triggerListeners(uploadEntity.fileMd5, fileData, debugInfo)
                    true
                }

                "Failed" -> {
                    // The failure record carries a fixed code and message, because this branch has
                    // no error details from the service.
                    val failedFileData = FileInfoEntity(
                        0L,
                        uploadEntity.fileMd5,
                        uploadEntity.objectName,
                        uploadEntity.ossPath,
                        uploadEntity.fileName,
                        uploadEntity.uploadTime,
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        null,
                        "",
                        emptyList(),
                        null,
                        uploadEntity.language,
                        null,
                        false,
                        "付费转写失败",
                        "付费转写失败",
                        true
                    )
                    val database = AICardDatabase.getInstance()
                    database.withTransaction {
                        saveFailedLegacyMicrosoftTranscription(database, failedFileData, uploadEntity)
                    }
                    PaidTranscriptionDebugStore.clear(uploadEntity.taskId)
                    triggerListeners(uploadEntity.fileMd5, failedFileData)
                    false
                }

                else -> {
                    // 任务还在进行中，继续轮询
                    false
                }
            }
        } catch (e: Exception) {
            LogUtils.e("handleLegacyMicrosoftTranscription", "处理旧微软批量转写失败: ${e.message}")
            return false
        }
    }

    /**
     * Forwards to notifyResult on the polling coroutine's IO thread, so listeners are called off
     * the main thread.
     */
    private suspend fun triggerListeners(fileMd5: String, fileInfoEntity: FileInfoEntity, debugInfo: PaidTranscriptionDebugInfo? = null) {
        // 通知监听器
        notifyResult(fileMd5, fileInfoEntity, debugInfo)
    }

    /**
     * Calls listeners on the caller's thread. References already cleared by the garbage collector
     * are skipped, and a fileMd5 with no registrations does nothing.
     */
    fun notifyResult(fileMd5: String, fileInfoEntity: FileInfoEntity, debugInfo: PaidTranscriptionDebugInfo? = null) {
        // 通知所有该文件的监听器
        listeners[fileMd5]?.mapNotNull { it.get() }?.forEach { listener ->
            listener.onPollingSuccess(fileInfoEntity, debugInfo)
        }

    }

    fun registerListener(fileMd5: String, listener: PollingListener) {
        // getOrPut creates the list on first registration for a file. Registering the same
        // listener twice adds two references, so it is notified twice.
        val listenerList = listeners.getOrPut(fileMd5) { CopyOnWriteArrayList() }
        listenerList.add(WeakReference(listener))
    }

    fun unregisterListener(fileMd5: String, listener: PollingListener) {
        // Removes every reference equal to this listener, including duplicates.
        listeners[fileMd5]?.removeIf { it.get() == listener }
        // Removes the key once its list is empty, so the map does not keep entries for files that
        // no one is watching.
        if (listeners[fileMd5]?.isEmpty() == true) {
            listeners.remove(fileMd5)
        }
    }

    /**
     * Keeps maxLength characters and appends "...", so the result can be up to three characters
     * longer: "abcdef" with 4 gives "abcd...". Text at or under the limit is returned unchanged.
     */
    internal fun truncateText(text: String, maxLength: Int): String {
        return if (text.length > maxLength) {
            text.take(maxLength) + "..."
        } else {
            text
        }
    }
}

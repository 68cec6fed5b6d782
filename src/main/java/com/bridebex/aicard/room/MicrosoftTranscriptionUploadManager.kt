/*
 * Transcribes a local audio file with one multipart request and stores the outcome as a
 * FileInfoEntity. uploadAndSubmit runs on an IO coroutine scope. It checks the file, maps the
 * language to a locale, and sends the audio part together with a JSON definition. A response
 * becomes sentences and full text, which are saved with a BLE preview in one transaction; any miss
 * or exception saves a failure record instead. Both paths notify PollingService and then report a
 * Boolean to the callback on the main thread, and the class is used through a lazily created
 * shared instance.
 */
package com.bridebex.aicard.room

import androidx.room.withTransaction

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.base.CODE_SPEAK_MAP
import com.bridebex.aicard.base.MICROSOFT_BASE_URL
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FastDiarization
import com.bridebex.aicard.entity.FastRecognizedPhrase
import com.bridebex.aicard.entity.MicFastTranscriptionDefinition
import com.bridebex.aicard.entity.MicFastTranscriptionResult
import com.bridebex.aicard.entity.Sentence

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.HttpException

class MicrosoftTranscriptionUploadManager {

    /**
     * Runs on the IO dispatcher because file reads, MD5 hashing, the network call and database
     * writes all run inside coroutines launched here.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    fun uploadAndSubmit(
        fileBean: AudioFileBean,
        onComplete: ((Boolean) -> Unit)?
    ) {
        // Each branch of this coroutine, including both catch blocks, ends by posting the outcome
        // to onComplete on the main thread.
        coroutineScope.launch {
            try {
                val audioFile = File(fileBean.path)
                if (!audioFile.exists()) {
                    saveFailureResult(fileBean, "本地音频文件不存在")
                    withContext(Dispatchers.Main) { onComplete?.invoke(false) }
                    return@launch
                }

                // A null language falls back to "zh" before locale conversion, so failure records
                // use the same locale rule.
                val locale = toMicrosoftLocale(fileBean.language ?: "zh")
                // The timing covers only the network call, so the reported duration leaves out
                // file checks and database work.
                val startTime = System.currentTimeMillis()
                // Diarization is requested only when rolesSeparate is exactly true; null counts as
                // false.
                val response = ApiManager.api.micFastTranscription(
                    url = MICROSOFT_BASE_URL + "speechtotext/transcriptions:transcribe?api-version=2025-10-15",
                    audio = buildAudioPart(audioFile),
                    definition = buildDefinitionBody(locale, fileBean.rolesSeparate == true)
                )
                val duration = System.currentTimeMillis() - startTime

                if (response == null) {
                    saveFailureResult(fileBean, "付费转写未返回结果")
                    withContext(Dispatchers.Main) { onComplete?.invoke(false) }
                    return@launch
                }

                // The entity is saved before notifying PollingService, so listeners get the row
                // that was just written.
                val entity = saveSuccessResult(fileBean, response, locale)
                // coerceAtLeast(0) keeps the duration from going negative if the wall clock moves
                // backwards during the request.
                val debugInfo = PaidTranscriptionDebugInfo(FAST_TRANSCRIPTION_DEBUG_ID, 0, duration.coerceAtLeast(0))
                PollingService.getInstance().notifyResult(entity.fileMd5, entity, debugInfo)
                withContext(Dispatchers.Main) { onComplete?.invoke(true) }
            } catch (e: HttpException) {
                val errorMsg = parseHttpError(e)
                LogUtils.e("MicrosoftTranscription", "微软付费转写失败: $errorMsg")
                saveFailureResult(fileBean, errorMsg)
                withContext(Dispatchers.Main) { onComplete?.invoke(false) }
            } catch (e: Exception) {
                LogUtils.e("MicrosoftTranscription", "微软付费转写请求异常: ${e.message}")
                saveFailureResult(fileBean, e.message ?: "未知错误")
                withContext(Dispatchers.Main) { onComplete?.invoke(false) }
            }
        }
    }

    /**
     * Builds the JSON definition with one locale; when diarization is on, at most 5 speakers are
     * requested.
     */
    private fun buildDefinitionBody(locale: String, enableDiarization: Boolean): RequestBody {
        val definition = MicFastTranscriptionDefinition(
            locales = listOf(locale),
            diarization = if (enableDiarization) {
                FastDiarization(
                    enabled = true,
                    maxSpeakers = 5
                )
            } else null
        )
        val json = HttpManager.gson.toJson(definition)
        return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json)
    }

    /**
     * Sends the file under the form field "audio" with a content type guessed from its extension.
     */
    private fun buildAudioPart(audioFile: File): MultipartBody.Part {
        val mediaType = guessAudioMediaType(audioFile.name).toMediaTypeOrNull()
        val requestFile = RequestBody.create(mediaType, audioFile)
        return MultipartBody.Part.createFormData("audio", audioFile.name, requestFile)
    }

    /**
     * Builds the stored entity from the response and sets all three timestamps to the same
     * instant.
     */
    private suspend fun saveSuccessResult(
        fileBean: AudioFileBean,
        response: MicFastTranscriptionResult,
        locale: String
    ): FileInfoEntity {
        val fileMd5 = resolveFileMd5(fileBean)
        val detail = extractSentences(response)
        val fullText = extractFullText(response, detail)
        val now = System.currentTimeMillis()

        val fileInfo = FileInfoEntity(
            fileMd5 = fileMd5,
            fileName = fileBean.displayName,
            ossPath = fileBean.path,
            objectName = fileBean.displayName,
            uploadTime = now,
            transSpecialTime = now,
            transNormalTime = now,
            transliterationNormal = fullText,
            transliterationSpecial = detail,
            language = locale,
            isMicrosoftTranscription = true
        )

        val db = AICardDatabase.getInstance()
        // The BLE preview update catches its own exceptions, so a preview failure does not undo
        // the FileInfoEntity insert.
        db.withTransaction {
            db.fileInfoDao().insert(fileInfo)
            updateBlePreview(db, fileMd5, fullText)
        }

        return fileInfo
    }

    /**
     * Saves an empty transcript with isTransOk false, outside any transaction, and notifies
     * without debug info.
     */
    private suspend fun saveFailureResult(fileBean: AudioFileBean, message: String) {
        val fileMd5 = resolveFileMd5(fileBean)
        val now = System.currentTimeMillis()

        val fileInfo = FileInfoEntity(
            fileMd5 = fileMd5,
            fileName = fileBean.displayName,
            ossPath = fileBean.path,
            objectName = fileBean.displayName,
            uploadTime = now,
            transSpecialTime = now,
            transNormalTime = now,
            transliterationNormal = "",
            transliterationSpecial = emptyList(),
            language = toMicrosoftLocale(fileBean.language ?: "zh"),
            isMicrosoftTranscription = true,
            failedCode = "付费转写失败",
            failedMessage = message,
            isTransOk = false
        )

        AICardDatabase.getInstance().fileInfoDao().insert(fileInfo)
        PollingService.getInstance().notifyResult(fileMd5, fileInfo)
    }

    /**
     * Changes only an existing BLE row for this MD5 and never creates one; the preview is cut to
     * 50 characters.
     */
    private suspend fun updateBlePreview(db: AICardDatabase, fileMd5: String, fullText: String) {
        try {
            db.bleDao().getByFileMd5(fileMd5)?.let { ble ->
                db.bleDao().insert(
                    ble.copy(
                        extraFiledTwo = truncateText(fullText, 50)
                    )
                )
            }
        } catch (e: Exception) {
            LogUtils.e("MicrosoftTranscription", "更新 bleFile 的 extraFiledTwo 失败: ${e.message}")
        }
    }

    private fun extractSentences(response: MicFastTranscriptionResult): List<Sentence> {
        // A missing phrases list is treated as empty.
        val phrases = response.phrases.orEmpty()
        // Without per-phrase results, the combined text becomes a single sentence
        if (phrases.isEmpty()) {
            val combined = response.combinedPhrases
                ?.mapNotNull { it.text }
                ?.filter { it.isNotBlank() }
                ?.joinToString("\n")
                .orEmpty()
            // If combined text is also blank, the phrases list is still empty, so the method
            // returns an empty list.
            if (combined.isNotBlank()) {
                return listOf(
                    Sentence(
                        begin_time = 0,
                        end_time = (response.durationMilliseconds ?: 0L).toInt(),
                        sentence_id = 0,
                        speaker_id = null,
                        text = combined,
                        words = mutableListOf()
                    )
                )
            }
        }
        // sentence_id is the position in the phrases list. speaker prefers speaker and falls back
        // to speakerId.
        return phrases.mapIndexed { index, phrase ->
            Sentence(
                begin_time = resolveBeginTime(phrase),
                end_time = resolveEndTime(phrase),
                sentence_id = index,
                speaker_id = phrase.speaker ?: phrase.speakerId,
                text = phrase.text.orEmpty(),
                words = mutableListOf()
            )
        }
    }

    /**
     * Prefers non-blank combined phrases joined by newlines; otherwise it joins the sentence
     * texts, which can give an empty string.
     */
    private fun extractFullText(response: MicFastTranscriptionResult, sentence: List<Sentence>): String {
        val fromCombined = response.combinedPhrases
            ?.mapNotNull { it.text }
            ?.filter { it.isNotBlank() }
            ?.joinToString("\n")
            .orEmpty()
        if (fromCombined.isNotBlank()) return fromCombined

        return sentence.joinToString("\n") { it.text }
    }

    /**
     * Milliseconds take precedence. Ticks are divided by 10,000, so an offsetInTicks of 25,000,000
     * gives a begin of 2,500.
     */
    private fun resolveBeginTime(phrase: FastRecognizedPhrase): Int {
        phrase.offsetMilliseconds?.let { return it.toInt() }
        phrase.offsetInTicks?.let { return (it / 10_000L).toInt() }
        return 0
    }

    /**
     * Uses the same unit choice as resolveBeginTime, and a missing duration counts as zero. Ticks
     * are summed before dividing, so an offset of 10,000,000 and a duration of 5,000,000 give
     * 1,500; with no offset the end equals the begin.
     */
    private fun resolveEndTime(phrase: FastRecognizedPhrase): Int {
        phrase.offsetMilliseconds?.let { begin ->
            return (begin + (phrase.durationMilliseconds ?: 0L)).toInt()
        }
        phrase.offsetInTicks?.let { begin ->
            val duration = phrase.durationInTicks ?: 0L
            return ((begin + duration) / 10_000L).toInt()
        }
        return resolveBeginTime(phrase)
    }

    /**
     * A blank stored MD5 counts as missing. A computed hash is written back onto fileBean, so
     * later calls for the same bean skip hashing.
     */
    private fun resolveFileMd5(fileBean: AudioFileBean): String {
        return fileBean.fileMd5?.takeIf { it.isNotBlank() }
            ?: FileUtils.getFileMD5ToString(fileBean.path).also { fileBean.fileMd5 = it }
    }

    /**
     * The result can reach maxLength plus three characters because of the appended ellipsis.
     */
    private fun truncateText(text: String, maxLength: Int): String {
        if (text.length <= maxLength) return text
        return text.take(maxLength) + "..."
    }

    private fun guessAudioMediaType(fileName: String): String {
        // The extension is matched in lowercase, and a name without a dot yields "" and so falls
        // to application/octet-stream.
        return when (fileName.substringAfterLast('.', "").lowercase()) {
            "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"
            "m4a" -> "audio/mp4"
            "aac" -> "audio/aac"
            "ogg", "opus" -> "audio/ogg"
            "flac" -> "audio/flac"
            "amr" -> "audio/amr"
            "wma" -> "audio/x-ms-wma"
            "webm" -> "audio/webm"
            else -> "application/octet-stream"
        }
    }

    private fun parseHttpError(e: HttpException): String {
        // The error body is read once here, and that single string feeds both the blank check and
        // the JSON parsing.
        val errorBody = e.response()?.errorBody()?.string()
        if (errorBody.isNullOrBlank()) {
            return "HTTP ${e.code()} ${e.message()}"
        }

        // Tries error.message first, then a top-level message. Non-JSON bodies or missing messages
        // yield null, and the raw body is used instead. For example, a 401 with
        // {"error":{"message":"x"}} gives "HTTP 401 x".
        val parsedMessage = runCatching {
            val errorJson = JSONObject(errorBody)
            errorJson.optJSONObject("error")?.optString("message")?.takeIf { it.isNotBlank() }
                ?: errorJson.optString("message").takeIf { it.isNotBlank() }
        }.getOrNull()

        return if (parsedMessage != null) "HTTP ${e.code()} $parsedMessage" else "HTTP ${e.code()} $errorBody"
    }

    private fun toMicrosoftLocale(language: String): String {
        // Values that already contain a hyphen pass through unchanged. Otherwise the code checks
        // CODE_SPEAK_MAP first and then this fallback table, so "pt" with no map entry becomes
        // "pt-PT". Anything unknown is returned as given.
        if (language.contains("-")) return language
        CODE_SPEAK_MAP[language]?.microsoft_code?.let { return it }
        return when (language.lowercase()) {
            "pt" -> "pt-PT"
            "ar" -> "ar-SA"
            "da" -> "da-DK"
            "nl" -> "nl-NL"
            "sv" -> "sv-SE"
            "tr" -> "tr-TR"
            "pl" -> "pl-PL"
            "th" -> "th-TH"
            "vi" -> "vi-VN"
            "id" -> "id-ID"
            else -> language
        }
    }

    companion object {
        /**
         * Passed as the debug id on success, together with a count of 0 and the measured request
         * duration.
         */
        const val FAST_TRANSCRIPTION_DEBUG_ID = "fast-transcription-direct"

        @Volatile
        private var instance: MicrosoftTranscriptionUploadManager? = null

        fun getInstance(): MicrosoftTranscriptionUploadManager {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: MicrosoftTranscriptionUploadManager().also { instance = it }
            }
        }
    }
}

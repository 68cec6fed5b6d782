/*
 * Turns streaming speech-recognition and translation JSON results into two display texts, one for
 * each language of a two-way conversation. Each side keeps committed lines plus one in-progress
 * segment. parsingResult decodes each payload and works out which side the speech belongs to, from
 * an explicit direction, from the translations, or from the reported language. It then routes the
 * text to handlers that update the four StringBuilders and post the merged text to inputValue and
 * outputValue. Second-language speech with no first-language translation is sent to a remote
 * endpoint, and the reply is appended to the input side only if the session and input text are
 * unchanged.
 */
package com.bridebex.aicard.model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.base.BaseViewModel
import com.bridebex.aicard.base.LANGUAGE_MAP
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.entity.MutablePair
import com.bridebex.aicard.utils.AudioTranslationController
import com.bridebex.aicard.utils.Sender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The input side always holds language.first text and the output side language.second text. Access
 * to the shared builders is serialized by locking this instance in parsingResult and in the
 * translation callbacks.
 */
class TranslationCVM : BaseViewModel() {
    val aliServiceURL = "https://mt.cn-hangzhou.aliyuncs.com/api/translate/web/ecommerce"
    /**
     * Resolved on first access, so no controller instance is requested until some caller actually
     * uses it.
     */
    val audioController: AudioTranslationController by lazy { AudioTranslationController.getInstance() }
    var isTranslating = false
    val leftLanguageList = mutableListOf<CommonEnum>()
    val rightLanguageList = mutableListOf<CommonEnum>()

    /**
     * Assigned only by getLanguageSupportList, so reading chinese or english before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var chinese: CommonEnum
    lateinit var english: CommonEnum

    // 对话双方的语言：first 与 second
    lateinit var language: MutablePair<String, String>

    /**
     * Holds the merged display text (committed lines plus current partial) for the language.first
     * side, recomputed by displayText on every update.
     */
    val inputValue = MutableLiveData("")
    /**
     * Same as inputValue but for the language.second side.
     */
    val outputValue = MutableLiveData("")
    /**
     * Committed sentences joined by '\n'; appendCompletedSegment merges refinements of the last
     * line instead of adding new lines.
     */
    var lastCompleteValueInput: StringBuilder = StringBuilder()
    /**
     * The current partial sentence, replaced wholesale by each non-final result and cleared when
     * the sentence ends.
     */
    var currentDoingValueInput: StringBuilder = StringBuilder()
    var lastCompleteValueOutput: StringBuilder = StringBuilder()
    var currentDoingValueOutput: StringBuilder = StringBuilder()
    /**
     * Merged display of second-language speech still waiting for a translation into the first
     * language, rebuilt by cachePendingReverseSourceText.
     */
    private var pendingReverseSourceText: String = ""
    /**
     * Letters-and-digits key of the reverse translation currently in flight, used to avoid sending
     * the same text twice.
     */
    private var pendingReverseTranslationRequestKey: String = ""
    /**
     * Second-language sentences that have ended but whose translation has not arrived through the
     * realtime stream.
     */
    private val completedReverseSourceText: StringBuilder = StringBuilder()
    private val currentReverseSourceText: StringBuilder = StringBuilder()
    /**
     * Signature of the last non-directional payload, so an identical resend is dropped before
     * touching any state.
     */
    private var lastConversationPayloadSignature: String = ""
    /**
     * Text committed by performFinalizeCurrentConversationResult, so a later sentence_end carrying
     * the same words is not appended a second time.
     */
    private var lastForcedFinalizedInputChunk: String = ""
    private var lastForcedFinalizedOutputChunk: String = ""
    /**
     * Incremented for each payload taking the realtime branch; resetConversationState copies it
     * into latestHandledRealtimeResultSequence.
     */
    private var realtimeResultSequence = 0L
    private var latestHandledRealtimeResultSequence = 0L
    /**
     * Bumped on each reset; reverse-translation callbacks compare against the value captured at
     * request time and discard themselves if it moved.
     */
    private var realtimeSessionId = 0L
    private var hasPendingReverseTranslation = false

    /**
     * Builds a fresh list on every call and also initializes chinese and english. Each
     * LANGUAGE_MAP value becomes the first CommonEnum argument and each key the second, the same
     * order as the two entries built above.
     */
    fun getLanguageSupportList(): MutableList<CommonEnum> {
        chinese = CommonEnum("zh", "简体中文")
        english = CommonEnum("en", "English")
        val list = mutableListOf<CommonEnum>()
        LANGUAGE_MAP.forEach { (k, v) ->
            list.add(CommonEnum(v, k))
        }
        return list
    }

    fun parsingResult(result: String) {
        // 解析实时对话API返回 JSON 结果
        try {
            // Locks the view model so this parse cannot interleave with a reverse-translation or
            // translationByAli callback mutating the same builders.
            synchronized(this) {
            val jsonObject = JSONObject(result)
            val output = jsonObject.optJSONObject("payload")?.optJSONObject("output")
            // Missing objects or fields collapse to an empty string rather than null, so later
            // code only tests for emptiness.
            var inputResult = output?.optJSONObject("transcription")?.optString("text") ?: ""
            var outputResult = output?.optJSONArray("translations")
                ?.optJSONObject(0)
                ?.optString("text") ?: ""
            val isEnd = output?.optJSONObject("transcription")?.optBoolean("sentence_end") ?: false
            val direction = output?.optString("direction").orEmpty()
            // 获取识别结果的语言
            var sourceLanguage = normalizeDialogueLanguageCode(output
                ?.optJSONObject("transcription")
                ?.optString("language").orEmpty())
            // 获取翻译结果的语言
            var targetLanguage = normalizeDialogueLanguageCode(output
                ?.optJSONArray("translations")
                ?.optJSONObject(0)
                ?.optString("language").orEmpty())
            // Ordered map so the translation part of the payload signature is stable for identical
            // payloads; blank codes are skipped and a repeated code overwrites the earlier text.
            val allTranslations = linkedMapOf<String, String>()
            val translationsArray = output?.optJSONArray("allTranslations")
            if (translationsArray != null) {
                for (index in 0 until translationsArray.length()) {
                    val item = translationsArray.optJSONObject(index) ?: continue
                    val code = normalizeDialogueLanguageCode(item.optString("language").orEmpty())
                    if (code.isNotBlank()) {
                        allTranslations[code] = item.optString("text").orEmpty()
                    }
                }
            }
            // The inferred language overrides the reported one. Example: pair (zh, en),
            // transcription "Hello" and allTranslations {zh: "你好", en: "hello."}. Only the en text
            // normalizes to "hello", so the source becomes en and outputResult becomes the zh text
            // "你好".
            val inferredSourceLanguage = inferConversationSourceLanguage(inputResult, allTranslations)
            if (inferredSourceLanguage != null) {
                sourceLanguage = inferredSourceLanguage
                outputResult = allTranslations[getOppositeLanguage(inferredSourceLanguage)].orEmpty()
            }
            Log.w(TAG, "解析结果: inputResult = $inputResult")
            Log.w(TAG, "解析结果: outputResult = $outputResult")
            Log.w(
                TAG,
                "解析结果: sourceLanguage = $sourceLanguage, targetLanguage = " +
                    "$targetLanguage, direction=$direction, allTranslations=$allTranslations"
            )
            Log.w(TAG, "解析结果: ------------------- isEnd = $isEnd -------------------")

            // Directional payloads skip the signature check and the sequence counter entirely and
            // go straight to their own handler.
            if (direction == "forward" || direction == "reverse") {
                handleDirectionalConversationResult(
                    direction = direction,
                    inputResult = inputResult,
                    outputResult = outputResult,
                    isEnd = isEnd,
                    allTranslations = allTranslations
                )
                return
            }

            // isEnd is part of the signature, so a partial result and the final result with the
            // same text are both processed.
            val payloadSignature = buildConversationPayloadSignature(
                sourceLanguage = sourceLanguage,
                targetLanguage = targetLanguage,
                inputResult = inputResult,
                outputResult = outputResult,
                isEnd = isEnd,
                allTranslations = allTranslations
            )
            if (payloadSignature == lastConversationPayloadSignature) {
                Log.w(TAG, "解析结果: duplicate payload ignored")
                return
            }
            lastConversationPayloadSignature = payloadSignature

            when {
                // The realtime branch needs a source in the configured pair and at least one
                // translation; everything else falls through to handleConversationResult, which
                // ignores codes outside the pair.
                sourceLanguage in listOf(
                    normalizeDialogueLanguageCode(language.first),
                    normalizeDialogueLanguageCode(language.second)
                ) && allTranslations.isNotEmpty() -> {
                    realtimeResultSequence++
                    if (realtimeResultSequence < latestHandledRealtimeResultSequence) {
                        return
                    }
                    latestHandledRealtimeResultSequence = realtimeResultSequence
                    handleRealtimeConversationResult(
                        sourceLanguage = sourceLanguage,
                        inputResultText = inputResult,
                        outputResultText = outputResult,
                        isEnd = isEnd,
                        allTranslations = allTranslations
                    )
                }

                else -> {
                    handleConversationResult(
                        sourceLanguage = sourceLanguage,
                        inputResultText = inputResult,
                        outputResultText = outputResult,
                        isEnd = isEnd
                    )
                }
            }
            }
        } catch (e: Exception) {
            // Malformed JSON or an uninitialized language pair lands here; the payload is logged
            // and dropped with no state change.
            Log.e(TAG, "解析结果出错: ${e.message}")
            LogUtils.e(TAG, "解析结果出错: ${e.message}")
        }
    }

    private fun handleResultByStatus(isEnd: Boolean, result: String, isInput: Boolean) {
        if (isEnd) {
            if (isInput) {
                appendCompletedSegment(lastCompleteValueInput, result)
                currentDoingValueInput.clear()
            } else {
                appendCompletedSegment(lastCompleteValueOutput, result)
                currentDoingValueOutput.clear()
            }
        } else {
            if (isInput) {
                currentDoingValueInput.clear()
                currentDoingValueInput.append(result)
            } else {
                currentDoingValueOutput.clear()
                currentDoingValueOutput.append(result)
            }
        }
        postDisplayValues()
    }

    private fun inferConversationSourceLanguage(
        inputResult: String,
        allTranslations: Map<String, String>
    ): String? {
        // With no translations there is nothing to compare against, so the reported language
        // stands.
        if (allTranslations.isEmpty()) return null
        val outputInFirst = allTranslations[language.first].orEmpty()
        val outputInSecond = allTranslations[language.second].orEmpty()
        val inputMatchesFirst = sameMeaningAs(outputInFirst, inputResult)
        val inputMatchesSecond = sameMeaningAs(outputInSecond, inputResult)
        // When both or neither translation equals the transcription (for example a name or a
        // number that reads the same in both languages), null keeps the reported language.
        return when {
            inputMatchesFirst && !inputMatchesSecond -> language.first
            inputMatchesSecond && !inputMatchesFirst -> language.second
            else -> null
        }
    }

    private fun getOppositeLanguage(sourceLanguage: String): String {
        // Any code other than language.first maps to language.first.
        return if (sourceLanguage == language.first) language.second else language.first
    }

    private fun sameMeaningAs(thisText: String, other: String): Boolean {
        return normalizeCompareText(thisText) == normalizeCompareText(other)
    }

    private fun normalizeCompareText(text: String): String {
        // Lowercases, then strips whitespace, punctuation and symbols. "Hello, World!" becomes
        // "helloworld".
        return text.lowercase().replace(Regex("\\s+"), "")
            .replace(Regex("[\\p{P}\\p{S}]"), "")
    }

    private fun handleConversationResult(
        sourceLanguage: String,
        inputResultText: String,
        outputResultText: String,
        isEnd: Boolean
    ) {
        // For second-language speech the sides swap: the recognized text goes to the output side
        // and its translation to the input side. Codes matching neither language are ignored.
        when (sourceLanguage) {
            language.first -> {
                handleDualResultByStatus(
                    isEnd = isEnd,
                    inputSideText = inputResultText,
                    outputSideText = outputResultText
                )
            }

            language.second -> {
                handleDualResultByStatus(
                    isEnd = isEnd,
                    inputSideText = outputResultText,
                    outputSideText = inputResultText
                )
            }
        }
    }

    private fun handleDualResultByStatus(
        isEnd: Boolean,
        inputSideText: String,
        outputSideText: String
    ) {
        // This check runs before the isEnd branch, so even a partial result is dropped when it
        // repeats what both committed tails already show.
        if (shouldIgnoreCompletedDuplicate(inputSideText, outputSideText)) {
            Log.w(
                TAG,
                "handleDualResultByStatus: completed duplicate ignored input=$inputSideText output=$outputSideText"
            )
            return
        }
        // A final result commits both sides (subject to the forced-finalize checks), clears the
        // partials and forgets the forced chunks, since those were only needed to catch this one
        // final.
        if (isEnd) {
            if (shouldAppendCompletedInput(inputSideText)) {
                appendCompletedSegment(lastCompleteValueInput, inputSideText)
            }
            if (shouldAppendCompletedOutput(outputSideText)) {
                appendCompletedSegment(lastCompleteValueOutput, outputSideText)
            }
            currentDoingValueInput.clear()
            currentDoingValueOutput.clear()
            lastForcedFinalizedInputChunk = ""
            lastForcedFinalizedOutputChunk = ""
        } else {
            // A partial replaces the current segment on both sides; an empty text just clears that
            // side's partial.
            currentDoingValueInput.clear()
            currentDoingValueOutput.clear()
            if (inputSideText.isNotEmpty()) {
                currentDoingValueInput.append(inputSideText)
            }
            if (outputSideText.isNotEmpty()) {
                currentDoingValueOutput.append(outputSideText)
            }
        }
        postDisplayValues()
    }

    private fun handleRealtimeConversationResult(
        sourceLanguage: String,
        inputResultText: String,
        outputResultText: String,
        isEnd: Boolean,
        allTranslations: Map<String, String>
    ) {
        val normalizedSourceLanguage = normalizeDialogueLanguageCode(sourceLanguage)
        val currentInputLanguage = normalizeDialogueLanguageCode(language.first)
        val currentOutputLanguage = normalizeDialogueLanguageCode(language.second)
        when (normalizedSourceLanguage) {
            currentInputLanguage -> {
                // Prefers the translation listed in allTranslations for the second language and
                // falls back to the top-level translation text only when that is blank.
                val directOutputText = allTranslations[currentOutputLanguage].orEmpty()
                handleDualResultByStatus(
                    isEnd = isEnd,
                    inputSideText = inputResultText,
                    outputSideText = directOutputText.ifBlank { outputResultText }
                )
            }

            currentOutputLanguage -> {
                // Second-language speech fills only the output side here; the input side is filled
                // later by the reverse-translation request.
                handleOutputOnlyByStatus(
                    isEnd = isEnd,
                    outputSideText = inputResultText
                )
                cachePendingReverseSourceText(isEnd, inputResultText)
                if (isEnd) {
                    requestReverseTranslationFallback(inputResultText)
                }
            }

            else -> Unit
        }
    }

    private fun handleDirectionalConversationResult(
        direction: String,
        inputResult: String,
        outputResult: String,
        isEnd: Boolean,
        allTranslations: Map<String, String>
    ) {
        // Both pair codes are normalized because allTranslations keys were normalized during
        // parsing.
        val firstLanguage = normalizeDialogueLanguageCode(language.first)
        val secondLanguage = normalizeDialogueLanguageCode(language.second)
        when (direction) {
            "forward" -> {
                // "forward" means the first language was spoken, so the recognized text is the
                // input side and the second-language translation the output side.
                val translatedOutput = allTranslations[secondLanguage].orEmpty()
                handleDualResultByStatus(
                    isEnd = isEnd,
                    inputSideText = inputResult,
                    outputSideText = translatedOutput.ifBlank { outputResult }
                )
            }

            "reverse" -> {
                // "reverse" means the second language was spoken; the first-language translation
                // comes from allTranslations, falling back to the top-level translation text.
                val translatedInput = allTranslations[firstLanguage].orEmpty()
                val effectiveInputText = translatedInput.ifBlank { outputResult }
                handleDualResultByStatus(
                    isEnd = isEnd,
                    inputSideText = effectiveInputText,
                    outputSideText = inputResult
                )
                // Only when neither source supplied a first-language text is the speech cached for
                // a reverse translation; a usable translation cancels any pending one.
                if (effectiveInputText.isBlank()) {
                    cachePendingReverseSourceText(isEnd, inputResult)
                    if (isEnd) {
                        requestReverseTranslationFallback(inputResult)
                    }
                } else {
                    resetPendingReverseTranslationState()
                }
            }
        }
    }

    private fun handleOutputOnlyByStatus(isEnd: Boolean, outputSideText: String) {
        // A final with no partial pending whose text already ends the committed output is a resend
        // and is dropped.
        if (isEnd && currentDoingValueOutput.isEmpty() && outputSideText.isNotEmpty() &&
            lastCompleteValueOutput.endsWith(outputSideText)
        ) {
            Log.w(
                TAG,
                "handleOutputOnlyByStatus: completed duplicate output ignored output=$outputSideText"
            )
            return
        }
        if (isEnd) {
            // Same commit rule as handleDualResultByStatus, but only the output side and its
            // forced chunk are touched.
            if (shouldAppendCompletedOutput(outputSideText)) {
                appendCompletedSegment(lastCompleteValueOutput, outputSideText)
            }
            currentDoingValueOutput.clear()
            lastForcedFinalizedOutputChunk = ""
        } else {
            currentDoingValueOutput.clear()
            if (outputSideText.isNotEmpty()) {
                currentDoingValueOutput.append(outputSideText)
            }
        }
        postDisplayValues()
    }

    /**
     * Commits whatever is in progress on both sides as if the sentence had ended, then sends any
     * pending second-language text for translation.
     */
    fun finalizeCurrentConversationResult() {
        performFinalizeCurrentConversationResult()
    }

    private fun performFinalizeCurrentConversationResult() {
        val activeInput = currentDoingValueInput.toString()
        val activeOutput = currentDoingValueOutput.toString()
        if (activeInput.isNotEmpty()) {
            appendCompletedSegment(lastCompleteValueInput, activeInput)
        }
        if (activeOutput.isNotEmpty()) {
            appendCompletedSegment(lastCompleteValueOutput, activeOutput)
        }
        // Remembering exactly what was force-committed lets shouldAppendCompletedInput and
        // shouldAppendCompletedOutput skip the matching sentence_end when it arrives afterwards.
        lastForcedFinalizedInputChunk = activeInput
        lastForcedFinalizedOutputChunk = activeOutput
        currentDoingValueInput.clear()
        currentDoingValueOutput.clear()
        postDisplayValues()
        // Runs after the input side is committed, so the reverse request snapshots the updated
        // lastCompleteValueInput it will later compare against.
        flushPendingReverseTranslationIfNeeded()
    }

    /**
     * Wipes all committed and in-progress text and cancels pending reverse translations.
     */
    fun clearSb() {
        resetConversationState(keepCompletedContent = false)
    }

    /**
     * With keepCompletedContent true, in-progress text is committed first and kept; otherwise
     * everything is cleared as in clearSb.
     */
    fun prepareNextConversationSession(keepCompletedContent: Boolean) {
        resetConversationState(keepCompletedContent)
    }

    fun hasConversationContent(): Boolean {
        // Counts partial text as content, not only committed lines.
        return lastCompleteValueInput.isNotEmpty() ||
            currentDoingValueInput.isNotEmpty() ||
            lastCompleteValueOutput.isNotEmpty() ||
            currentDoingValueOutput.isNotEmpty()
    }

    private fun resetConversationState(keepCompletedContent: Boolean) {
        if (keepCompletedContent) {
            val activeInput = currentDoingValueInput.toString()
            val activeOutput = currentDoingValueOutput.toString()
            if (activeInput.isNotEmpty()) {
                appendCompletedSegment(lastCompleteValueInput, activeInput)
            }
            if (activeOutput.isNotEmpty()) {
                appendCompletedSegment(lastCompleteValueOutput, activeOutput)
            }
        }
        // Any reverse translation launched before this point sees a different session id in its
        // callback and is discarded.
        realtimeSessionId++
        latestHandledRealtimeResultSequence = realtimeResultSequence
        lastConversationPayloadSignature = ""
        lastForcedFinalizedInputChunk = ""
        lastForcedFinalizedOutputChunk = ""
        // Cleared so the same sentence can be requested again in the new session.
        pendingReverseTranslationRequestKey = ""
        currentDoingValueInput.clear()
        currentDoingValueOutput.clear()
        if (!keepCompletedContent) {
            lastCompleteValueOutput.clear()
            lastCompleteValueInput.clear()
        }
        resetPendingReverseTranslationState()
        postDisplayValues()
    }

    private fun resetPendingReverseTranslationState() {
        pendingReverseSourceText = ""
        hasPendingReverseTranslation = false
        completedReverseSourceText.clear()
        currentReverseSourceText.clear()
    }

    private fun appendCompletedSegment(builder: StringBuilder, segment: String) {
        // Whitespace-only segments are dropped, so committing empty text is always a no-op.
        val normalizedSegment = segment.trim()
        if (normalizedSegment.isEmpty()) return

        val currentText = builder.toString().trim()
        // The first segment becomes the whole text, discarding any leading or trailing whitespace
        // left in the builder.
        if (currentText.isEmpty()) {
            builder.clear()
            builder.append(normalizedSegment)
            return
        }

        val lines = currentText.split('\n').toMutableList()
        val lastLine = lines.lastOrNull()?.trim().orEmpty()
        // Example: committed "Hi\nHello world" plus "Hello" is ignored because the last line
        // already contains it, while committed "Hi\nHello" plus "Hello world." replaces the last
        // line, giving "Hi\nHello world.".
        if (lastLine.isNotEmpty()) {
            // Ignore segments that are already contained by the latest
            // committed line.
            if (normalizedSegment == lastLine || lastLine.startsWith(normalizedSegment) ||
                textExtendsOrMatches(lastLine, normalizedSegment)
            ) {
                return
            }

            // Replace only when the new text is a superset of the committed line,
            // meaning this is the same sentence being refined, not a new one.
            if (normalizedSegment.startsWith(lastLine) ||
                textExtendsOrMatches(normalizedSegment, lastLine)
            ) {
                lines[lines.lastIndex] = normalizedSegment
                builder.clear()
                builder.append(lines.joinToString("\n"))
                return
            }
        }

        // Also catches a resend of the whole accumulated text. Committed "Hi\nthere" plus "Hi
        // there now" compares "hithere" with "hitherenow", so the builder becomes the single line
        // "Hi there now".
        if (normalizedSegment.startsWith(currentText) ||
            textExtendsOrMatches(normalizedSegment, currentText)
        ) {
            builder.clear()
            builder.append(normalizedSegment)
            return
        }

        // Text already at the end of the committed block, ignoring case and punctuation, is not
        // repeated.
        if (currentText.endsWith(normalizedSegment) || textExtendsOrMatches(currentText, normalizedSegment)) {
            return
        }

        builder.clear()
        // Otherwise the segment becomes a new line, and the stored text is rewritten trimmed.
        builder.append(currentText).append('\n').append(normalizedSegment)
    }

    private fun displayText(completed: StringBuilder, current: StringBuilder): String {
        // Example: completed "Hello" with current "Hello world" shows "Hello world"; completed "A"
        // with current "B" shows "A\nB".
        val completedText = completed.toString().trim()
        val currentText = current.toString().trim()
        return when {
            currentText.isEmpty() -> completedText
            completedText.isEmpty() -> currentText
            currentText.startsWith(completedText) ||
                textExtendsOrMatches(currentText, completedText) -> currentText
            completedText.endsWith(currentText) ||
                textExtendsOrMatches(completedText, currentText) -> completedText
            else -> completedText + "\n" + currentText
        }
    }

    // 可能在 IO 线程调用，因此用 postValue
    private fun postDisplayValues() {
        // Both sides are recomputed together on every call. postValue only dispatches the latest
        // value if several posts arrive before the main thread runs.
        inputValue.postValue(displayText(lastCompleteValueInput, currentDoingValueInput))
        outputValue.postValue(displayText(lastCompleteValueOutput, currentDoingValueOutput))
    }

    private fun buildConversationPayloadSignature(
        sourceLanguage: String,
        targetLanguage: String,
        inputResult: String,
        outputResult: String,
        isEnd: Boolean,
        allTranslations: Map<String, String>
    ): String {
        // Includes the language codes, so the same words reported under a different language count
        // as a new payload.
        val translationSignature = allTranslations.entries.joinToString("|") { "${it.key}=${it.value}" }
        return listOf(
            sourceLanguage,
            targetLanguage,
            isEnd.toString(),
            inputResult,
            outputResult,
            translationSignature
        ).joinToString("||")
    }

    private fun shouldAppendCompletedInput(inputSideText: String): Boolean {
        if (inputSideText.isEmpty()) return false
        // Skips the append only when no partial is pending, the text equals the last
        // force-committed input chunk, and the committed tail already shows it. This is the final
        // that follows a forced finalize.
        return !(currentDoingValueInput.isEmpty() &&
            areEquivalentDialogueChunks(lastForcedFinalizedInputChunk, inputSideText) &&
            hasEquivalentCompletedTail(lastCompleteValueInput, inputSideText))
    }

    private fun shouldAppendCompletedOutput(outputSideText: String): Boolean {
        if (outputSideText.isEmpty()) return false
        return !(currentDoingValueOutput.isEmpty() &&
            areEquivalentDialogueChunks(lastForcedFinalizedOutputChunk, outputSideText) &&
            hasEquivalentCompletedTail(lastCompleteValueOutput, outputSideText))
    }

    private fun shouldIgnoreCompletedDuplicate(
        inputSideText: String,
        outputSideText: String
    ): Boolean {
        // While a partial is showing, the result must be processed so the partial gets replaced or
        // cleared.
        if (currentDoingValueInput.isNotEmpty() || currentDoingValueOutput.isNotEmpty()) return false
        // With text on both sides, both tails must match before the result is treated as a repeat.
        if (inputSideText.isNotBlank() && outputSideText.isNotBlank()) {
            val inputDuplicate = hasEquivalentCompletedTail(lastCompleteValueInput, inputSideText)
            val outputDuplicate = hasEquivalentCompletedTail(lastCompleteValueOutput, outputSideText)
            if (inputDuplicate && outputDuplicate) return true
        }
        if (inputSideText.isBlank() && outputSideText.isNotBlank()) {
            return hasEquivalentCompletedTail(lastCompleteValueOutput, outputSideText)
        }
        if (outputSideText.isBlank() && inputSideText.isNotBlank()) {
            return hasEquivalentCompletedTail(lastCompleteValueInput, inputSideText)
        }
        return false
    }

    private fun hasEquivalentCompletedTail(builder: StringBuilder, candidate: String): Boolean {
        val normalizedCandidate = candidate.trim()
        if (normalizedCandidate.isEmpty()) return false
        val currentText = builder.toString().trim()
        if (currentText.isEmpty()) return false
        // Only the last committed line is compared, so text matching an older line is still
        // appended.
        val lastLine = currentText.substringAfterLast('\n').trim()
        return areEquivalentDialogueChunks(lastLine, normalizedCandidate)
    }

    private fun areEquivalentDialogueChunks(first: String, second: String): Boolean {
        val normalizedFirst = comparableDialogueText(first)
        val normalizedSecond = comparableDialogueText(second)
        // Text with no letters or digits is never equivalent to anything, so punctuation-only
        // chunks are never treated as duplicates.
        if (normalizedFirst.isEmpty() || normalizedSecond.isEmpty()) return false
        return normalizedFirst == normalizedSecond
    }

    private fun comparableDialogueText(text: String): String {
        // Keeps only Unicode letters and digits after lowercasing, so CJK characters survive.
        // "Hello, World!" becomes "helloworld".
        return buildString {
            text.lowercase().forEach { char ->
                if (char.isLetterOrDigit()) {
                    append(char)
                }
            }
        }
    }

    private fun textExtendsOrMatches(candidateText: String, baseText: String): Boolean {
        val candidate = comparableDialogueText(candidateText)
        val base = comparableDialogueText(baseText)
        if (candidate.isBlank() || base.isBlank()) return false
        // The check is one-directional: "Hello world." extends "hello", but "hello" does not
        // extend "Hello world.".
        return candidate == base || candidate.startsWith(base)
    }

    private fun cachePendingReverseSourceText(isEnd: Boolean, sourceText: String) {
        // Mirrors the committed/current scheme of the display builders for second-language speech
        // awaiting translation.
        if (isEnd) {
            if (sourceText.isNotBlank()) {
                appendCompletedSegment(completedReverseSourceText, sourceText)
            }
            currentReverseSourceText.clear()
        } else {
            currentReverseSourceText.clear()
            if (sourceText.isNotBlank()) {
                currentReverseSourceText.append(sourceText)
            }
        }
        pendingReverseSourceText = displayText(
            completed = completedReverseSourceText,
            current = currentReverseSourceText
        )
        // Only non-blank accumulated text marks a translation as pending.
        hasPendingReverseTranslation = pendingReverseSourceText.isNotBlank()
    }

    private fun flushPendingReverseTranslationIfNeeded() {
        // Falls back to the raw builders when the merged text is blank.
        val sourceText = pendingReverseSourceText.trim().ifEmpty {
            (completedReverseSourceText.toString() + currentReverseSourceText.toString()).trim()
        }
        // Nothing pending still resets the cache so stale fragments cannot leak into the next
        // flush.
        if (!hasPendingReverseTranslation || sourceText.isEmpty()) {
            resetPendingReverseTranslationState()
            return
        }
        val requestInputText = lastCompleteValueInput.toString()
        // Reset before sending so speech arriving during the request starts a new cache.
        resetPendingReverseTranslationState()
        requestReverseTranslationFallback(sourceText, requestInputText)
    }

    private fun requestReverseTranslationFallback(
        sourceText: String,
        originalSelectedText: String = lastCompleteValueInput.toString()
    ) {
        val trimmedSource = sourceText.trim()
        if (trimmedSource.isEmpty()) return

        // Identical text (ignoring case and punctuation) already in flight is not resent; text
        // with no letters or digits gets an empty key and is never deduplicated.
        val requestKey = comparableDialogueText(trimmedSource)
        if (requestKey.isNotEmpty() && requestKey == pendingReverseTranslationRequestKey) {
            return
        }
        pendingReverseTranslationRequestKey = requestKey

        // Captured so the callback can tell whether a reset happened while the request was
        // running.
        val requestSessionId = realtimeSessionId
        translationByAli(trimmedSource) { translatedText ->
            synchronized(this) {
            // Returning without clearing the key is harmless because resetConversationState
            // already cleared it.
            if (requestSessionId != realtimeSessionId) return@translationByAli
            if (pendingReverseTranslationRequestKey == requestKey) {
                pendingReverseTranslationRequestKey = ""
            }
            // A failed request delivers an empty string, which changes nothing on screen.
            if (translatedText.isBlank()) return@translationByAli
            val latestSelectedText = lastCompleteValueInput.toString()
            // If the input side changed since the request, the translation is dropped rather than
            // attached after newer text.
            if (latestSelectedText != originalSelectedText) return@translationByAli
            appendCompletedSegment(lastCompleteValueInput, translatedText)
            postDisplayValues()
            }
        }
    }

    private fun normalizeDialogueLanguageCode(languageCode: String): String {
        // Examples: "zh_TW" becomes "zh", "en-US" becomes "en", "yue-HK" becomes "yue", and blank
        // input returns "".
        val normalized = languageCode.lowercase().replace('_', '-')
        if (normalized.isBlank()) return ""
        return when (normalized) {
            "zh", "zh-cn", "zh-hans" -> "zh"
            "zh-tw", "zh-hant" -> "zh"
            "yue", "zh-hk", "yue-hk" -> "yue"
            else -> normalized.substringBefore('-')
        }
    }

    /**
     * type=1：翻译已完成的内容，之后再翻译进行中的内容
     * type=2：翻译进行中的内容
     */
    fun translationByAli(type: Int) {
        // Runs on the IO dispatcher; the builders are read here before the lock is taken.
        viewModelScope.launch(Dispatchers.IO) {
            val lastFinished = if (type == 1) lastCompleteValueOutput.toString() else currentDoingValueOutput.toString()
            val lastFinishedOtherSide =
                if (type == 1) lastCompleteValueInput.toString() else currentDoingValueInput.toString()
            // Output-side text wins; only when it is empty is the input side translated.
            var text = if (lastFinished.isNotEmpty()) lastFinished else lastFinishedOtherSide
            // 检查输入文本
            if (text.isNotEmpty()) {
                // An empty output side means first-language text is translated into the second
                // language; otherwise second-language text is translated into the first.
                val sourceLanguage = if (lastFinished.isEmpty()) language.first else language.second
                val targetLanguage = if (lastFinished.isEmpty()) language.second else language.first
                Log.i(TAG, "开始阿里语言翻译 $sourceLanguage to $targetLanguage text = $text")
                val jsonBody = JSONObject().apply {
                    put("FormatType", "text")
                    put("SourceText", text)
                    put("SourceLanguage", sourceLanguage)
                    put("TargetLanguage", targetLanguage)
                    put("Scene", "title")
                }
                // A network or JSON failure is logged and ends the coroutine, so a type 1 call
                // then never chains to type 2.
                val resultJson = try {
                    JSONObject(
                        Sender.sendPost(
                            aliServiceURL,
                            jsonBody.toString(),
                            "YOUR_ACCESS_KEY_ID",
                            "YOUR_ACCESS_KEY_SECRET"
                        )
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "阿里语言翻译出错: ${e.message}")
                    return@launch
                }
                LogUtils.d(TAG, "阿里语言翻译完整 $resultJson")
                // 提取所需的字段
                val code = resultJson.optString("Code") // 200
                // Any code other than "200" yields an empty translation, which both
                // appendCompletedSegment and append leave without effect.
                val data = if (code == "200") {
                    resultJson.optJSONObject("Data")?.optString("Translated") ?: ""
                } else {
                    ""
                }
                synchronized(this@TranslationCVM) {
                // The translation is always written to the side opposite the text that was sent.
                if (lastFinished.isEmpty()) {
                    if (type == 1) {
                        appendCompletedSegment(lastCompleteValueOutput, data)
                    } else {
                        // Type 2 appends to the existing partial instead of replacing it.
                        currentDoingValueOutput.append(data)
                    }
                    postDisplayValues()
                } else {
                    if (type == 1) {
                        appendCompletedSegment(lastCompleteValueInput, data)
                    } else {
                        currentDoingValueInput.append(data)
                    }
                    postDisplayValues()
                }
                }
                // Type 1 always chains into translating the in-progress text once the completed
                // text is handled.
                if (type == 1) {
                    translationByAli(2)
                }
            }
        }
    }

    fun translationByAli(content: String, block: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Always translates from language.second to language.first.
            val sourceLanguage = language.second
            val targetLanguage = language.first
            Log.i(TAG, "开始阿里语言翻译 $sourceLanguage to $targetLanguage text = $content")
            val jsonBody = JSONObject().apply {
                put("FormatType", "text")
                put("SourceText", content)
                put("SourceLanguage", language.second)
                put("TargetLanguage", language.first)
                put("Scene", "title")
            }
            val resultJson = try {
                JSONObject(
                    Sender.sendPost(
                        aliServiceURL,
                        jsonBody.toString(),
                        "YOUR_ACCESS_KEY_ID",
                        "YOUR_ACCESS_KEY_SECRET"
                    )
                )
            } catch (e: Exception) {
                Log.e(TAG, "阿里语言翻译出错: ${e.message}")
                // The callback is invoked with an empty string on failure, so callers must treat
                // blank as "no translation".
                block("")
                return@launch
            }
            LogUtils.d(TAG, "阿里语言翻译完整 $resultJson")
            // 提取所需的字段
            val code = resultJson.optString("Code") // 200
            val data = if (code == "200") {
                resultJson.optJSONObject("Data")?.optString("Translated") ?: ""
            } else {
                ""
            }
            // Invoked on the IO dispatcher; callers touching shared state must synchronize
            // themselves.
            block(data)
        }
    }
}

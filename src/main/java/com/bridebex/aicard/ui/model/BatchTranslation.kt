/*
 * Finds every sentence that has no translation yet, translates them in batches in parallel, and
 * writes each result back onto its Sentence. It calls suc when done, including on empty input and
 * after a logged error, but not on cancellation.
 */
package com.bridebex.aicard.ui.model

import android.util.Log
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.BaseResponse
import com.bridebex.aicard.entity.Sentence
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// 将未翻译的句子分批并发翻译
suspend fun CoroutineScope.translateInBatches(
    sentences: List<Sentence>,
    model: HomeViewModel,
    batchCharLimit: Int,
    suc: () -> Unit,
    sourceLanguage: String,
    targetLanguage: String,
) {
    try {
        val sentencesToTranslate = sentences.filterNot { it.translation != null }
        val batches = model.createTranslationBatches(sentencesToTranslate, batchCharLimit)

        // With nothing left to translate, completion fires at once and no request is sent.
        if (batches.isEmpty()) {
            suc()
            return
        }

        // Each batch runs as its own child coroutine of this scope, so the requests run at the
        // same time.
        val deferredTranslations = batches.map {
            async { model.requestBatchDeferred(it, model, sourceLanguage, targetLanguage) }
        }
        // If any batch fails, awaitAll throws; the error is logged below and suc still runs.
        val results = deferredTranslations.awaitAll()

        results.forEach { (batch, batchTranslation) ->
            val translatedParts = batchTranslation.split("\n")
            // The batch text was joined with newlines, so three sentences should come back as
            // three lines. Any other count, such as merged lines or a sentence whose own text
            // holds a newline, falls back to one sequential request per sentence.
            if (translatedParts.size == batch.size) {
                batch.forEachIndexed { index, sentence ->
                    sentence.translation = translatedParts[index]
                }
            } else {
                // 如果分割结果数量不匹配，为每个句子单独翻译
                batch.forEach { sentence ->
                    sentence.translation = model.requestSingleTranslationSuspend(sourceLanguage, targetLanguage, sentence.text)
                }
            }
        }

        suc()

    } catch (e: Exception) {
        // Cancellation is rethrown, so a cancelled job neither logs nor reports completion.
        if (e is CancellationException) throw e
        Log.e(model.TAG, "翻译过程中出现错误", e)
        suc()
    }
}

suspend fun zhanneiTranslation(map: Map<String, String>): BaseResponse<String?> {
    return ApiManager.api.translation(HttpManager.getBody(map))
}

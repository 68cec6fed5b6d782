/*
 * Joins the batch texts with newlines into one translation request and returns the batch paired
 * with the raw result, which the caller splits by line.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.entity.Sentence

// 异步请求批量翻译并返回结果对
suspend fun HomeViewModel.requestBatchDeferred(
    batch: List<Sentence>,
    model: HomeViewModel,
    sourceLanguage: String,
    targetLanguage: String
): Pair<List<Sentence>, String> {
    val batchText = batch.joinToString(separator = "\n") { it.text }
    val result = model.requestBatchTranslationSuspend(sourceLanguage, targetLanguage, batchText)
    return batch to result
}

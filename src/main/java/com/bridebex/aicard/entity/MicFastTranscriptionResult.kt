/*
 * Every field defaults to null: the id, the duration in milliseconds, and both phrase lists, so a
 * caller must check each before use.
 */
package com.bridebex.aicard.entity

data class MicFastTranscriptionResult(
    val id: String? = null,
    val durationMilliseconds: Long? = null,
    val combinedPhrases: List<FastCombinedPhrase>? = null,
    val phrases: List<FastRecognizedPhrase>? = null
)

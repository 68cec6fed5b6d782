/*
 * Holds one recognized phrase's text with speaker, channel and timing, all nullable.
 */
package com.bridebex.aicard.entity

/**
 * Each offset and duration appears twice, once in milliseconds and once in ticks.
 */
data class FastRecognizedPhrase(
    val text: String? = null,
    val speaker: Int? = null,
    val speakerId: Int? = null,
    val channel: Int? = null,
    val offsetMilliseconds: Long? = null,
    val durationMilliseconds: Long? = null,
    val offsetInTicks: Long? = null,
    val durationInTicks: Long? = null,
)

/*
 * Holds one recognized phrase: optional speaker, tick-based offset and duration, and NBest
 * candidates.
 */
package com.bridebex.aicard.entity

data class RecognizedPhrase(
    val speaker: Int?,
    val offsetInTicks: Long,
    val durationInTicks: Long,
    val nBest: List<NBest>
)

/*
 * Optional settings that each default to null, so callers set only what they need.
 */
package com.bridebex.aicard.entity

/**
 * Only language_hints can change after construction.
 */
data class Parameters(
    val channel_id: List<Int>? = null,
    val diarization_enabled: Boolean? = null,
    val disfluency_removal_enabled: Boolean? = null,
    var language_hints: List<String>? = null,
    val speaker_count: Int? = null,
    val special_word_filter: String? = null,
    val timestamp_alignment_enabled: Boolean? = null,
    val vocabulary_id: String? = null
)

/*
 * Carries one channel's transcript; sentences default to empty, text to null.
 */
package com.bridebex.aicard.entity

data class Transcript(
    val channel_id: Int,
    val content_duration_in_milliseconds: Int,
    val sentences: List<Sentence>? = emptyList(),
    val text: String? = null
)

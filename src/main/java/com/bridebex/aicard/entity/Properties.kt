/*
 * Holds audio format, channel list, original duration in milliseconds and sampling rate.
 */
package com.bridebex.aicard.entity

data class Properties(
    val audio_format: String,
    val channels: List<Int>,
    val original_duration_in_milliseconds: Int,
    val original_sampling_rate: Int
)

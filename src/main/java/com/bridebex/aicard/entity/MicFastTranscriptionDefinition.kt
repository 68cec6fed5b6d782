/*
 * Requires a locale list, while the diarization settings are optional and default to null.
 */
package com.bridebex.aicard.entity

data class MicFastTranscriptionDefinition(
    val locales: List<String>,
    val diarization: FastDiarization? = null
)

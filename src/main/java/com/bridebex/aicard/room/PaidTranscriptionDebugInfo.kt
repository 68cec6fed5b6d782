/*
 * Finished timing result, with the transcription time measured from task submission.
 */
package com.bridebex.aicard.room

data class PaidTranscriptionDebugInfo(
    val requestId: String,
    val uploadDurationMs: Long,
    val transcriptionDurationMs: Long
)

/*
 * Per-task timing record that is stored until it is completed or cleared.
 */
package com.bridebex.aicard.room

internal data class PaidTranscriptionDebugDraft(
    val requestId: String,
    val uploadDurationMs: Long,
    val taskSubmittedAtMs: Long
)

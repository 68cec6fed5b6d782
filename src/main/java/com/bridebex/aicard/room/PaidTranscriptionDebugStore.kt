/*
 * Keeps timing drafts keyed by task ID between submission and completion. save stores a draft,
 * complete takes it out and turns it into a result, and clear drops it without a result. The
 * concurrent map allows these calls from different threads.
 */
package com.bridebex.aicard.room

import java.util.concurrent.ConcurrentHashMap

object PaidTranscriptionDebugStore {
    private val drafts = ConcurrentHashMap<String, PaidTranscriptionDebugDraft>()

    fun save(
        taskId: String,
        requestId: String,
        uploadDurationMs: Long,
        taskSubmittedAtMs: Long
    ) {
        // Blank IDs are never stored, and saving again under the same ID replaces the earlier
        // draft.
        if (taskId.isBlank()) return
        drafts[taskId] = PaidTranscriptionDebugDraft(
            requestId = requestId,
            uploadDurationMs = uploadDurationMs,
            taskSubmittedAtMs = taskSubmittedAtMs
        )
    }

    fun complete(taskId: String, completedAtMs: Long = System.currentTimeMillis()): PaidTranscriptionDebugInfo? {
        // Because the draft is removed, each draft gives at most one result, so a repeat call or
        // an unknown ID returns null.
        val draft = drafts.remove(taskId) ?: return null
        // Submission at 1000 and completion at 4500 give 3500, while a completion before
        // submission is clamped to 0.
        return PaidTranscriptionDebugInfo(
            requestId = draft.requestId,
            uploadDurationMs = draft.uploadDurationMs,
            transcriptionDurationMs = (completedAtMs - draft.taskSubmittedAtMs).coerceAtLeast(0L)
        )
    }

    fun clear(taskId: String) {
        // A blank ID is ignored here too, matching save.
        if (taskId.isBlank()) return
        drafts.remove(taskId)
    }
}

package com.bridebex.aicard.ui.model

import kotlin.coroutines.Continuation

// Resumes the waiting coroutine with the translated text, or "" when there is none.
class BatchTranslationCallback(private val continuation: Continuation<String>) :
    (String?) -> Unit {
    /**
     * Invoke at most once, because a continuation cannot be resumed twice.
     */
    override fun invoke(result: String?) {
        continuation.resumeWith(Result.success(result ?: ""))
    }
}

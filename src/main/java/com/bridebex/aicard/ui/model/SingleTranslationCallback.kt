package com.bridebex.aicard.ui.model

import kotlin.coroutines.Continuation

// Resumes the waiting coroutine with the translated text, or "" when there is none.
class SingleTranslationCallback(private val continuation: Continuation<String>) :
    (String?) -> Unit {
    /**
     * A null result still resumes, so the waiting coroutine never hangs.
     */
    override fun invoke(result: String?) {
        continuation.resumeWith(Result.success(result ?: ""))
    }
}

/*
 * Passes false to onComplete at once, with nothing awaited before the call.
 */
package com.bridebex.aicard.ui.model

suspend fun notifyQueuedFalse4(onComplete: (Boolean) -> Unit) {
    onComplete(false)
}

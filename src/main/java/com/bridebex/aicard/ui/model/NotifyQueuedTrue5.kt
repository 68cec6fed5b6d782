/*
 * The only one of these notifiers that passes true to onComplete, and it does so immediately.
 */
package com.bridebex.aicard.ui.model

suspend fun notifyQueuedTrue5(onComplete: (Boolean) -> Unit) {
    onComplete(true)
}

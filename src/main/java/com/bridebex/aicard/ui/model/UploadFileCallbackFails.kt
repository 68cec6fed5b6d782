/*
 * Calls the callback synchronously with false, so every upload counts as failed.
 */
package com.bridebex.aicard.ui.model

private fun HomeViewModel.uploadFileCallback(onComplete: (Boolean) -> Unit) {
        onComplete(false)
    }

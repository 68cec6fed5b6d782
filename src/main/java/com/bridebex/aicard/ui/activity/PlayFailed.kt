/*
 * Dismisses loading, stops the original audio, then shows the play-failed toast.
 */
package com.bridebex.aicard.ui.activity

import com.bridebex.aicard.R

suspend fun TranslationActivity.onPlayFailed() {
    dismissLoading()
    stopOriginalAudioPlayback()
    showToast(R.string.play_failed)
}

/*
 * Stops playback only by calling the activity's original-audio stop routine.
 */
package com.bridebex.aicard.ui.activity

suspend fun TranslationActivity.stopPlayback() {
    stopOriginalAudioPlayback()
}

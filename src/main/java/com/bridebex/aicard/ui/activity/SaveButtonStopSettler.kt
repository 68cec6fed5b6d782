/*
 * Calls the activity's pending transcription usage settlement with the "save_button_stop" reason
 * and suspends until that call returns.
 */
package com.bridebex.aicard.ui.activity

internal class SaveButtonStopSettler(
    private val activity: RealTimeTranscriptionActivity
) {
    suspend operator fun invoke() {
        activity.settlePendingTranscriptionUsage("save_button_stop")
    }
}

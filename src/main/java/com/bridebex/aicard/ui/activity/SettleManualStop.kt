/*
 * Settles pending transcription usage with the reason tag "manual_stop".
 */
package com.bridebex.aicard.ui.activity

internal suspend fun RealTimeTranscriptionActivity.settleManualStop() {
    settlePendingTranscriptionUsage("manual_stop")
}

/*
 * Settles pending translation usage under the "manual_stop" tag and does nothing else.
 */
package com.bridebex.aicard.ui.activity

suspend fun TranslationActivity.settleManualStop() {
    settlePendingTranslationUsage("manual_stop")
}

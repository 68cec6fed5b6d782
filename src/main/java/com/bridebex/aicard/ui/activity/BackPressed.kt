/*
 * Settles pending translation usage tagged "back_pressed" before finishing the activity.
 */
package com.bridebex.aicard.ui.activity

suspend fun TranslationActivity.handleBackPressed() {
    settlePendingTranslationUsage("back_pressed")
    finish()
}

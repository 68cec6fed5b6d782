/*
 * A suspending wrapper that only dismisses the activity's loading indicator.
 */
package com.bridebex.aicard.ui.activity

suspend fun TranslationActivity.dismissPlaybackLoading() {
    dismissLoading()
}

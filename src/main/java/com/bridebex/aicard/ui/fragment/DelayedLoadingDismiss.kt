/*
 * Hides the loading indicator after a fixed eight-second wait.
 */
package com.bridebex.aicard.ui.fragment

import kotlinx.coroutines.delay

internal suspend fun HomeFragment.dismissLoadingAfterDelay() {
    delay(8000)
    dismissLoading()
}

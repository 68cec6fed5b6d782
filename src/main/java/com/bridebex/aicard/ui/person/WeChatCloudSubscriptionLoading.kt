/*
 * Shows the default loading message, then refreshes the buy button state.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R

internal fun VipChiMeActivity.weChatCloudSubscriptionLoading() {
    showLoading(getString(R.string.default_loading))
    updateBuyButtonState()
}

/*
 * Fails the WeChat cloud subscription flow, showing the last order error or a generic failure
 * text.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R

internal fun VipChiMeActivity.weChatCloudSubscriptionFailure() {
    finishCloudSubscriptionFlow(
        false,
        lastCloudOrderErrorMessage.ifBlank { getString(R.string.pay_fail) },
    )
}

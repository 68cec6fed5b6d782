/*
 * Fails the Google cloud subscription flow, showing the last order error or a generic failure
 * text.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R

internal fun VipChiMeActivity.googleCloudSubscriptionFailure() {
    finishCloudSubscriptionFlow(
        false,
        lastCloudOrderErrorMessage.ifBlank { getString(R.string.pay_fail) },
    )
}

/*
 * Ends the cloud subscription flow as failed with the sync-timeout message.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R

internal fun VipChiMeActivity.pollingSubscriptionTimeout() {
    finishCloudSubscriptionFlow(false, getString(R.string.cloud_subscription_sync_timeout))
}

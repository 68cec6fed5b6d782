/*
 * Handles a confirmed cloud subscription by refreshing quota and current subscription, posting a
 * user update, then finishing the flow as successful.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R
import com.bridebex.aicard.entity.UpdateUserEvent
import org.greenrobot.eventbus.EventBus

internal fun VipChiMeActivity.pollingSubscriptionSuccess() {
    mViewModel.getCloudStorageQuota_2()
    mViewModel.getCurrentCloudSubscription_2()
    EventBus.getDefault().post(UpdateUserEvent())
    finishCloudSubscriptionFlow(true, getString(R.string.cloud_subscription_successful))
}

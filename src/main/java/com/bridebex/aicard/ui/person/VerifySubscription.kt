/*
 * Sends a Google Play subscription purchase to the backend for verification and ends the cloud
 * subscription flow with the result. UI steps run on the main dispatcher, while the request runs
 * on the caller's context. Success repeats the same refreshes and user-update event as the polling
 * success path.
 */
package com.bridebex.aicard.ui.person

import com.android.billingclient.api.Purchase
import com.bridebex.aicard.R
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.UpdateUserEvent
import com.bridebex.aicard.utils.PreferencesUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal suspend fun VipChiMeActivity.verifySubscription(orderNo: String, purchase: Purchase) {
    try {
        withContext(Dispatchers.Main) {
            showLoading(getString(R.string.default_loading))
            updateBuyButtonState()
        }
        val body = HttpManager.getBody(
            mutableMapOf<String, Any?>(
                "orderNo" to orderNo,
                "providerOrderNo" to (purchase.orderId ?: ""),
                "providerTradeNo" to (purchase.orderId ?: ""),
                "providerSubscriptionId" to (purchase.products.firstOrNull() ?: selectedCloudPlan?.providerProductId ?: ""),
                "providerOriginalTxnId" to purchase.purchaseToken,
                "providerLatestTxnId" to purchase.purchaseToken,
                "providerUserId" to PreferencesUtils.getInstance().getUserID(),
                "autoRenew" to if (purchase.isAutoRenewing) 1 else 0,
                "rawPayload" to purchase.originalJson
            ).also { body ->
                currentUserIdLong()?.let { body["userId"] = it }
            }
        )
        val response = ApiManager.getApi().verifyCloudStorageGoogleSubscription(body)
        withContext(Dispatchers.Main) {
            if (response.isOk()) {
                mViewModel.getCloudStorageQuota_2()
                mViewModel.getCurrentCloudSubscription_2()
                EventBus.getDefault().post(UpdateUserEvent())
                finishCloudSubscriptionFlow(true, getString(R.string.cloud_subscription_successful))
            } else {
                // A blank server message is replaced by the generic pay-fail string.
                finishCloudSubscriptionFlow(false, response.responseMsg.ifBlank { getString(R.string.pay_fail) })
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            // Any exception in the try block ends the flow as failed. A null message falls back to
            // the pay-fail string.
            finishCloudSubscriptionFlow(false, e.message ?: getString(R.string.pay_fail))
        }
    }
}

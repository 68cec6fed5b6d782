/*
 * Starts a Google Play subscription purchase for a cloud storage plan and routes its outcome into
 * the cloud subscription flow. A blank product id fails at once. Otherwise a new billing helper is
 * set up with that one subscription product. Once the helper is ready, the purchase launches. When
 * switching plans it passes the active subscription's purchase token. Success goes to server
 * verification with the pending order number. Cancel, pending and error each end the flow as
 * failed with their own message.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R
import com.bridebex.aicard.entity.CloudStoragePlan
import com.bridebex.aicard.entity.CustomProduct
import com.bridebex.aicard.entity.ProductType
import com.bridebex.aicard.utils.AdvancedBillingHelper

internal fun VipChiMeActivity.googleCloudSubscriptionPurchase(productId: String, plan: CloudStoragePlan) {
    if (productId.isBlank()) {
        finishCloudSubscriptionFlow(false, getString(R.string.cloud_subscription_unavailable))
        return
    }
    dismissLoading()
    val googleProduct =
        CustomProduct(
            customId = productId,
            type = ProductType.SUBSCRIPTION,
        )
    // The old helper is destroyed before it is replaced, so each purchase uses a freshly
    // initialised helper.
    advancedBillingHelper?.destroy()
    advancedBillingHelper = AdvancedBillingHelper(this)
    advancedBillingHelper?.init(listOf(googleProduct)) { ready ->
        if (!ready) {
            finishCloudSubscriptionFlow(false, getString(R.string.google_billing_not_ready))
            return@init
        }
        // Defined locally so both branches below can launch, with or without an old purchase
        // token.
        fun launch(previousToken: String?) {
            advancedBillingHelper?.launchSubscriptionPurchase(
                activity = this,
                customProduct = googleProduct,
                preferredPlanToken = plan.providerPlanToken,
                oldPurchaseToken = previousToken,
            ) { result ->
                when (result) {
                    is AdvancedBillingHelper.PurchaseResult.Success ->
                        verifyGoogleCloudSubscription(pendingCloudOrderNo, result.purchase)

                    AdvancedBillingHelper.PurchaseResult.Canceled ->
                        finishCloudSubscriptionFlow(false, getString(R.string.pay_cancel))

                    is AdvancedBillingHelper.PurchaseResult.Pending ->
                        finishCloudSubscriptionFlow(false, getString(R.string.waiting_for_payment))

                    is AdvancedBillingHelper.PurchaseResult.Error ->
                        finishCloudSubscriptionFlow(false, result.msg)
                }
            }
        }

        val current = currentEffectiveCloudSubscription()
        // With no current subscription, or when renewing the same plan, the purchase launches
        // without an old token.
        if (current != null && !isSameCloudPlanAsCurrentSubscription(plan)) {
            // Switching from an active subscription: pass its purchase token so it gets replaced.
            advancedBillingHelper?.queryActiveSubscriptionPurchase(current.providerProductId) { purchase ->
                launch(purchase?.purchaseToken)
            }
        } else {
            launch(null)
        }
    }
}

/*
 * Launches a WeChat payment for a cloud subscription using the given payment parameters. Missing
 * parameters or a failed launch end the flow as failed. A launch resets the callback flags, marks
 * the payment pending and schedules a fallback.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R
import com.bridebex.aicard.entity.WxPayBean
import com.bridebex.aicard.utils.WXManager

internal fun VipChiMeActivity.weChatCloudSubscriptionPay(payParams: WxPayBean?) {
    if (payParams == null) {
        finishCloudSubscriptionFlow(false, getString(R.string.cloud_subscription_unavailable))
        return
    }

    dismissLoading()
    isCloudWeChatPaymentPending = true
    hasReceivedCloudWeChatCallback = false
    didLeaveAppForCloudWeChatPay = false
    updateBuyButtonState()

    val launched =
        WXManager.requestPayment(
            payParams.prepayId,
            payParams.partnerId,
            payParams.nonceStr,
            payParams.timestamp,
            payParams.sign,
        )

    if (launched) {
        // Removing the callback first keeps only one fallback queued on repeat payments. The
        // fallback runs 2500 ms later.
        mBinding.buy.removeCallbacks(cloudWeChatPayFallback)
        mBinding.buy.postDelayed(cloudWeChatPayFallback, 2500L)
    } else {
        finishCloudSubscriptionFlow(false, getString(R.string.pay_fail))
    }
}

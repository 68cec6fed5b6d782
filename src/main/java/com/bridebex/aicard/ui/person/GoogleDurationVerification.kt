/*
 * Confirms a finished Google Play purchase with the server and tells the user the result. It is a
 * suspend extension on VipChiMeActivity. It picks the product id, shows loading on the main thread
 * and calls checkGoogleOrder. It then returns to the main thread to dismiss loading and react. On
 * success it consumes the purchase, reloads user info and posts UpdateUserEvent; a failed response
 * or any exception only shows a message.
 */
package com.bridebex.aicard.ui.person

import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.TransliterationPayInfo
import com.bridebex.aicard.entity.UpdateUserEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal suspend fun VipChiMeActivity.runGoogleDurationVerification(
    transliterationInfo: TransliterationPayInfo,
    purchase: Purchase,
) {
    try {
        // 优先使用锁定的 iapId，为空时回退到 Google 返回的第一个商品
        val lockedItem = transliterationInfo.iapId.trim()
        // Example: iapId " vip_30 " gives "vip_30"; a blank iapId with products [a, b] gives "a";
        // no products gives an empty id.
        val verifyProductId =
            lockedItem.ifBlank { purchase.products.firstOrNull().orEmpty().trim() }
        LogUtils.d(
            "GoogleDurationPay verify orderId=${transliterationInfo.orderId}" +
                " lockedProduct=$lockedItem" +
                " billingProducts=${purchase.products}" +
                " verifyProduct=$verifyProductId",
        )
        withContext(Dispatchers.Main) {
            verifyDurationPurchaseShowLoading()
        }
        val response =
            ApiManager.api.checkGoogleOrder(
                transliterationInfo.orderId.orEmpty(),
                verifyProductId,
                purchase.purchaseToken,
                packageName,
            )

        withContext(Dispatchers.Main) {
            dismissLoading()
            if (response.isOk()) {
                // The purchase is consumed only after the server accepts the order, so a rejected
                // or failed check leaves it unconsumed; a null helper skips consuming.
                advancedBillingHelper?.consumePurchase(purchase.purchaseToken)
                mViewModel.getUserInfoById()
                EventBus.getDefault().post(UpdateUserEvent())
                val msg = response.responseMsg.ifBlank { getString(R.string.pay_suc) }
                ToastUtils.showLong(msg)
            } else {
                val msg = response.responseMsg.ifBlank { getString(R.string.pay_fail) }
                ToastUtils.showLong(msg)
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            // Loading is dismissed here too, or a throwing API call would leave it shown.
            dismissLoading()
            ToastUtils.showLong(e.message ?: getString(R.string.pay_fail))
        }
    }
}

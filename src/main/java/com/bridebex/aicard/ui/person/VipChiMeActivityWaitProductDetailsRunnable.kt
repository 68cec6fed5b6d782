/*
 * Waits for a product's Google Play details to load, then starts a one-time purchase for it. The
 * runnable re-posts itself on the activity's root view every 100 ms. The shared IntRef keeps the
 * attempt count across those runs, so each wait needs its own counter starting at 0. A Success
 * result goes on to verification; pending, error and cancel results only show a toast.
 */
package com.bridebex.aicard.ui.person

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.entity.CustomProduct
import com.bridebex.aicard.entity.TransliterationPayInfo
import com.bridebex.aicard.utils.AdvancedBillingHelper
import kotlin.jvm.internal.Ref

internal class VipChiMeActivityWaitProductDetailsRunnable(
    private val activity: VipChiMeActivity,
    private val customProduct: CustomProduct,
    private val transliterationInfo: TransliterationPayInfo,
    private val attempts: Ref.IntRef,
) : Runnable {
    override fun run() {
        val ready = customProduct.productDetails != null
        LogUtils.d(
            "waitProductDetails attempts=${attempts.element} ready=$ready sku=${transliterationInfo.iapId}",
        )
        if (ready) {
            val helper = activity.advancedBillingHelper
            // With no billing helper the run ends silently, with no purchase and no message.
            if (helper != null) {
                helper.launchOneTimePurchase(activity, customProduct) { result ->
                    when (result) {
                        is AdvancedBillingHelper.PurchaseResult.Success -> {
                            // The same transliterationInfo is passed on, so verification uses its
                            // order id and locked iapId.
                            activity.verifyGoogleDurationPurchase(transliterationInfo, result.purchase)
                        }

                        is AdvancedBillingHelper.PurchaseResult.Pending -> {
                            ToastUtils.showLong(R.string.waiting_for_payment)
                        }

                        is AdvancedBillingHelper.PurchaseResult.Error -> {
                            ToastUtils.showLong(result.msg)
                        }

                        AdvancedBillingHelper.PurchaseResult.Canceled -> {
                            ToastUtils.showLong(R.string.cancel)
                        }
                    }
                }
            }
        } else if (attempts.element++ < 10) {
            // The post-increment compares the old count: starting from 0, the values 0 to 9
            // re-post, giving 10 delays (about 1 s) and 11 checks before the message below.
            activity.mBinding.root.postDelayed(this, 100)
        } else {
            ToastUtils.showLong(activity.getString(R.string.product_info_not_initialized))
        }
    }
}

/*
 * Connects to Google Play Billing for a caller-supplied list of CustomProduct entries and runs
 * their one-time and subscription purchases. init stores the list and connects; on a successful
 * setup it fetches product details into each matching CustomProduct and consumes leftover one-time
 * purchases. The launch methods store the caller's callback in purchaseCallback and start the Play
 * flow; results return through purchaseListener and handlePurchase, which acknowledges
 * subscriptions but reports one-time items as Success without consuming them. The caller later
 * consumes those items with consumePurchase, and processedPurchaseTokens records consumed tokens
 * so the sweep skips them. init should finish before any launch, and destroy clears the shared
 * state.
 */
package com.bridebex.aicard.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.CustomProduct
import com.bridebex.aicard.entity.ProductType

/**
 * 高级支付助手
 * 功能：支持一次性商品购买、订阅管理、自定义商品体系、自动消耗未处理商品
 */
class AdvancedBillingHelper(private val context: Context) {

    // 支付结果回调
    private var purchaseCallback: ((PurchaseResult) -> Unit)? = null

    // 自定义商品列表
    private val customProducts: MutableList<CustomProduct> = mutableListOf()

    // 支付客户端（整合购买监听器）
    private val billingClient by lazy {
        // The client is lazy because its builder reads purchaseListener, which is declared further
        // down; evaluated eagerly in the constructor it would see that field before its own
        // initializer ran. Enabling pending purchases for one-time products and prepaid plans lets
        // purchases arrive in the PENDING state, which handlePurchase reports separately.
        BillingClient.newBuilder(context)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enablePrepaidPlans() // 支持预付费订阅方案
                    .enableOneTimeProducts()
                    .build()
            ).setListener(purchaseListener) // 内置购买监听器
            .build()
    }

    // 购买监听器（内部统一处理购买回调）
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            // The purchases list may be null even on OK, and each purchase goes through
            // handlePurchase, so one update can fire the callback several times.
            BillingClient.BillingResponseCode.OK -> {
                purchases?.forEach { handlePurchase(it) }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                purchaseCallback?.invoke(PurchaseResult.Canceled)
            }

            // The sweep is asynchronous, so this Error reaches the caller before any consumption
            // finishes, and the message asks the user to retry later.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                LogUtils.e("ITEM_ALREADY_OWNED，开始尝试自动消耗历史订单")
                queryAndConsumeUnconsumedPurchases()
                purchaseCallback?.invoke(
                    PurchaseResult.Error("已拥有该商品，正在自动处理历史未消耗订单，请稍后重试")
                )
            }

            else -> {
                purchaseCallback?.invoke(
                    PurchaseResult.Error("支付失败: ${billingResult.debugMessage}")
                )
            }
        }
    }

    /**
     * 支付结果密封类
     */
    sealed class PurchaseResult {
        data class Success(val purchase: Purchase) : PurchaseResult()
        data class Pending(val purchase: Purchase) : PurchaseResult()
        object Canceled : PurchaseResult()
        data class Error(val msg: String) : PurchaseResult()
    }

    /**
     * 初始化并连接到支付服务
     */
    fun init(products: List<CustomProduct>, connectCallback: (Boolean) -> Unit) {
        // The list is cleared first so a repeated init replaces the products instead of appending
        // duplicates; these same objects later receive their productDetails.
        customProducts.clear()
        customProducts.addAll(products)

        connectToBillingService(connectCallback)
    }

    /**
     * 连接支付服务并查询商品
     */
    private fun connectToBillingService(connectCallback: (Boolean) -> Unit) {
        // 获取安装来源，仅用于日志
        val installerPackage = runCatching {
            // getInstallSourceInfo needs API 30 (R); older devices use the deprecated call, and
            // runCatching turns any exception into a null installer that only appears in the log.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        }.getOrNull()
        LogUtils.d(
            "Billing connect start package=${context.packageName} installer=$installerPackage products=${
                customProducts.joinToString {
                    "${it.customId}:${it.type}"
                }
            }"
        )

        // If the client is already connected, this reports true without querying details, so
        // products passed to a later init keep whatever productDetails they already had.
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    LogUtils.d("onBillingSetupFinished code=${billingResult.responseCode} msg=${billingResult.debugMessage}")
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Both calls are asynchronous and independent, so connectCallback(true)
                        // can fire while the consumption sweep is still running.
                        queryAndLinkProducts(connectCallback)
                        queryAndConsumeUnconsumedPurchases()
                    } else {
                        connectCallback(false)
                    }
                }

                // There is no reconnect here, and the same connectCallback can receive false after
                // an earlier true.
                override fun onBillingServiceDisconnected() {
                    LogUtils.e("onBillingServiceDisconnected")
                    connectCallback(false)
                }
            })
        } else {
            connectCallback(true)
        }
    }

    /**
     * 查询所有商品并关联自定义商品
     */
    private fun queryAndLinkProducts(connectCallback: (Boolean) -> Unit) {
        // type!! throws if any product has no type, and each product maps to INAPP or SUBS for the
        // Play query.
        val productList = customProducts.map { customProduct ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(customProduct.customId)
                .setProductType(
                    when (customProduct.type!!) {
                        ProductType.ONE_TIME -> BillingClient.ProductType.INAPP
                        ProductType.SUBSCRIPTION -> BillingClient.ProductType.SUBS
                    }
                )
                .build()
        }

        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(queryParams) { billingResult, productDetailsResult ->
            LogUtils.d(
                "queryProductDetailsAsync code=${billingResult.responseCode} msg=${billingResult.debugMessage}"
            )
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                connectCallback(false)
                return@queryProductDetailsAsync
            }

            // 关联商品详情到自定义商品
            val productDetailsList = productDetailsResult.productDetailsList
            LogUtils.d("queryProductDetailsAsync size=${productDetailsList.size}")
            productDetailsList.forEach { detail ->
                LogUtils.d("productId=${detail.productId}")
                // Details are matched by customId equal to productId; if two products share an id,
                // only the first receives the details.
                val targetProduct = customProducts.firstOrNull { it.customId == detail.productId }
                if (targetProduct != null) {
                    targetProduct.productDetails = detail
                    LogUtils.d(
                        "关联商品成功：id=${targetProduct.customId} price=${
                            getFormattedPrice(
                                targetProduct
                            )
                        }"
                    )
                } else {
                    LogUtils.e("未找到匹配的 CustomProduct，productId=${detail.productId}")
                }

            }

            // An empty result still ends in connectCallback(true), so readiness of an individual
            // product must be checked through its productDetails, as the launch methods do.
            if (productDetailsList.isEmpty()) {
                LogUtils.e("未查询到任何商品详情，请检查 Play Console SKU 配置与测试渠道")
            }

            connectCallback(true)
        }
    }

    /**
     * 发起单次商品购买
     */
    fun launchOneTimePurchase(
        activity: Activity,
        customProduct: CustomProduct,
        callback: (PurchaseResult) -> Unit
    ) {
        if (!billingClient.isReady) {
            callback(PurchaseResult.Error("支付服务未就绪"))
            return
        }

        val productDetails = customProduct.productDetails ?: run {
            callback(PurchaseResult.Error("商品信息未初始化"))
            return
        }

        // Subscription products have no one-time offer details, so passing one here ends in this
        // error rather than a flow.
        val offerToken = productDetails.oneTimePurchaseOfferDetails?.offerToken ?: run {
            callback(PurchaseResult.Error("商品缺少购买信息"))
            return
        }

        // Only one callback is held, so a new launch replaces the previous one and any later
        // listener results go to the newest caller.
        purchaseCallback = callback

        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()

        // The flow is posted to the top activity's UI thread but launched with the activity passed
        // in.
        ActivityUtils.getTopActivity().runOnUiThread {
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    /**
     * 发起订阅商品购买
     */
    fun launchSubscriptionPurchase(
        activity: Activity,
        customProduct: CustomProduct,
        preferredPlanToken: String? = null,
        oldPurchaseToken: String? = null,
        callback: (PurchaseResult) -> Unit
    ) {
        if (!billingClient.isReady) {
            callback(PurchaseResult.Error("支付服务未就绪"))
            return
        }

        val productDetails = customProduct.productDetails ?: run {
            callback(PurchaseResult.Error("商品信息未初始化"))
            return
        }

        // preferredPlanToken may be an offer token, a base plan id or an offer id; for example,
        // with "monthly", an offer whose basePlanId is "monthly" is chosen. If nothing matches or
        // the token is blank, the first offer in the list is used.
        val selectedOffer = productDetails.subscriptionOfferDetails
            ?.firstOrNull { offer ->
                !preferredPlanToken.isNullOrBlank() && (
                        offer.offerToken == preferredPlanToken ||
                                offer.basePlanId == preferredPlanToken ||
                                offer.offerId == preferredPlanToken
                        )
            }
            ?: productDetails.subscriptionOfferDetails?.firstOrNull()

        val offerToken = selectedOffer?.offerToken ?: run {
            callback(PurchaseResult.Error("订阅缺少购买信息"))
            return
        }

        purchaseCallback = callback

        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .apply {
                // A non-blank old token turns the purchase into a replacement of that subscription
                // using time proration; without it a separate new subscription is bought.
                if (!oldPurchaseToken.isNullOrBlank()) {
                    setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                            .build()
                    )
                }
            }
            .build()

        ActivityUtils.getTopActivity().runOnUiThread {
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    /**
     * 查询当前有效订阅，可选按 productId 过滤
     */
    fun queryActiveSubscriptionPurchase(
        expectedProductId: String? = null,
        callback: (Purchase?) -> Unit
    ) {
        if (!billingClient.isReady) {
            callback(null)
            return
        }

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                callback(null)
                return@queryPurchasesAsync
            }

            // This first looks for a PURCHASED subscription that contains expectedProductId. If
            // none exists, it falls back to any PURCHASED subscription, so a non-null result can
            // belong to a different product. An empty list gives null.
            val activePurchase = purchases.firstOrNull { purchase ->
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    false
                } else if (expectedProductId.isNullOrBlank()) {
                    true
                } else {
                    purchase.products.contains(expectedProductId)
                }
            } ?: purchases.firstOrNull { purchase ->
                purchase.purchaseState == Purchase.PurchaseState.PURCHASED
            }

            callback(activePurchase)
        }
    }

    /**
     * 处理购买结果（确认订阅；单次商品等待服务端验单后再消耗）
     */
    private fun handlePurchase(purchase: Purchase) {
        // Pending purchases are neither acknowledged nor consumed here; they come back through the
        // listener when their state changes.
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            purchaseCallback?.invoke(PurchaseResult.Pending(purchase))
            return
        }

        // Any state other than PENDING and PURCHASED produces no callback at all.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // The classification depends on customProducts, so a purchase whose products are not
            // in that list is treated as a subscription and acknowledged.
            if (isOneTimePurchase(purchase)) {
                LogUtils.d("一次性商品购买成功，等待服务端验单后消耗 token=${purchase.purchaseToken}")
                purchaseCallback?.invoke(PurchaseResult.Success(purchase))
            } else {
                // 订阅商品：需要确认订阅
                if (!purchase.isAcknowledged) {
                    acknowledgePurchase(purchase.purchaseToken) { success, msg ->
                        if (success) {
                            purchaseCallback?.invoke(PurchaseResult.Success(purchase))
                        } else {
                            purchaseCallback?.invoke(PurchaseResult.Error(msg))
                        }
                    }
                } else {
                    // A purchase that is already acknowledged is reported as Success without
                    // calling acknowledge again.
                    purchaseCallback?.invoke(PurchaseResult.Success(purchase))
                }
            }
        }
    }

    /**
     * 查询并消耗未消耗的单次商品
     */
    private fun queryAndConsumeUnconsumedPurchases() {
        // When the client is not ready, the sweep only logs and stops, and the caller is not told.
        if (!billingClient.isReady) {
            LogUtils.e("查询未消耗商品失败：BillingClient未就绪")
            return
        }

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                LogUtils.e("查询未消耗商品失败：${billingResult.debugMessage}")
                return@queryPurchasesAsync
            }

            // Every PURCHASED one-time purchase not yet consumed by this instance is consumed,
            // whether or not it was acknowledged; PENDING purchases are left alone.
            purchases.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                    !processedPurchaseTokens.contains(purchase.purchaseToken)
                ) {
                    if (isOneTimePurchase(purchase)) {
                        LogUtils.d(
                            "发现未消耗的一次性商品，开始消耗：${purchase.purchaseToken}, acknowledged=${purchase.isAcknowledged}"
                        )
                        consumePurchase(purchase.purchaseToken)
                    }
                }
            }
        }
    }

    // 缓存已处理过的购买token，避免重复消耗
    private val processedPurchaseTokens = mutableSetOf<String>()

    /**
     * 消耗单次商品（消耗后用户可重新购买）
     */
    fun consumePurchase(token: String, callback: ((Boolean, String) -> Unit)? = null) {
        // With the client not ready, the failure is logged and sent to the optional callback only.
        if (!billingClient.isReady) {
            LogUtils.e("商品消耗失败: 支付服务未就绪 token=$token")
            callback?.invoke(false, "商品消耗失败: 支付服务未就绪")
            return
        }

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()

        billingClient.consumeAsync(consumeParams) { billingResult, _ ->
            LogUtils.d(
                "consumeAsync code=${billingResult.responseCode} msg=${billingResult.debugMessage} token=$token"
            )
            // On success the token is remembered so later sweeps skip it. On failure the shared
            // purchaseCallback also receives an Error, so a failed background consume can reach
            // the most recent launch caller.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // 标记为已处理，避免重复处理
                processedPurchaseTokens.add(token)
                LogUtils.d("商品消耗成功: $token")
                callback?.invoke(true, "")
            } else {
                purchaseCallback?.invoke(PurchaseResult.Error("商品消耗失败: ${billingResult.debugMessage}"))
                LogUtils.e("商品消耗失败: ${billingResult.debugMessage}")
                callback?.invoke(false, billingResult.debugMessage)
            }
        }
    }

    /**
     * 确认订阅商品
     */
    fun acknowledgePurchase(token: String, callback: ((Boolean, String) -> Unit)? = null) {
        // Unlike consumePurchase, this has no readiness check, so a disconnected client reports
        // its failure through the result code.
        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(token)
            .build()

        billingClient.acknowledgePurchase(acknowledgeParams) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                LogUtils.d("订阅确认成功: $token")
                callback?.invoke(true, "")
            } else {
                LogUtils.e("订阅确认失败: ${result.debugMessage}")
                callback?.invoke(false, "订阅确认失败: ${result.debugMessage}")
            }
        }
    }

    /**
     * 判断是否为单次商品
     */
    private fun isOneTimePurchase(purchase: Purchase): Boolean {
        // The purchase counts as one-time if any of its product ids maps to a ONE_TIME product,
        // and ids unknown to customProducts never count.
        return purchase.products.any { productId ->
            val customProduct = customProducts.firstOrNull { it.customId == productId }
            customProduct?.type == ProductType.ONE_TIME
        }
    }

    /**
     * 获取格式化价格
     */
    fun getFormattedPrice(customProduct: CustomProduct): String {
        // type!! throws for a product without a type, and missing details fall back to the
        // unknown-price text.
        return when (customProduct.type!!) {
            ProductType.ONE_TIME -> customProduct.productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
                ?: "价格未知"

            // This takes the first pricing phase of the first offer, which can be a trial or
            // introductory phase rather than the recurring price.
            ProductType.SUBSCRIPTION -> customProduct.productDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                ?: "价格未知"
        }
    }

    /**
     * 释放资源
     */
    fun destroy() {
        // The lazy property keeps this same client instance after endConnection. Clearing the
        // tokens means a later sweep would no longer skip purchases consumed earlier.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
        purchaseCallback = null
        processedPurchaseTokens.clear()
    }
}

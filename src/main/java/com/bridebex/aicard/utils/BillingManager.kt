/*
 * Wraps the Play Billing client for one one-time product and one subscription, and publishes
 * product details and purchase outcomes as LiveData. Callers call initialize to connect. A
 * successful setup queries the product details, which are posted to products, and then the
 * purchases the user already owns. The launch methods open the purchase screen for a given
 * ProductDetails. Both the purchase-screen results and the owned-purchase query pass through
 * handlePurchases, which acknowledges new purchases or reports them as Pending or Success, and
 * every failure becomes a PurchaseResult.Error carrying a message.
 */
package com.bridebex.aicard.utils

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context is used only to build the BillingClient in init.
 */
class BillingManager(private val context: Context) {
    // 商品ID常量
    companion object {
        /**
         * These two IDs are the whole catalogue: queryProducts asks for exactly these, the first
         * as INAPP and the second as SUBS.
         */
        const val ONE_TIME_PRODUCT_ID = "your_one_time_product_id"
        const val SUBSCRIPTION_PRODUCT_ID = "your_subscription_product_id"
    }
    
    // LiveData用于通知商品查询结果
    private val _products = MutableLiveData<List<ProductDetails>>()
    /**
     * Written only by the OK branch of queryProducts, so it stays empty of values until a product
     * query succeeds.
     */
    val products: LiveData<List<ProductDetails>> = _products
    
    // LiveData用于通知购买结果
    private val _purchaseResult = MutableLiveData<PurchaseResult>()
    /**
     * One channel carries successes, pending states and every error, including connection and
     * product-query errors. Most writes use postValue, so several results posted in quick
     * succession may reach observers as only the latest one.
     */
    val purchaseResult: LiveData<PurchaseResult> = _purchaseResult
    
    // BillingClient实例
    private val billingClient: BillingClient
    
    // 购买监听器
    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // An OK result with a non-null list goes to handlePurchases. An OK result with a null
            // list fails this test, is not USER_CANCELED, and so lands in the generic failure
            // branch below.
            handlePurchases(purchases)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 用户取消购买
            LogUtils.e("用户取消了购买")
            // A cancellation is reported as an Error too, so observers can tell it apart only by
            // its message.
            _purchaseResult.value = PurchaseResult.Error("用户取消了购买")
        } else {
            // 其他错误
            LogUtils.e("购买失败: ${billingResult.debugMessage} (${billingResult.responseCode})")
            _purchaseResult.value = PurchaseResult.Error("购买失败: ${billingResult.debugMessage}")
        }
    }
    
    /**
     * Property initializers and init blocks run in textual order, so purchaseUpdateListener must
     * stay declared above this block to be available to the builder.
     */
    init {
        // 创建BillingClient
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchaseUpdateListener)
            .build()
    }
    
    /**
     * 初始化Billing服务
     */
    suspend fun initialize() = withContext(Dispatchers.IO) {
        // initialize returns as soon as startConnection has been issued. Setup finishes later in
        // the listener, so products are not yet loaded when this suspend call returns.
        LogUtils.e("开始连接Billing服务")
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Billing客户端准备就绪，可以查询商品
                    LogUtils.e("Billing服务连接成功")
                    // A new scope is needed because this callback is not a suspend context.
                    // queryProducts only issues its request, so the purchase query starts without
                    // waiting for the product results.
                    CoroutineScope(Dispatchers.IO).launch {
                        queryProducts()
                        // 检查是否有已完成的购买
                        queryPurchases()
                    }
                } else {
                    LogUtils.e("连接Billing服务失败: $billingResult")
                    // A failed setup posts an Error and runs neither query; this class does not
                    // retry the connection.
                    _purchaseResult.value = PurchaseResult.Error("连接Billing服务失败: $billingResult")
                }
            }
            
            override fun onBillingServiceDisconnected() {
                LogUtils.e("Billing服务连接已断开")
                // A disconnect is only reported. This class does not reconnect by itself; a new
                // connection needs another initialize call.
                _purchaseResult.value = PurchaseResult.Error("Billing服务连接已断开")
            }
        })
    }
    
    /**
     * 查询可用商品
     */
    private suspend fun queryProducts() {
        LogUtils.e("开始查询商品信息")
        
        // 检查BillingClient状态
        if (billingClient.connectionState != BillingClient.ConnectionState.CONNECTED) {
            LogUtils.e("BillingClient未连接")
            // This guard protects callers that reach queryProducts while the client is not
            // connected: it posts an Error and sends no request.
            _purchaseResult.postValue(PurchaseResult.Error("BillingClient未连接"))
            return
        }
        
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    // 一次性产品
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(ONE_TIME_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                    // 订阅产品
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SUBSCRIPTION_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()
            
        withContext(Dispatchers.IO) {
            // The result arrives in this callback after withContext has already returned, which is
            // why every branch uses postValue.
            billingClient.queryProductDetailsAsync(params) { billingResult, queryProductDetailsResult ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        LogUtils.e("查询商品成功: ${queryProductDetailsResult.productDetailsList.size}个商品")
                        // If both IDs resolve, observers receive a list of two ProductDetails and
                        // the log shows a count of 2.
                        _products.postValue(queryProductDetailsResult.productDetailsList)
                    }
                    // Three specific codes get fixed user-facing messages. Any other code falls to
                    // the else branch, which uses the library's debug message.
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        LogUtils.e("查询商品失败: 计费服务不可用")
                        _purchaseResult.postValue(PurchaseResult.Error("计费服务不可用，请稍后再试"))
                    }
                    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                        LogUtils.e("查询商品失败: 开发者错误，可能是SKU配置问题")
                        _purchaseResult.postValue(PurchaseResult.Error("开发者错误，请检查SKU配置"))
                    }
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                        LogUtils.e("查询商品失败: 商品不可用")
                        _purchaseResult.postValue(PurchaseResult.Error("商品不可用，请检查SKU配置"))
                    }
                    else -> {
                        LogUtils.e("查询商品失败: ${billingResult.debugMessage} (${billingResult.responseCode})")
                        _purchaseResult.postValue(PurchaseResult.Error("查询商品失败: ${billingResult.debugMessage}"))
                    }
                }
            }
        }
    }
    
    /**
     * 查询已购商品
     */
    suspend fun queryPurchases() {
        LogUtils.e("开始查询购买记录")
        // The two queries are issued back to back. Each withContext returns once its request has
        // started, so the callbacks may arrive in either order, and each passes its own list to
        // handlePurchases.
        withContext(Dispatchers.IO) {
            // 查询一次性购买
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(purchases)
                } else {
                    // A failed owned-purchase query is only logged and posts no Error, unlike a
                    // failed product query.
                    LogUtils.e("查询一次性购买失败: ${billingResult.debugMessage}")
                }
            }
        }
        withContext(Dispatchers.IO) {
            // 查询订阅
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(purchases)
                } else {
                    LogUtils.e("查询订阅失败: ${billingResult.debugMessage}")
                }
            }
        }
    }
    
    /**
     * 处理购买记录
     */
    private fun handlePurchases(purchases: List<Purchase>?) {
        LogUtils.e("处理购买记录: ${purchases?.size ?: 0}条")
        // Each purchase takes at most one branch. A PURCHASED, unacknowledged purchase is
        // acknowledged, and its Success comes later from acknowledgePurchase. A PENDING purchase
        // posts Pending. A PURCHASED, acknowledged purchase posts Success at once. Any other state
        // posts nothing. A null list logs 0 and does nothing.
        purchases?.forEach { purchase ->
            // 如果购买已完成但尚未确认，则需要确认购买
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                LogUtils.e("确认购买: ${purchase.orderId}")
                acknowledgePurchase(purchase)
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // 处理待处理状态
                LogUtils.e("购买待确认: ${purchase.orderId}")
                _purchaseResult.postValue(PurchaseResult.Pending(purchase))
            } else if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged) {
                // 购买已完成并确认
                LogUtils.e("购买已确认: ${purchase.orderId}")
                _purchaseResult.postValue(PurchaseResult.Success(purchase))
            }
        }
    }
    
    /**
     * 确认购买
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        LogUtils.e("确认购买: ${purchase.orderId}")
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
            
        // On OK this posts the only Success a newly bought item gets. On failure an Error is
        // posted and the purchase stays unacknowledged, so a later queryPurchases routes it here
        // again.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // 购买确认成功
                LogUtils.e("购买确认成功: ${purchase.orderId}")
                _purchaseResult.postValue(PurchaseResult.Success(purchase))
            } else {
                LogUtils.e("购买确认失败: ${billingResult.debugMessage}")
                _purchaseResult.postValue(PurchaseResult.Error("确认购买失败: ${billingResult.debugMessage}"))
            }
        }
    }
    
    /**
     * 启动一次性购买流程
     */
    fun launchOneTimePurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        LogUtils.e("发起一次性购买: ${productDetails.productId}")
        // Only a one-time product offers this detail. Passing subscription details here gives a
        // null token, which posts an Error and returns.
        val offerToken = productDetails.oneTimePurchaseOfferDetails?.offerToken
        if (offerToken == null) {
            LogUtils.e("无法获取一次性购买的offer token")
            _purchaseResult.value = PurchaseResult.Error("无法获取商品购买信息")
            return
        }
        
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
            
        // The purchase outcome is delivered to purchaseUpdateListener, not to this method.
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }
    
    /**
     * 启动订阅购买流程
     */
    fun launchSubscriptionPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        LogUtils.e("发起订阅购买: ${productDetails.productId}")
        // This is null when the details do not describe a subscription.
        val offerDetails = productDetails.subscriptionOfferDetails
        if (offerDetails == null) {
            LogUtils.e("无法获取订阅的offer配置")
            _purchaseResult.value = PurchaseResult.Error("无法获取订阅信息")
            return
        }
        
        // 获取第一个offer token
        val offerToken = offerDetails.firstOrNull()?.offerToken
        // The first offer in the list is always the one used. An empty offer list makes
        // firstOrNull return null, which posts the same Error as a missing list.
        if (offerToken == null) {
            LogUtils.e("无法获取订阅的offer配置")
            _purchaseResult.value = PurchaseResult.Error("无法获取订阅信息")
            return
        }
        
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
            
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }
    
    /**
     * 购买结果密封类
     */
    sealed class PurchaseResult {
        /**
         * Carries a purchase that was either already acknowledged or just acknowledged
         * successfully.
         */
        data class Success(val purchase: Purchase) : PurchaseResult()
        data class Error(val message: String) : PurchaseResult()
        /**
         * Carries a purchase whose payment is still pending; handlePurchases does not acknowledge
         * it in this state.
         */
        data class Pending(val purchase: Purchase) : PurchaseResult()
    }
}

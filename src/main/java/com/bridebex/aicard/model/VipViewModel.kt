/*
 * Drives the membership, transcription-time, cloud-storage and payment screens by sending requests
 * through ApiManager.api and publishing each result into its own LiveData for observers. Nearly
 * every method hands a request block to launchFlow, and its onSuccess handler stores the response.
 * Those with an onLoading handler also mirror the loading state into loadingLiveData. Purchase
 * flows go in steps: a list call fills the options, an order call stamps an order id onto the
 * chosen item and re-emits it, and token or order checks follow. The WeChat path chains
 * getPayOrderNumber into getPayInfo itself.
 */
package com.bridebex.aicard.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseViewModel
import com.bridebex.aicard.base.isQiaimu
import com.bridebex.aicard.entity.CloudStorageCurrentSubscription
import com.bridebex.aicard.entity.CloudStoragePlan
import com.bridebex.aicard.entity.CloudStorageQuota
import com.bridebex.aicard.entity.CloudStorageSubscriptionRecord
import com.bridebex.aicard.entity.PayTokenBody
import com.bridebex.aicard.entity.SubscribeBody
import com.bridebex.aicard.entity.SubscribePayInfo
import com.bridebex.aicard.entity.TransliterationBody
import com.bridebex.aicard.entity.TransliterationPayInfo
import com.bridebex.aicard.entity.UserInfo
import com.bridebex.aicard.entity.UserInfoDetail
import com.bridebex.aicard.entity.VIpPriceInfo
import com.bridebex.aicard.entity.WxPayBean
import com.bridebex.aicard.utils.PreferencesUtils

/**
 * Holds no cached data apart from yearOrMonth, so each screen must call the matching loader before
 * observing its LiveData.
 */
class VipViewModel : BaseViewModel() {

    /**
     * Sent as the payment channel in both the subscription and the transcription order bodies.
     */
    val GOOGLE_PAY = "google_pay"

    /**
     * In this class each LiveData below is written only by its matching loader method, so an
     * observer sees nothing until that method has run and succeeded.
     */
    val subscribeList = MutableLiveData<List<SubscribePayInfo>?>()
    val transliterationList = MutableLiveData<List<TransliterationPayInfo>?>()
    val userInfo = MutableLiveData<UserInfo?>()
    val userInfoDetail = MutableLiveData<UserInfoDetail?>()
    val transliterationPayInfo = MutableLiveData<TransliterationPayInfo?>()
    val subscribePayInfo = MutableLiveData<SubscribePayInfo?>()
    val upToken = MutableLiveData<PayTokenBody?>()
    val priceInfo = MutableLiveData<List<VIpPriceInfo>?>()
    val cloudStoragePlans = MutableLiveData<List<CloudStoragePlan>?>()
    val cloudStorageQuota = MutableLiveData<CloudStorageQuota?>()
    val currentCloudSubscription = MutableLiveData<CloudStorageCurrentSubscription?>()
    val cloudSubscriptionHistory = MutableLiveData<List<CloudStorageSubscriptionRecord>?>()

    /**
     * Keeps the cycle of the latest getVipSubscribe call and starts at "yearly" before any call.
     */
    var yearOrMonth: String = "yearly"

    /**
     * 获取订阅套餐
     * yearOrMonth 为订阅周期，如 "yearly" 年会员
     */
    fun getVipSubscribe(yearOrMonth: String) {
        // Stored before the request starts, so it holds the requested cycle even if the request
        // fails.
        this.yearOrMonth = yearOrMonth
        launchFlow(
            { ApiManager.api.getVipSubscribe(yearOrMonth) },
            onLoading = { b -> loadingLiveData.value = b },
            onSuccess = {
                it?.rows?.let { rows ->
                    if (rows.isNotEmpty()) {
                        // A null or empty rows list leaves the previous value in place, so an
                        // empty plan list never clears the screen.
                        subscribeList.value = rows
                    }
                }
            }
        )
    }

    /**
     * Uses the same price-list request as getVipPriceInfo, but converts each entry into a
     * TransliterationPayInfo so the transcription purchase UI can show it.
     */
    fun getGoogleDurationPriceList() {
        launchFlow(
            { ApiManager.api.getVipPriceList("2") },
            onSuccess = { list ->
                if (list == null) return@launchFlow
                val transList = list.map { info ->
                    val hours = info.time ?: "0"
                    // Missing time or price becomes "0", so the division below falls back to the
                    // zero case.
                    val price = info.price ?: "0"
                    val unitPrice =
                        runCatching {
                            // A non-numeric string throws here, and runCatching then turns the
                            // unit price into "0".
                            val durationHours = hours.toDouble()
                            val totalPrice = price.toDouble()
                            if (durationHours > 0) {
                                // Example: time "10" and price "25" give 25 / 10 = 2.5, formatted
                                // as "2.50". A time of "0" skips the division and yields "0".
                                String.format("%.2f", totalPrice / durationHours)
                            } else {
                                "0"
                            }
                        }.getOrDefault("0")

                    // The hour count goes into minutes and productId into iapId, and the other
                    // fields are left blank. onTransliteration later reads price, minutes,
                    // unitPrice and transcriptId from this object.
                    TransliterationPayInfo(
                        createBy = "",
                        createTime = "",
                        transcriptId = "",
                        minutes = hours,
                        originalPrice = null,
                        price = price,
                        remark = "",
                        unitPrice = unitPrice,
                        updateBy = "",
                        updateTime = "",
                        iapId = info.productId ?: ""
                    )
                }
                transliterationList.value = transList
            }
        )
    }

    fun getUserInfo() {
        // Reads the stored user synchronously from preferences, with no network call.
        userInfo.value = PreferencesUtils.getInstance().getUserInfo()
    }

    fun onSubscribe(item: SubscribePayInfo) {
        launchFlow(
            {
                val subscribeBody = SubscribeBody(
                    item.planId,
                    item.priceId,
                    PreferencesUtils.getInstance().getUserID(),
                    GOOGLE_PAY,
                    "pending",
                    item.price,
                    "2025-12-01",
                    "2025-12-01"
                )
                // The item is not changed until the order call succeeds.
                ApiManager.api.makeOrderSubscribe(subscribeBody)
            },
            onLoading = { loading ->
                loadingLiveData.value = loading
            },
            onSuccess = {
                it?.let { subscribeInfo ->
                    item.orderId = subscribeInfo.subscriptionId
                    // The caller's own item object is changed and emitted, so any other holder of
                    // it also sees the new orderId. A null response emits nothing.
                    subscribePayInfo.value = item
                }
            }
        )
    }

    fun onTransliteration(item: TransliterationPayInfo) {
        launchFlow(
            {
                val transliterationBody = TransliterationBody(
                    item.transcriptId,
                    PreferencesUtils.getInstance().getUserID(),
                    GOOGLE_PAY,
                    item.price,
                    item.minutes,
                    item.unitPrice,
                    "pending"
                )
                ApiManager.api.makeOrderTransliteration(transliterationBody)
            },
            onLoading = { loading ->
                loadingLiveData.value = loading
            },
            onSuccess = {
                it?.let { transcriptionInfo ->
                    item.orderId = transcriptionInfo.purchaseId
                    // Same pattern as onSubscribe: purchaseId from the response becomes the item's
                    // orderId, and the changed item is emitted.
                    transliterationPayInfo.value = item
                }
            }
        )
    }

    /**
     * On success it publishes the body that was sent, not the server response, which lets
     * observers learn which token was accepted.
     */
    fun upToken(body: PayTokenBody) {
        launchFlow(
            { ApiManager.api.upPayToken(body) },
            onLoading = { b ->
                loadingLiveData.value = b
            },
            onSuccess = {
                upToken.value = body
            })
    }

    /**
     * 校验 Google 支付订单
     */
    fun checkGoogleOrder(orderCode: String?, productId: String?, purchaseToken: String) {
        // Null order code or product id are sent as empty strings. No result is published, so
        // callers only see loadingLiveData change.
        launchFlow(
            { ApiManager.api.checkGoogleOrder(orderCode ?: "", productId ?: "", purchaseToken) },
            onLoading = {
                loadingLiveData.value = it
            },
            onSuccess = {
            }
        )
    }

    // 获取商品信息
    fun getVipPriceInfo() {
        launchFlow(
            { ApiManager.api.getVipPriceList("2") },
            onLoading = { b ->
                loadingLiveData.value = b
            },
            onSuccess = {
                priceInfo.value = it
            },
        )
    }

    fun getUserInfoById() {
        // A null response leaves userInfoDetail unchanged.
        launchFlow(
            { ApiManager.api.getUserInfoById(PreferencesUtils.getInstance().getUserID()) },
            onSuccess = {
                it?.let { userInfo -> userInfoDetail.value = userInfo }
            }
        )
    }

    fun getCloudStoragePlans(provider: Int? = null) {
        launchFlow(
            { ApiManager.api.getCloudStoragePlans(provider) },
            onSuccess = {
                cloudStoragePlans.value = (it ?: emptyList()).sortedBy { plan ->
                    plan.spaceBytes ?: 0L
                }
            }
        )
    }

    fun getCloudStorageQuota_2() {
        // Sends a null user id when the stored id is not numeric.
        launchFlow(
            { ApiManager.api.getCloudStorageQuota(currentUserIdLong()) },
            onSuccess = {
                cloudStorageQuota.value = it
            }
        )
    }

    fun getCurrentCloudSubscription_2() {
        launchFlow(
            { ApiManager.api.getCloudStorageCurrentSubscription(currentUserIdLong()) },
            onSuccess = {
                currentCloudSubscription.value = it
            }
        )
    }

    fun getCloudSubscriptionHistory_2() {
        launchFlow(
            { ApiManager.api.getCloudStorageSubscriptionHistory(currentUserIdLong()) },
            onLoading = { loadingLiveData.value = it },
            onSuccess = {
                cloudSubscriptionHistory.value = it ?: emptyList()
            }
        )
    }

    /**
     * toLongOrNull returns null for an empty or non-numeric stored id, and the cloud requests
     * above then receive null.
     */
    private fun currentUserIdLong(): Long? {
        return PreferencesUtils.getInstance().getUserID().toLongOrNull()
    }

    // 获取微信支付订单信息
    val transcriptionWechatOrderNumber: MutableLiveData<String?> =
        MutableLiveData<String?>()

    /**
     * First step of the WeChat path: it gets an order number and then requests the payment
     * parameters for it straight away.
     */
    fun getPayOrderNumber(info: VIpPriceInfo) {
        launchFlow(
            {
                ApiManager.api.getPayOrderNumber(
                    info.id ?: "",
                    PreferencesUtils.getInstance().getUserInfo()?.playerId ?: ""
                )
            },
            onLoading = { b -> loadingLiveData.value = b },
            onSuccess = {
                if (it != null) {
                    // postValue delivers on the main thread later, so observers may see the number
                    // after getPayInfo has already started.
                    transcriptionWechatOrderNumber.postValue(it)
                    getPayInfo(it)
                }
            }
        )
    }

    /**
     * Filled by getGoogleOrderNumber, which sends the same order-number request as
     * getPayOrderNumber but does not chain into getPayInfo.
     */
    val googleOrderNumber: MutableLiveData<String?> = MutableLiveData()
    fun getGoogleOrderNumber(info: VIpPriceInfo) {
        launchFlow(
            {
                ApiManager.api.getPayOrderNumber(
                    info.id ?: "",
                    PreferencesUtils.getInstance().getUserInfo()?.playerId ?: ""
                )
            },
            onLoading = { b -> loadingLiveData.value = b },
            onSuccess = {
                if (it != null) {
                    googleOrderNumber.postValue(it)
                }
            }
        )
    }

    val wxPayBean: MutableLiveData<WxPayBean?> =
        MutableLiveData<WxPayBean?>()

    fun getPayInfo(number: String) {
        launchFlow(
            { ApiManager.api.getPayInfo(number, "1", "1", if (isQiaimu()) "1" else null) },
            onLoading = { b -> loadingLiveData.value = b },
            onSuccess = {
                val wxPayBean: WxPayBean = Gson().fromJson(it ?: return@launchFlow, WxPayBean::class.java)
                this.wxPayBean.postValue(wxPayBean)
            }
        )
    }

}

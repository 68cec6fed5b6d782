/*
 * Runs the membership purchase screen, which sells transcription-time packages and cloud storage
 * plans through Google Play Billing or WeChat Pay, depending on isGoogle(). The view model loads
 * the price list, the plan list, user info and the current cloud subscription, and the observers
 * fill the adapters from them. The two click listeners keep at most one selection across both
 * lists and set currentPurchaseMode, which the buy button uses to choose the transcription flow or
 * the cloud flow. A cloud purchase first creates a server order, then either launches Google
 * billing or fetches WeChat pay parameters; after a WeChat success callback it polls the order
 * until a subscription or quota appears. The WeChat transcription payment state is copied into
 * preferences, so onResume, onStop and the sticky BaseResp event can still settle the payment
 * after the activity is recreated, with polling of the record list as a fallback.
 */
package com.bridebex.aicard.ui.person

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.CloudStoragePlanAdapter
import com.bridebex.aicard.adapter.MenuAdapter
import com.bridebex.aicard.adapter.VIpPriceAdapter
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.base.isQiaimu
import com.bridebex.aicard.databinding.ActivityVipChiMeBinding
import com.bridebex.aicard.entity.CloudStorageCurrentSubscription
import com.bridebex.aicard.entity.CloudStorageOrder
import com.bridebex.aicard.entity.CloudStoragePlan
import com.bridebex.aicard.entity.CustomProduct
import com.bridebex.aicard.entity.MenuBean
import com.bridebex.aicard.entity.TransliterationPayInfo
import com.bridebex.aicard.entity.UpdateUserEvent
import com.bridebex.aicard.entity.UserInfo
import com.bridebex.aicard.entity.UserInfoDetail
import com.bridebex.aicard.entity.VIpPriceInfo
import com.bridebex.aicard.entity.WxPayBean
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.model.VipViewModel
import com.bridebex.aicard.utils.AdvancedBillingHelper
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.WXManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipChiMeActivity : BaseMvvmActivity<ActivityVipChiMeBinding, VipViewModel>() {

    /**
     * These preference keys hold the WeChat transcription payment flag and order number, so they
     * survive the activity being recreated. restorePendingTranscriptionWechatPayState reads them
     * back on init, on resume, on each poll and on each callback.
     */
    companion object {
        private const val KEY_PENDING_TRANSCRIPTION_WECHAT_PAY = "pending_transcription_wechat_pay"
        private const val KEY_PENDING_TRANSCRIPTION_WECHAT_ORDER_NO = "pending_transcription_wechat_order_no"
    }

    /**
     * Chooses which list the buy button acts on and which selection updateBottomPrice shows. Only
     * the two adapter click listeners change it.
     */
    private enum class PurchaseMode {
        TRANSCRIPTION,
        CLOUD_SUBSCRIPTION
    }

    private val priceAdapter = VIpPriceAdapter()
    private val cloudPlanAdapter = CloudStoragePlanAdapter()
    private val menuAdapter = MenuAdapter()
    private val basicsAdapter = MenuAdapter()

    /**
     * Set only by a click in the transcription price list. A click in the cloud list clears it,
     * and so does a reload of the price list.
     */
    private var selectedVipPrice: VIpPriceInfo? = null
    /**
     * The cloud counterpart of selectedVipPrice. The two selections are kept mutually exclusive by
     * the click listeners. On Google builds it is cleared when it matches the active
     * subscription's plan.
     */
    internal var selectedCloudPlan: CloudStoragePlan? = null
    /**
     * Holds a copy of the package taken when the Google order request is sent. The
     * googleOrderNumber observer prefers it over selectedVipPrice, so a change of selection while
     * the request runs does not change what is billed. It is cleared once it has been used.
     */
    private var pendingGoogleVipPrice: VIpPriceInfo? = null
    private var currentPurchaseMode: PurchaseMode = PurchaseMode.TRANSCRIPTION
    /**
     * While true, the buy button is disabled and a second cloud purchase is refused with the
     * syncing toast. Only finishCloudSubscriptionFlow in this class sets it back to false.
     */
    private var isCloudSubscriptionProcessing = false
    /**
     * The Cloud WeChat flags track a pay session launched outside the app. They record whether it
     * is in progress, whether the user left the app during it, and whether the SDK callback has
     * arrived. onStop, onResume and the fallback runnable read all three to decide when to treat
     * the session as cancelled.
     */
    internal var isCloudWeChatPaymentPending = false
    internal var didLeaveAppForCloudWeChatPay = false
    internal var hasReceivedCloudWeChatCallback = false
    /**
     * The transcription flags mirror the cloud ones, but the pending flag and the order number are
     * also persisted. restore overwrites the in-memory pending flag from preferences, so the
     * persisted value wins.
     */
    private var isTranscriptionWeChatPaymentPending = false
    private var didLeaveAppForTranscriptionWeChatPay = false
    internal var hasReceivedTranscriptionWeChatCallback = false
    internal var pendingCloudOrderNo: String = ""
    internal var pendingTranscriptionWechatOrderNo: String = ""
    /**
     * Set by createCloudStorageOrder to the server message or the exception message when an order
     * cannot be created, and reset to empty at the start of every attempt.
     */
    internal var lastCloudOrderErrorMessage: String = ""
    private val productCache = mutableMapOf<String, CustomProduct>()
    private val gson = Gson()
    /**
     * A new helper is created for each Google transcription purchase in transliterationPay. The
     * helper is released in onDestroy.
     */
    internal var advancedBillingHelper: AdvancedBillingHelper? = null
    /**
     * Ends the cloud flow as cancelled only while a payment is pending, no callback has arrived
     * and the user never left the app. This covers a pay sheet that never opened. onStop and
     * finishCloudSubscriptionFlow remove any posted copy of it.
     */
    internal val cloudWeChatPayFallback = Runnable {
        if (isCloudWeChatPaymentPending && !hasReceivedCloudWeChatCallback && !didLeaveAppForCloudWeChatPay) {
            finishCloudSubscriptionFlow(false, getString(R.string.pay_cancel))
        }
    }

    /**
     * Registers with EventBus before anything else, so the sticky WeChat BaseResp can be
     * delivered. It also restores the persisted payment state before any view setup reads those
     * flags.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        restorePendingTranscriptionWechatPayState()
        immersive(false)
        setupHeader()
        setupPaymentContactHint()
        setupRecyclerViews()
        observeData()
        setListener()
        updateBottomPrice()
        updateBuyButtonState()
    }

    override fun initData() {
        super.initData()
        updateHeaderUserInfo(PreferencesUtils.getInstance().userInfo)
        initBenefits()
        mViewModel.getVipPriceInfo()
        mViewModel.getGoogleDurationPriceList()
        // The argument passed to getCloudStoragePlans depends on whether this is the Google build.
        mViewModel.getCloudStoragePlans(if (isGoogle()) 2 else 3)
        mViewModel.getUserInfoById()
        mViewModel.getCloudStorageQuota_2()
        mViewModel.getCurrentCloudSubscription_2()
    }

    private fun setupHeader() {
        mBinding.ivBack.setOnClickListener { finish() }
    }

    /**
     * The contact row is shown, and its click acts, only when isQiaimu() is true. Otherwise the
     * row is gone and a click does nothing.
     */
    private fun setupPaymentContactHint() {
        mBinding.layoutPaymentContact.visibility = if (isQiaimu()) View.VISIBLE else View.GONE
        mBinding.tvOnlineService.setOnClickListener {
            if (isQiaimu()) {
                startActivity(Intent(this, CustomerServiceActivity::class.java))
            }
        }
    }

    private fun setupRecyclerViews() {
        mBinding.rvPrice.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvPrice.adapter = priceAdapter

        mBinding.rvCloudStorage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvCloudStorage.adapter = cloudPlanAdapter

        mBinding.rvVipRights.layoutManager = GridLayoutManager(this, 3)
        mBinding.rvVipRights.adapter = menuAdapter

        mBinding.rvBasics.layoutManager = GridLayoutManager(this, 3)
        mBinding.rvBasics.adapter = basicsAdapter
    }

    private fun initBenefits() {
        val vipBenefits = arrayListOf<MenuBean>().apply {
            add(MenuBean(getString(R.string.transcription_time), R.mipmap.ic_member_transcription_time))
            add(MenuBean(getString(R.string.member_dialogue_translation), R.mipmap.ic_member_dialogue_translation))
            add(MenuBean(getString(R.string.realtime_translation), R.mipmap.ic_member_instant_translation))
            add(MenuBean(getString(R.string.realtime_transcription), R.mipmap.ic_member_online_transcription))
            add(MenuBean(getString(R.string.user_center_cloud_storage), R.mipmap.ic_member_cloud_space))
        }
        menuAdapter.setData(vipBenefits)

        val basics = arrayListOf<MenuBean>().apply {
            add(MenuBean(getString(R.string.recording), R.mipmap.ic_member_recording_transcription))
            add(MenuBean(getString(R.string.translate_instantly), R.mipmap.ic_member_translate_now))
            add(MenuBean(getString(R.string.ai_summary), R.mipmap.ic_member_ai_summary))
            add(MenuBean(getString(R.string.ask_ai), R.mipmap.ic_member_ai_qa))
            add(MenuBean(getString(R.string.mind_mapping), R.mipmap.ic_member_mind_map))
            add(MenuBean(getString(R.string.ai_noise_reduction), R.mipmap.ic_member_ai_noise_reduction))
            add(MenuBean(getString(R.string.export_the_recording), R.mipmap.ic_member_export_recording))
            add(MenuBean(getString(R.string.member_export_transcription), R.mipmap.ic_member_export_transcription))
            add(MenuBean(getString(R.string.export_summary), R.mipmap.ic_member_export_summary))
            add(MenuBean(getString(R.string.export_mind), R.mipmap.ic_member_export_mind_map))
            add(MenuBean(getString(R.string.customize_summary_immediately), R.mipmap.ic_member_custom_summary))
        }
        basicsAdapter.setData(basics)
    }

    /**
     * Each observer resets or refreshes selection state, then calls updateBottomPrice and
     * updateBuyButtonState, so the price text and the button always match the current selection.
     */
    private fun observeData() {
        mViewModel.userInfo.observe(this) { userInfo ->
            updateHeaderUserInfo(userInfo)
        }

        mViewModel.userInfoDetail.observe(this) { userDetail ->
            updateHeaderUserInfo(userDetail)
            // sumTime is formatted as hours, minutes and seconds. A null detail or a null sumTime
            // shows 00:00:00.
            mBinding.tvRemainingTime.text = getString(
                com.bridebex.aicard.R.string.remaining_transcription_time_hms,
                formatSecondsToHHMMSS(userDetail?.sumTime ?: 0)
            )
        }

        // An empty or null list clears the selection and the adapter, which leaves the buy button
        // disabled in transcription mode.
        mViewModel.priceInfo.observe(this) { priceList ->
            if (priceList.isNullOrEmpty()) {
                selectedVipPrice = null
                priceAdapter.setData(emptyList())
                updateBottomPrice()
                updateBuyButtonState()
                return@observe
            }

            // Every item is unchecked and the selection cleared on each reload, so a refreshed
            // list never keeps a stale selection. The user must pick again.
            priceList.forEach { it.isCheck = false }
            selectedVipPrice = null
            priceAdapter.setData(priceList)

            // The bottom price is refreshed only in transcription mode, so a price-list reload
            // does not overwrite the cloud plan price that is on screen.
            if (currentPurchaseMode == PurchaseMode.TRANSCRIPTION) {
                updateBottomPrice()
            }
            updateBuyButtonState()
        }

        // A null plan list is treated as empty. The selection and the adapter highlight are reset,
        // so no plan stays chosen after a reload.
        mViewModel.cloudStoragePlans.observe(this) { plans ->
            val safePlans = plans ?: emptyList()
            selectedCloudPlan = null
            cloudPlanAdapter.selectedIndex = -1
            cloudPlanAdapter.setData(safePlans)

            if (currentPurchaseMode == PurchaseMode.CLOUD_SUBSCRIPTION) {
                updateBottomPrice()
            }
            updateBuyButtonState()
        }

        // isActiveLike is true for status 1, 2 or 4. The adapter marks the current plan, and on
        // Google builds it also blocks reselecting it.
        mViewModel.currentCloudSubscription.observe(this) { subscription ->
            updateCloudSubscriptionInfo(subscription)
            val isActiveLike = isActiveLikeCloudSubscription(subscription)
            cloudPlanAdapter.currentPlanId = if (isActiveLike) subscription?.planId else null
            cloudPlanAdapter.currentPlanActive = isActiveLike
            cloudPlanAdapter.disableCurrentPlanSelection = isGoogle() && isActiveLike
            val selected = selectedCloudPlan
            // If the plan already selected turns out to be the active one on a Google build, it is
            // deselected so the same plan cannot be bought twice.
            if (selected != null && isCurrentCloudPlan(selected) && isGoogle()) {
                selectedCloudPlan = null
                cloudPlanAdapter.selectedIndex = -1
                updateBottomPrice()
                updateBuyButtonState()
            }
            cloudPlanAdapter.notifyDataSetChanged()
        }

        // Arrives after getGoogleOrderNumber. It uses the copy saved at purchase time and returns
        // without action if no package is known.
        mViewModel.googleOrderNumber.observe(this) { orderNo ->
            val transliterationInfo = pendingGoogleVipPrice ?: selectedVipPrice ?: return@observe
            val timeValue = transliterationInfo.time ?: "0"
            val priceValue = transliterationInfo.price ?: "0"
            // The average is price divided by time, with two decimals in the default locale. For
            // example, time "10" and price "25" give "2.50". Zero or negative time, and text that
            // does not parse, give "0".
            val avgPrice = try {
                val totalSeconds = timeValue.toDouble()
                val totalPrice = priceValue.toDouble()
                if (totalSeconds > 0) {
                    String.format(Locale.getDefault(), "%.2f", totalPrice / totalSeconds)
                } else {
                    "0"
                }
            } catch (e: Exception) {
                "0"
            }
            // Only the time, price, average, order number and productId slots are filled; the
            // other slots are empty strings or null. The result is handed to transliterationPay.
            val info = TransliterationPayInfo(
                "",
                "",
                timeValue,
                null,
                priceValue,
                "",
                "",
                avgPrice,
                "",
                "",
                orderNo,
                transliterationInfo.productId ?: ""
            )
            pendingGoogleVipPrice = null
            transliterationPay(info)
        }

        // Saves the WeChat order number as soon as the server issues it, before the pay sheet
        // opens. A non-blank number is persisted with the pending flag set to true.
        mViewModel.transcriptionWechatOrderNumber.observe(this) { orderNo ->
            pendingTranscriptionWechatOrderNo = orderNo ?: ""
            persistPendingTranscriptionWechatPayState(
                pendingTranscriptionWechatOrderNo.isNotBlank(),
                pendingTranscriptionWechatOrderNo
            )
            LogUtils.d("TranscriptionWechatPay save orderNo=$pendingTranscriptionWechatOrderNo")
        }

        // WXManager.requestPayment returns whether the WeChat request was launched. That result
        // becomes the pending flag and is persisted; when it is false, the stored state is cleared
        // and a failure toast is shown.
        mViewModel.wxPayBean.observe(this) { wxPayBean ->
            wxPayBean ?: return@observe
            isTranscriptionWeChatPaymentPending = WXManager.requestPayment(
                wxPayBean.prepayId,
                wxPayBean.partnerId,
                wxPayBean.nonceStr,
                wxPayBean.timestamp,
                wxPayBean.sign
            )
            // Resets the callback marker so a callback from an earlier payment does not stop the
            // new polling or the resume checks.
            hasReceivedTranscriptionWeChatCallback = false
            persistPendingTranscriptionWechatPayState(
                isTranscriptionWeChatPaymentPending,
                pendingTranscriptionWechatOrderNo
            )
            LogUtils.d(
                "TranscriptionWechatPay launch launched=${isTranscriptionWeChatPaymentPending} " +
                    "orderNo=$pendingTranscriptionWechatOrderNo"
            )
            if (!isTranscriptionWeChatPaymentPending) {
                clearPendingTranscriptionWechatPayState()
                ToastUtils.showLong(getString(R.string.pay_fail))
            }
        }
    }

    private fun setListener() {
        // Checks the clicked price, clears any cloud plan selection and switches to transcription
        // mode. The price list itself is mutated, so the isCheck flags also drive the non-Google
        // fallback in handleTranscriptionPurchase.
        priceAdapter.setOnItemClickListener { _, position ->
            val priceInfos = mViewModel.priceInfo.value ?: return@setOnItemClickListener
            priceInfos.forEach { it.isCheck = false }
            priceInfos[position].isCheck = true
            selectedVipPrice = priceInfos[position]
            selectedCloudPlan = null
            cloudPlanAdapter.selectedIndex = -1
            priceAdapter.notifyDataSetChanged()
            cloudPlanAdapter.notifyDataSetChanged()
            currentPurchaseMode = PurchaseMode.TRANSCRIPTION
            updateBottomPrice()
            updateBuyButtonState()
        }

        cloudPlanAdapter.setOnItemClickListener { _, position ->
            val cloudPlans = mViewModel.cloudStoragePlans.value ?: emptyList()
            // A position outside the current plan list is ignored. This can happen if the list was
            // replaced between the bind and the click.
            if (position !in cloudPlans.indices) {
                return@setOnItemClickListener
            }
            val selectedPlan = cloudPlans[position]
            // On Google builds, the plan of the active subscription cannot be selected. A toast is
            // shown and the current selection is kept.
            if (isGoogle() && isCurrentCloudPlan(selectedPlan)) {
                ToastUtils.showLong(getString(R.string.cloud_subscription_same_plan_active))
                return@setOnItemClickListener
            }
            mViewModel.priceInfo.value?.forEach { it.isCheck = false }
            selectedVipPrice = null
            cloudPlanAdapter.selectedIndex = position
            selectedCloudPlan = selectedPlan
            priceAdapter.notifyDataSetChanged()
            cloudPlanAdapter.notifyDataSetChanged()
            currentPurchaseMode = PurchaseMode.CLOUD_SUBSCRIPTION
            updateBottomPrice()
            updateBuyButtonState()
        }
        mBinding.buy.setOnClickListener {
            when (currentPurchaseMode) {
                PurchaseMode.TRANSCRIPTION -> handleTranscriptionPurchase()
                PurchaseMode.CLOUD_SUBSCRIPTION -> handleCloudSubscriptionPurchase()
            }
        }
    }

    /**
     * Outside Google builds, the selection falls back to the first checked price item and then
     * starts a WeChat order. On Google builds only selectedVipPrice is used, and the
     * googleOrderNumber observer continues the flow.
     */
    private fun handleTranscriptionPurchase() {
        if (!isGoogle()) {
            val transliterationInfo = selectedVipPrice ?: mViewModel.priceInfo.value?.firstOrNull { it.isCheck }
            if (transliterationInfo != null) {
                mViewModel.getPayOrderNumber(transliterationInfo)
            } else {
                ToastUtils.showLong(getString(R.string.no_package_available))
            }
        } else {
            val transliterationInfo = selectedVipPrice
            if (transliterationInfo != null) {
                pendingGoogleVipPrice = transliterationInfo.copy()
                mViewModel.getGoogleOrderNumber(transliterationInfo)
            } else {
                ToastUtils.showLong(getString(R.string.no_package_available))
            }
        }
    }

    /**
     * The checks run in order: a flow already in progress, then no plan selected, then, on Google
     * builds only, the same plan as the active subscription. Only after all three does it branch
     * by billing platform.
     */
    private fun handleCloudSubscriptionPurchase() {
        if (isCloudSubscriptionProcessing) {
            ToastUtils.showLong(getString(R.string.cloud_subscription_syncing))
            return
        }

        val selectedPlan = selectedCloudPlan
        if (selectedPlan == null) {
            ToastUtils.showLong(getString(R.string.cloud_subscription_unavailable))
            return
        }
        if (isGoogle() && isSameCloudPlanAsCurrentSubscription(selectedPlan)) {
            ToastUtils.showLong(getString(R.string.cloud_subscription_same_plan_active))
            return
        }

        if (isGoogle()) {
            handleGoogleCloudSubscriptionPurchase(selectedPlan)
        } else {
            handleWeChatCloudSubscriptionPurchase(selectedPlan)
        }
    }

    /**
     * Runs on IO. The loading, failure and pay steps are switched to Main. A blank order number
     * ends the flow through weChatCloudSubscriptionFailure. Otherwise the order number is kept for
     * polling, and the pay parameters are passed to weChatCloudSubscriptionPay even when they are
     * null.
     */
    private fun handleWeChatCloudSubscriptionPurchase(plan: CloudStoragePlan) {
        lifecycleScope.launch(Dispatchers.IO) {
            isCloudSubscriptionProcessing = true
            withContext(Dispatchers.Main) {
                weChatCloudSubscriptionLoading()
            }
            val order = createCloudStorageOrder(plan)
            if (order?.orderNo.isNullOrBlank()) {
                withContext(Dispatchers.Main) {
                    weChatCloudSubscriptionFailure()
                }
                return@launch
            }
            pendingCloudOrderNo = order?.orderNo.orEmpty()
            val wxPayBean = requestCloudWechatPayData(pendingCloudOrderNo)
            withContext(Dispatchers.Main) {
                weChatCloudSubscriptionPay(wxPayBean)
            }
        }
    }

    /**
     * Creates the server order first, so pendingCloudOrderNo exists before billing starts. The
     * plan's providerProductId is used as the store product ID; it may be an empty string when the
     * plan has none.
     */
    private fun handleGoogleCloudSubscriptionPurchase(plan: CloudStoragePlan) {
        lifecycleScope.launch(Dispatchers.IO) {
            isCloudSubscriptionProcessing = true
            withContext(Dispatchers.Main) {
                googleCloudSubscriptionLoading()
            }
            val order = createCloudStorageOrder(plan)
            if (order == null || order.orderNo.isNullOrBlank()) {
                withContext(Dispatchers.Main) {
                    googleCloudSubscriptionFailure()
                }
                return@launch
            }
            pendingCloudOrderNo = order.orderNo.orEmpty()
            val providerProductId = plan.providerProductId.orEmpty()

            withContext(Dispatchers.Main) {
                LogUtils.d("CloudSubscription", "google purchase planId=${plan.planId} sku=$providerProductId")
                googleCloudSubscriptionPurchase(providerProductId, plan)
            }
        }
    }

    /**
     * Returns the created order, or null. On a non-OK response, lastCloudOrderErrorMessage holds
     * the server message; on an exception, it holds the exception message.
     */
    private suspend fun createCloudStorageOrder(plan: CloudStoragePlan): CloudStorageOrder? {
        lastCloudOrderErrorMessage = ""
        return try {
            val body = HttpManager.getBody(
                mutableMapOf<String, Any>(
                    "channelId" to (plan.channelId ?: 0L),
                    "bizType" to cloudOrderBizTypeForPlan(plan),
                    "clientPlatform" to 2
                ).apply {
                    // userId is added only when the stored user ID parses as a Long. Otherwise the
                    // request is sent without it.
                    currentUserIdLong()?.let { put("userId", it) }
                })
            val response = ApiManager.getApi().createCloudStorageOrder(body)
            if (response.isOk) response.responseData else {
                lastCloudOrderErrorMessage = response.responseMsg
                null
            }
        } catch (error: Exception) {
            lastCloudOrderErrorMessage = error.message.orEmpty()
            LogUtils.e("CloudSubscription", "createCloudStorageOrder error=${error.message}")
            null
        }
    }

    /**
     * Tries each endpoint in order and returns the first usable pay parameters. A non-OK response,
     * unusable data or an exception moves on to the next endpoint. If all four fail, it returns
     * null.
     */
    private suspend fun requestCloudWechatPayData(orderNo: String): WxPayBean? {
        val endpoints = listOf(
            "luyinbi-api/api/trio/storage/order/wechat/appPay",
            "luyinbi-api/api/trio/storage/order/wechat/appWithContract",
            "luyinbi-api/api/trio/storage/wechat/appWithContract",
            "luyinbi-api/api/trio/storage/order/wechat/createContractOrder"
        )
        endpoints.forEach { endpoint ->
            try {
                val body = HttpManager.getBody(
                    mutableMapOf<String, Any>(
                        "orderNo" to orderNo,
                        "clientPlatform" to 2
                    ).apply {
                        put("qiaimuPay", 1)
                        currentUserIdLong()?.let { put("userId", it) }
                    }
                )
                val response = ApiManager.getApi().getServiceUrl(endpoint, body)
                if (response.isOk) {
                    // When responseData is null, the whole response object is normalized instead.
                    normalizeWeChatPayParams(response.responseData ?: response)?.let { return it }
                }
            } catch (error: Exception) {
                LogUtils.e("CloudSubscription", "requestCloudWechatPayData endpoint=$endpoint error=${error.message}")
            }
        }
        return null
    }

    /**
     * Accepts a JSON string, a Map or any object that Gson can turn into a map. The fields are
     * read from a nested "result" or "data" map, or else from the root. It returns null unless
     * partnerId, prepayId, nonceStr, timestamp and sign are all non-blank; appId and packageValue
     * may be empty.
     */
    private fun normalizeWeChatPayParams(source: Any?): WxPayBean? {
        val normalizedSource = when (source) {
            null -> return null
            is String -> runCatching { gson.fromJson(source, Map::class.java) }.getOrNull()
            else -> source
        }
        val rootMap = normalizedSource as? Map<*, *>
            ?: runCatching { gson.fromJson(gson.toJson(normalizedSource), Map::class.java) }.getOrNull()
            ?: return null
        val payMap = rootMap["result"] as? Map<*, *> ?: rootMap["data"] as? Map<*, *> ?: rootMap
        val appId = payMap.findWeChatPayString("appId", "appid")
        val partnerId = payMap.findWeChatPayString("partnerId", "partnerid", "mchId")
        val prepayId = payMap.findWeChatPayString("prepayId", "prepayid")
        val nonceStr = payMap.findWeChatPayString("nonceStr", "noncestr")
        val timestamp = payMap.findWeChatPayString("timeStamp", "timestamp")
        val sign = payMap.findWeChatPayString("sign")
        val packageValue = payMap.findWeChatPayString("packageValue", "package", "packageVal")
        return if (partnerId.isNotBlank() && prepayId.isNotBlank() && nonceStr.isNotBlank() && timestamp.isNotBlank() && sign.isNotBlank()) {
            WxPayBean(appId, nonceStr, packageValue, partnerId, prepayId, sign, timestamp)
        } else {
            null
        }
    }

    /**
     * Returns the first key whose value is non-blank and not the text "null". For example, with
     * prepayid present and prepayId absent, it returns the prepayid value. If no key matches, it
     * returns an empty string.
     */
    private fun Map<*, *>.findWeChatPayString(vararg keys: String): String {
        keys.forEach { key ->
            val value = this[key]
            if (value != null && value.toString().isNotBlank() && value.toString() != "null") {
                return value.toString()
            }
        }
        return ""
    }

    /**
     * A public entry point that runs verifySubscription for this order on an IO coroutine.
     */
    fun verifyGoogleCloudSubscription(orderNo: String, purchase: Purchase) {
        lifecycleScope.launch(Dispatchers.IO) {
            verifySubscription(orderNo, purchase)
        }
    }

    /**
     * Without an order number there is nothing to poll, so the flow fails at once.
     */
    private fun startPollingCloudSubscriptionStatus() {
        if (pendingCloudOrderNo.isBlank()) {
            finishCloudSubscriptionFlow(false, getString(R.string.pay_fail))
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // Polls up to 20 times, 2 seconds apart, about 40 seconds in total. Failed calls count
            // as misses. Success needs order status 2 and also either a current subscription or a
            // positive subscriptionBytes quota. Otherwise the loop ends in
            // pollingSubscriptionTimeout.
            repeat(20) { index ->
                val order = runCatching {
                    ApiManager.getApi().queryCloudStorageOrderByOrderNo(
                        pendingCloudOrderNo,
                        currentUserIdLong()
                    ).responseData
                }.getOrNull()
                LogUtils.d(
                    "CloudSubscription",
                    "poll orderNo=$pendingCloudOrderNo attempt=${index + 1} status=${order?.status}"
                )
                if (order?.status == 2) {
                    val subscription = runCatching {
                        ApiManager.getApi().getCloudStorageCurrentSubscription(currentUserIdLong()).responseData
                    }.getOrNull()
                    val quota = runCatching {
                        ApiManager.getApi().getCloudStorageQuota(currentUserIdLong()).responseData
                    }.getOrNull()
                    if (subscription != null || (quota?.subscriptionBytes ?: 0L) > 0L) {
                        withContext(Dispatchers.Main) {
                            pollingSubscriptionSuccess()
                        }
                        return@launch
                    }
                }
                delay(2000)
            }

            withContext(Dispatchers.Main) {
                pollingSubscriptionTimeout()
            }
        }
    }

    /**
     * Clears every cloud flag, the order number and the fallback runnable, then re-enables the buy
     * button. A blank message falls back to the success or failure string; success has no other
     * effect here.
     */
    fun finishCloudSubscriptionFlow(success: Boolean, message: String) {
        dismissLoading()
        mBinding.buy.removeCallbacks(cloudWeChatPayFallback)
        isCloudSubscriptionProcessing = false
        isCloudWeChatPaymentPending = false
        didLeaveAppForCloudWeChatPay = false
        hasReceivedCloudWeChatCallback = false
        pendingCloudOrderNo = ""
        updateBuyButtonState()
        ToastUtils.showLong(message.ifBlank {
            getString(if (success) com.bridebex.aicard.R.string.cloud_subscription_successful else com.bridebex.aicard.R.string.pay_fail)
        })
    }

    /**
     * Clears both the in-memory and the persisted state, so later resumes and polls stop. On
     * success it refreshes the user, posts UpdateUserEvent and closes the screen after the toast.
     */
    fun finishTranscriptionWechatPayFlow(success: Boolean, message: String) {
        isTranscriptionWeChatPaymentPending = false
        didLeaveAppForTranscriptionWeChatPay = false
        hasReceivedTranscriptionWeChatCallback = false
        pendingTranscriptionWechatOrderNo = ""
        clearPendingTranscriptionWechatPayState()
        LogUtils.d("TranscriptionWechatPay finish success=$success message=$message")
        if (success) {
            mViewModel.getUserInfoById()
            org.greenrobot.eventbus.EventBus.getDefault().post(UpdateUserEvent())
        }
        ToastUtils.showLong(message.ifBlank {
            getString(if (success) com.bridebex.aicard.R.string.pay_suc else com.bridebex.aicard.R.string.pay_fail)
        })
        if (success) {
            finish()
        }
    }

    /**
     * Runs when the user returns without a callback. It checks the record list up to 8 times, 1
     * second apart, for the stored order number. It stops early when a callback arrives or the
     * stored order is cleared. After 8 misses it ends without clearing the state.
     */
    private fun checkPendingTranscriptionWechatPayResult() {
        restorePendingTranscriptionWechatPayState()
        val orderNo = pendingTranscriptionWechatOrderNo
        if (orderNo.isBlank()) return
        LogUtils.d("TranscriptionWechatPay poll start orderNo=$orderNo pending=$isTranscriptionWeChatPaymentPending callback=$hasReceivedTranscriptionWeChatCallback")
        lifecycleScope.launch(Dispatchers.IO) {
            repeat(8) { index ->
                restorePendingTranscriptionWechatPayState()
                if (hasReceivedTranscriptionWeChatCallback || pendingTranscriptionWechatOrderNo.isBlank()) {
                    return@launch
                }
                val records = runCatching {
                    ApiManager.getApi().getRecordList(PreferencesUtils.getInstance().userID)
                }.getOrNull()?.responseData
                val matched = records?.any { it.orderNumber == orderNo } == true
                if (matched) {
                    withContext(Dispatchers.Main) {
                        pendingTranscriptionWechatPayResult()
                    }
                    return@launch
                }
                LogUtils.d("TranscriptionWechatPay poll orderNo=$orderNo attempt=${index + 1} not paid yet")
                delay(1000)
            }
        }
    }

    /**
     * Stores the flag and the order number together, so a restore never sees one without the
     * other.
     */
    private fun persistPendingTranscriptionWechatPayState(pending: Boolean, orderNo: String) {
        PreferencesUtils.getInstance().apply {
            putBoolean(KEY_PENDING_TRANSCRIPTION_WECHAT_PAY, pending)
            putString(KEY_PENDING_TRANSCRIPTION_WECHAT_ORDER_NO, orderNo)
        }
    }

    private fun clearPendingTranscriptionWechatPayState() {
        PreferencesUtils.getInstance().apply {
            remove(KEY_PENDING_TRANSCRIPTION_WECHAT_PAY)
            remove(KEY_PENDING_TRANSCRIPTION_WECHAT_ORDER_NO)
        }
    }

    /**
     * Overwrites the in-memory pending flag and order number with the stored values. Anything set
     * only in memory is lost unless it was persisted first.
     */
    internal fun restorePendingTranscriptionWechatPayState() {
        PreferencesUtils.getInstance().apply {
            isTranscriptionWeChatPaymentPending = getBoolean(KEY_PENDING_TRANSCRIPTION_WECHAT_PAY, false)
            pendingTranscriptionWechatOrderNo = getString(KEY_PENDING_TRANSCRIPTION_WECHAT_ORDER_NO)
        }
        LogUtils.d("TranscriptionWechatPay restore pending=$isTranscriptionWeChatPaymentPending orderNo=$pendingTranscriptionWechatOrderNo")
    }

    /**
     * The event is sticky, so a result posted while this screen was stopped or recreated is still
     * delivered. It is removed at once so it is handled only one time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(resp: BaseResp) {
        EventBus.getDefault().removeStickyEvent(resp)
        // The cloud session is checked first; only when none is pending is the persisted
        // transcription state checked. OK starts polling, a user cancel or any other code ends the
        // flow, and the error code is added to the failure text.
        if (isCloudWeChatPaymentPending) {
            hasReceivedCloudWeChatCallback = true
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> startPollingCloudSubscriptionStatus()
                BaseResp.ErrCode.ERR_USER_CANCEL -> finishCloudSubscriptionFlow(false, getString(com.bridebex.aicard.R.string.pay_cancel))
                else -> finishCloudSubscriptionFlow(false, "${getString(com.bridebex.aicard.R.string.pay_fail)} ${resp.errCode}")
            }
            return
        }
        restorePendingTranscriptionWechatPayState()
        // The pending flag is persisted as false before the flow ends, so onResume does not start
        // polling for a payment that has already been resolved.
        if (isTranscriptionWeChatPaymentPending) {
            hasReceivedTranscriptionWeChatCallback = true
            isTranscriptionWeChatPaymentPending = false
            persistPendingTranscriptionWechatPayState(false, pendingTranscriptionWechatOrderNo)
            LogUtils.d("TranscriptionWechatPay callback errCode=${resp.errCode} orderNo=$pendingTranscriptionWechatOrderNo")
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> finishTranscriptionWechatPayFlow(true, getString(com.bridebex.aicard.R.string.pay_suc))
                BaseResp.ErrCode.ERR_USER_CANCEL -> finishTranscriptionWechatPayFlow(false, getString(com.bridebex.aicard.R.string.pay_cancel))
                else -> finishTranscriptionWechatPayFlow(false, "${getString(com.bridebex.aicard.R.string.pay_fail)} ${resp.errCode}")
            }
            return
        }
        // With no session pending, the result still gets a toast. A success also refreshes other
        // screens and closes this one.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                ToastUtils.showLong(getString(com.bridebex.aicard.R.string.pay_suc))
                EventBus.getDefault().post(UpdateUserEvent())
                finish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.showLong(getString(com.bridebex.aicard.R.string.pay_cancel))
            else -> ToastUtils.showLong("${getString(com.bridebex.aicard.R.string.pay_fail)} ${resp.errCode}")
        }
    }

    /**
     * Returns null when the stored ID is missing or not numeric.
     */
    internal fun currentUserIdLong(): Long? = PreferencesUtils.getInstance().userID?.toLongOrNull()

    /**
     * The name comes from nickname, then email, then account. It is always written, even when
     * empty.
     */
    private fun updateHeaderUserInfo(userInfo: UserInfo?) {
        val displayName = userInfo?.nickname?.takeIf { it.isNotBlank() }
            ?: userInfo?.email?.takeIf { it.isNotBlank() }
            ?: userInfo?.account?.takeIf { it.isNotBlank() }
            ?: ""
        mBinding.phone.text = displayName
    }

    /**
     * Written only when non-blank, so a detail with no usable name does not erase the name set
     * from UserInfo.
     */
    private fun updateHeaderUserInfo(userDetail: UserInfoDetail?) {
        val displayName = userDetail?.nickname?.takeIf { it.isNotBlank() }
            ?: userDetail?.email?.takeIf { it.isNotBlank() }
            ?: userDetail?.mobile?.takeIf { it.isNotBlank() }
            ?: userDetail?.username?.takeIf { it.isNotBlank() }
            ?: ""
        if (displayName.isNotBlank()) {
            mBinding.phone.text = displayName
        }
    }

    /**
     * Negative input is treated as 0. For example, 3725 seconds gives 1 hour, 2 minutes and 5
     * seconds, shown as "01:02:05". Hours are not capped at 24.
     */
    private fun formatSecondsToHHMMSS(seconds: Int): String {
        val totalSeconds = if (seconds <= 0) 0 else seconds
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val secs = totalSeconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }

    /**
     * Transcription prices always use a "$" prefix, and the decimal separator follows the default
     * locale. Without a selection, either mode shows "$0.00".
     */
    private fun updateBottomPrice() {
        when (currentPurchaseMode) {
            PurchaseMode.TRANSCRIPTION -> {
                val selected = selectedVipPrice
                mBinding.tvPrice.text = if (selected != null) {
                    val priceText = selected.price?.toDoubleOrNull() ?: 0.0
                    String.format(Locale.getDefault(), "$%.2f", priceText)
                } else {
                    "$0.00"
                }
            }

            PurchaseMode.CLOUD_SUBSCRIPTION -> {
                val plan = selectedCloudPlan
                mBinding.tvPrice.text = if (plan != null) {
                    formatCloudPrice(plan.price, plan.currency)
                } else {
                    "$0.00"
                }
            }
        }
    }

    /**
     * A running cloud flow disables the button in both modes. Otherwise the button is enabled only
     * when the selection for the current mode exists. The background switches to match.
     */
    internal fun updateBuyButtonState() {
        val isEnabled = when {
            isCloudSubscriptionProcessing -> false
            currentPurchaseMode == PurchaseMode.TRANSCRIPTION -> selectedVipPrice != null
            else -> selectedCloudPlan != null
        }
        mBinding.buy.isEnabled = isEnabled
        mBinding.buy.background = drawable(
            mBinding.buy,
            if (isEnabled) R.drawable.btn_vip_buy else R.drawable.bg_d9_rad25
        )
    }

    /**
     * The first matching case wins. Status 5 shows the expired text, with the date if one exists.
     * Any other subscription with an expireTime shows that date, so the auto-renewing text appears
     * only for status 1 with autoRenew 1 and no expireTime.
     */
    private fun updateCloudSubscriptionInfo(subscription: CloudStorageCurrentSubscription?) {
        mBinding.tips.text = when {
            subscription == null -> getString(R.string.cloud_storage_not_activated_hint)
            subscription.status == 5 -> subscription.expireTime?.takeIf { it.isNotBlank() }?.let {
                getString(R.string.cloud_storage_expired_on, cloudStorageDisplayDateText(it))
            } ?: getString(R.string.cloud_storage_expired)
            !subscription.expireTime.isNullOrBlank() -> getString(
                R.string.cloud_storage_expire_on,
                cloudStorageDisplayDateText(subscription.expireTime.orEmpty())
            )
            subscription.status == 1 && subscription.autoRenew == 1 -> getString(R.string.cloud_storage_expire_auto_renewing)
            isActiveLikeCloudSubscription(subscription) -> getString(R.string.cloud_storage_expire_active)
            else -> getString(R.string.cloud_storage_not_activated_hint)
        }
    }

    /**
     * For example, (9.9, "cny") gives "¥9.90", (9.9, "eur") gives "EUR 9.90", and a null currency
     * gives "$9.90".
     */
    private fun formatCloudPrice(price: Double?, currency: String?): String {
        val safePrice = price ?: 0.0
        val normalizedCurrency = currency?.uppercase(Locale.getDefault()).orEmpty()
        val symbol = when (normalizedCurrency) {
            "CNY", "RMB", "CNH" -> "¥"
            "USD" -> "$"
            else -> if (normalizedCurrency.isEmpty()) "$" else "$normalizedCurrency "
        }
        return symbol + String.format(Locale.getDefault(), "%.2f", safePrice)
    }

    fun isSameCloudPlanAsCurrentSubscription(selectedPlan: CloudStoragePlan?): Boolean {
        return isCurrentCloudPlan(selectedPlan)
    }

    /**
     * A null subscription gives a null status, which is not in the list, so the result is false.
     */
    private fun isActiveLikeCloudSubscription(subscription: CloudStorageCurrentSubscription?): Boolean {
        return subscription?.status in listOf(1, 2, 4)
    }

    /**
     * Returns the observed subscription only when its status counts as active. Plan matching and
     * bizType rely on this, so an expired subscription counts as none.
     */
    internal fun currentEffectiveCloudSubscription(): CloudStorageCurrentSubscription? {
        return mViewModel.currentCloudSubscription.value?.takeIf { subscription ->
            isActiveLikeCloudSubscription(subscription)
        }
    }

    /**
     * False when either plan ID is missing, so plans without IDs never match.
     */
    private fun isCurrentCloudPlan(plan: CloudStoragePlan?): Boolean {
        val currentPlanId = currentEffectiveCloudSubscription()?.planId
        return plan?.planId != null && currentPlanId != null && plan.planId == currentPlanId
    }

    private fun cloudPlanForPlanId(planId: Long?): CloudStoragePlan? {
        if (planId == null) return null
        return (mViewModel.cloudStoragePlans.value ?: emptyList()).firstOrNull { it.planId == planId }
    }

    /**
     * Compares spaceBytes first and then the period length. periodUnit 2 counts twelve per period.
     * For example, with equal space, 1 period of unit 2 gives 12 and 6 periods of unit 1 give 6,
     * so the left plan ranks higher.
     */
    private fun cloudPlanPriorityCompare(left: CloudStoragePlan, right: CloudStoragePlan): Int {
        val spaceCompare = (left.spaceBytes ?: 0L).compareTo(right.spaceBytes ?: 0L)
        if (spaceCompare != 0) return spaceCompare
        val leftMonths = (left.periodCount ?: 0) * if (left.periodUnit == 2) 12 else 1
        val rightMonths = (right.periodCount ?: 0) * if (right.periodUnit == 2) 12 else 1
        return leftMonths.compareTo(rightMonths)
    }

    /**
     * No effective subscription gives 1, and the same plan as the current one gives 2. When the
     * current plan is not in the loaded list, the result is 4. Otherwise the result is 5 if the
     * selected plan ranks lower than the current one, and 4 if not.
     */
    private fun cloudOrderBizTypeForPlan(selectedPlan: CloudStoragePlan): Int {
        val currentSubscription = currentEffectiveCloudSubscription() ?: return 1
        if (selectedPlan.planId != null && selectedPlan.planId == currentSubscription.planId) {
            return 2
        }
        val currentPlan = cloudPlanForPlanId(currentSubscription.planId) ?: return 4
        return if (cloudPlanPriorityCompare(selectedPlan, currentPlan) < 0) 5 else 4
    }

    /**
     * Tries the three patterns in order, in a fixed Asia/Shanghai time zone, and returns the first
     * parse that succeeds. Blank text gives null.
     */
    private fun cloudStorageDateFromString(dateText: String): Date? {
        val value = dateText.trim()
        if (value.isEmpty()) return null
        val formats = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
        )
        formats.forEach { pattern ->
            runCatching {
                SimpleDateFormat(pattern, Locale.getDefault()).apply {
                    timeZone = TimeZone.getTimeZone("Asia/Shanghai")
                }.parse(value)
            }.onSuccess { if (it != null) return it }
        }
        return null
    }

    /**
     * Text that cannot be parsed is returned unchanged, so the tips still show something.
     */
    private fun cloudStorageDisplayDateText(dateText: String): String {
        val parsedDate = cloudStorageDateFromString(dateText) ?: return dateText
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        }.format(parsedDate)
    }

    //谷歌支付购买
    private fun transliterationPay(transliterationInfo: TransliterationPayInfo) {
        // The helper is built for a single product, using the IAP ID from the pay info. When the
        // connection fails, it shows a toast and does not launch billing.
        advancedBillingHelper = AdvancedBillingHelper(this)
        val customProducts = mutableListOf<CustomProduct>(CustomProduct(transliterationInfo.iapId))
        advancedBillingHelper?.init(customProducts) { isSuccess ->
            LogUtils.d("billing init connected=$isSuccess sku=${transliterationInfo.iapId}")
            if (isSuccess) {
                waitProductDetailsAndLaunch(customProducts.first(), transliterationInfo)
            } else {
                ToastUtils.showLong(R.string.google_billing_not_ready)
            }
        }
    }


    /**
     * Each purchase posts its own runnable with a new IntRef, so nothing carries over from an
     * earlier attempt.
     */
    private fun waitProductDetailsAndLaunch(
        customProduct: CustomProduct,
        transliterationInfo: TransliterationPayInfo,
    ) {
        mBinding.root.post(
            VipChiMeActivityWaitProductDetailsRunnable(this, customProduct, transliterationInfo, Ref.IntRef())
        )
    }

    /**
     * A public entry point that runs runGoogleDurationVerification for this purchase on an IO
     * coroutine.
     */
    fun verifyGoogleDurationPurchase(
        transliterationInfo: TransliterationPayInfo,
        purchase: Purchase,
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            runGoogleDurationVerification(transliterationInfo, purchase)
        }
    }

    /**
     * Refreshes the user, quota and subscription on every return. The transcription check runs
     * only with a stored order, no callback yet, and a pending flag or a recorded leave.
     */
    override fun onResume() {
        super.onResume()
        restorePendingTranscriptionWechatPayState()
        mViewModel.getUserInfoById()
        mViewModel.getCloudStorageQuota_2()
        mViewModel.getCurrentCloudSubscription_2()
        LogUtils.d(
            "TranscriptionWechatPay onResume pending=$isTranscriptionWeChatPaymentPending " +
                "leftApp=$didLeaveAppForTranscriptionWeChatPay orderNo=$pendingTranscriptionWechatOrderNo"
        )
        if (pendingTranscriptionWechatOrderNo.isNotBlank() && !hasReceivedTranscriptionWeChatCallback && (isTranscriptionWeChatPaymentPending || didLeaveAppForTranscriptionWeChatPay)) {
            didLeaveAppForTranscriptionWeChatPay = false
            checkPendingTranscriptionWechatPayResult()
        }
        // After the user returns from WeChat, it waits 2.5 seconds for the callback. If none has
        // arrived, the cloud flow is treated as cancelled.
        if (isCloudWeChatPaymentPending && didLeaveAppForCloudWeChatPay) {
            didLeaveAppForCloudWeChatPay = false
            mBinding.buy.postDelayed({
                if (isCloudWeChatPaymentPending && !hasReceivedCloudWeChatCallback) {
                    finishCloudSubscriptionFlow(false, getString(R.string.pay_cancel))
                }
            }, 2500)
        }
    }

    /**
     * Records that the user left during a pending payment. It also removes any posted fallback
     * runnable, so switching to WeChat is not read as a cancel.
     */
    override fun onStop() {
        if (isTranscriptionWeChatPaymentPending) {
            didLeaveAppForTranscriptionWeChatPay = true
            LogUtils.d("TranscriptionWechatPay onStop markLeaveApp orderNo=$pendingTranscriptionWechatOrderNo")
        }
        if (isCloudWeChatPaymentPending) {
            didLeaveAppForCloudWeChatPay = true
            mBinding.buy.removeCallbacks(cloudWeChatPayFallback)
        }
        super.onStop()
    }

    /**
     * Releases the billing helper before the base teardown. It unregisters from EventBus to match
     * the registration in initView.
     */
    override fun onDestroy() {
        advancedBillingHelper?.destroy()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

/*
 * WeChat login and payment through one shared, lazily registered API object. login only opens
 * WeChat. Whatever receives the returned code must then call getAccessTokenAndUserInfo, which
 * makes two network calls in order on a background scope and reports the outcome only through
 * EventBus. requestPayment passes already-signed order fields to WeChat and returns at once.
 */
package com.bridebex.aicard.utils

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bridebex.aicard.BuildConfig
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.WxLoginEvent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * WeChat login and pay. The login result is posted on EventBus as WxLoginEvent.
 */
object WXManager {
    private const val TAG = "WXManager"
    /**
     * SupervisorJob keeps one failed login coroutine from cancelling the scope for later logins;
     * the IO dispatcher carries the network calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Created and registered with the app id on first access; login, payment and any other user of
     * wxApi share this instance.
     */
    val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(MyApplication.CONTEXT, BuildConfig.WECHAT_APP_ID, true).apply {
            registerApp(BuildConfig.WECHAT_APP_ID)
        }
    }

    /**
     * Opens WeChat for authorization; the code comes back to wxapi.WXEntryActivity.
     */
    fun login(activity: Activity) {
        // Shows a short toast and sends no request when WeChat is not installed.
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showShort("未安装微信")
            return
        }
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            // WeChat echoes state back with the code; here it carries the package name.
            state = activity.packageName
        }
        wxApi.sendReq(req)
    }

    /**
     * code -> access_token/openid -> user info, then WxLoginEvent(0, info); on failure
     * WxLoginEvent(-1, null, message).
     */
    fun getAccessTokenAndUserInfo(code: String) {
        scope.launch {
            try {
                // Must finish before the next call, because the user-info URL needs this
                // response's access token and openid.
                val token = ApiManager.api.getAccessToken(
                    "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${BuildConfig.WECHAT_APP_ID}" +
                            "&secret=${BuildConfig.WECHAT_APP_SECRET}&code=$code&grant_type=authorization_code"
                )
                val userInfo = ApiManager.api.getWxUserInfo(
                    "https://api.weixin.qq.com/sns/userinfo?access_token=${token.accessToken}&openid=${token.openId}"
                )
                EventBus.getDefault().post(WxLoginEvent(0, userInfo))
            } catch (e: Exception) {
                LogUtils.e(TAG, "wechat login failed: ${e.message}")
                // Falls back to a fixed text when the exception has no message, so the event
                // always carries one.
                EventBus.getDefault().post(WxLoginEvent(-1, null, e.message ?: "微信登录失败"))
            }
        }
    }

    /**
     * Returns whether WeChat accepted the pay request.
     */
    fun requestPayment(prepayId: String, partnerId: String, nonceStr: String, timestamp: String, sign: String): Boolean {
        val req = PayReq().apply {
            appId = BuildConfig.WECHAT_APP_ID
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.nonceStr = nonceStr
            timeStamp = timestamp
            // Every value is placed as given; nothing here signs or checks it, so sign must match
            // these exact fields.
            packageValue = "Sign=WXPay"
            this.sign = sign
        }
        return wxApi.sendReq(req)
    }
}

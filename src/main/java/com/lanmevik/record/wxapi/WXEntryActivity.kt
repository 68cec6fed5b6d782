/*
 * Handles the WeChat SDK callback after a login request. onCreate passes the launching intent to
 * the shared API, which calls back onResp. On success, the authorization code goes to WXManager to
 * fetch the access token and user info. Cancellation, denial and other errors each show a short
 * toast, and the activity finishes after any response.
 */
package com.lanmevik.record.wxapi

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.bridebex.aicard.utils.WXManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}


    override fun onResp(resp: BaseResp?) {
        // A null response falls to the else branch and shows the generic failure toast.
        when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val resp = resp as SendAuth.Resp
                val code = resp.code
                WXManager.getAccessTokenAndUserInfo(code) // 直接使用
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(this, "用户取消登录", Toast.LENGTH_SHORT).show()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show()
            }
        }
        finish()
    }

}

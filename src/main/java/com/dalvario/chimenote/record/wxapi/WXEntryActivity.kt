/*
 * Receives WeChat login results. onCreate hands the launching intent to WXManager.wxApi, which
 * calls back onResp with the outcome. On success, the authorization code goes to
 * WXManager.getAccessTokenAndUserInfo; cancel, denial and other errors each show a toast. The
 * activity finishes after every response.
 */
package com.dalvario.chimenote.record.wxapi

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


    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // 微信登录结果
        when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // 用户同意
                val code = (resp as SendAuth.Resp).code
                // The cast and !! assume every successful response arriving here is a
                // SendAuth.Resp carrying a code.
                WXManager.getAccessTokenAndUserInfo(code!!)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                // 用户取消登录
                Toast.makeText(this, "用户取消登录", Toast.LENGTH_SHORT).show()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                // 用户拒绝授权
                Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Also reached when resp is null, because a null errCode matches no branch.
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show()
            }
        }
        finish()
    }
}

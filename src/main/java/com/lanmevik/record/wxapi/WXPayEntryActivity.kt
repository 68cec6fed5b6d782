/*
 * Receives WeChat payment results and reposts each one as a sticky EventBus event, so a subscriber
 * that registers after this activity finishes still gets the last response. onNewIntent stores the
 * new intent and handles it again when the activity is reused. The activity finishes after each
 * callback, even when the response is null.
 */
package com.lanmevik.record.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bridebex.aicard.utils.WXManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        resp?.let {
            // 发送事件
            EventBus.getDefault().postSticky(it)
        }
        finish()
    }
}

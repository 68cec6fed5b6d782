/*
 * Receives WeChat payment results and relays them as sticky EventBus events. Both onCreate and
 * onNewIntent pass the intent to WXManager.wxApi. onNewIntent first calls setIntent, so getIntent
 * returns the newest intent.
 */
package com.dalvario.chimenote.record.wxapi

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

    /**
     * 微信支付反馈结果，以粘性事件发出
     */
    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            // A sticky post lets a subscriber that registers after this activity closes still
            // receive the latest result.
            EventBus.getDefault().postSticky(resp)
        }
        // Finishes even when resp is null, in which case nothing is posted.
        finish()
    }

}

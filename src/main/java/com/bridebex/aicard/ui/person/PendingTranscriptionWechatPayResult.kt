/*
 * Restores the saved transcription WeChat pay state. If an order is pending and no callback has
 * arrived, it finishes as successful.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R

internal fun VipChiMeActivity.pendingTranscriptionWechatPayResult() {
    restorePendingTranscriptionWechatPayState()
    if (hasReceivedTranscriptionWeChatCallback || pendingTranscriptionWechatOrderNo.isBlank()) return
    finishTranscriptionWechatPayFlow(true, getString(R.string.pay_suc))
}

/*
 * Logs an API error and reports failure to onComplete, together with the remaining time in
 * seconds.
 */
package com.bridebex.aicard.ui.model

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.IApiErrorCallback
import kotlin.jvm.internal.Ref

class UserInfoDetailErrorCallback(
    private val callbackHandled: Ref.BooleanRef,
    private val onComplete: ((Boolean, Int) -> Unit)?,
    private val model: HomeViewModel
) : IApiErrorCallback {
    override fun onError(code: Int?, error: String?) {
        LogUtils.e(
            "HomeViewModel",
            "fetchUserInfoDetail() error, code=$code, error=$error"
        )
        // Setting the flag first means later errors that share it report nothing, and a null
        // remaining time is sent as 0.
        if (!callbackHandled.element) {
            callbackHandled.element = true
            onComplete?.invoke(false, model.remainSumTimeSeconds.value ?: 0)
        }
    }
}

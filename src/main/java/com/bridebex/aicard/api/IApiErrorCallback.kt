/*
 * Default error handlers that show the message in a toast over the current top activity and do
 * nothing when the message is null or blank; implementers may override either one.
 */
package com.bridebex.aicard.api

import com.blankj.utilcode.util.ActivityUtils
import com.bridebex.aicard.view.SafeToast

/**
 * 接口请求出错时的回调
 */
interface IApiErrorCallback {
    fun onError(code: Int?, error: String?) {
        val errorString = error
        if (errorString.isNullOrBlank()) {
            return
        }

        SafeToast.show(ActivityUtils.getTopActivity(), errorString, 1)
    }

    /**
     * 登录失败时的回调
     */
    fun onLoginFail(code: Int?, error: String?) {
        val errorString = error
        if (errorString.isNullOrBlank()) {
            return
        }

        SafeToast.show(ActivityUtils.getTopActivity(), errorString, 1)
    }
}

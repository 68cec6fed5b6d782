/*
 * Error handler for the awaited user-time update, which only logs the code and message under the
 * TimeDeduct tag.
 */
package com.bridebex.aicard.ui.model

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.IApiErrorCallback

class UpdateUserTimeAwaitCallback : IApiErrorCallback {
    override fun onError(code: Int?, error: String?) {
        LogUtils.e("TimeDeduct", "updateUserTimeAwait API ERROR: code=$code, error=$error")
    }
}

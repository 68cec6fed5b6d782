/*
 * Error handler for the plain user-time update, which only logs the code and message under the
 * TimeDeduct tag.
 */
package com.bridebex.aicard.ui.model

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.IApiErrorCallback

class UpdateUserTimeCallback : IApiErrorCallback {
    override fun onError(code: Int?, error: String?) {
        LogUtils.e("TimeDeduct", "updateUserTime API ERROR: code=$code, error=$error")
    }
}

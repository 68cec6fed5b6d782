/*
 * On an API error, logs the code and message, then reports the mode "legacy" so the caller still
 * receives a mode.
 */
package com.bridebex.aicard.ui.model

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.IApiErrorCallback

class FreeTranscriptionModeErrorCallback(
    private val onComplete: (String) -> Unit
) : IApiErrorCallback {
    override fun onError(code: Int?, error: String?) {
        LogUtils.e("FreeTranscription", "get mode failed: code=$code, error=$error")
        onComplete("legacy")
    }
}

/*
 * Turns an API error code into text for the user. Codes listed here map to fixed string resources.
 * Any other code falls back to the server's own message, or to a generic network-failure string
 * when there is no server message.
 */
package com.bridebex.aicard.utils

import android.content.Context
import com.bridebex.aicard.R
import com.bridebex.aicard.error.ERROR

object ApiErrorMessageMapper {

    fun getMessage(context: Context, code: Int?, serverMessage: String?): String {
        // Network, timeout and unknown-host codes share the net_failed string. A null code, or one
        // not listed, yields null and drops through to the fallback below.
        val resId = when (code) {
            ERROR.USER_NOT_FIND.code -> R.string.api_error_user_not_find
            ERROR.USER_INFO_ERROR.code -> R.string.api_error_user_info_error
            ERROR.USER_IS_FROZEN.code -> R.string.api_error_user_is_frozen
            ERROR.USER_IS_DELETE.code -> R.string.api_error_user_is_delete
            ERROR.ACCOUNT_NOT_FIND.code -> R.string.api_error_account_not_find
            ERROR.PASSWORD_ERROR.code -> R.string.email_register_hint8
            ERROR.USER_IS_EXIST.code -> R.string.api_error_user_is_exist
            ERROR.VERIFY_CODE_ERROR.code -> R.string.api_error_verify_code_error
            ERROR.PARAMETER_MISSING.code -> R.string.api_error_parameter_missing
            ERROR.NETWORD_ERROR.code,
            ERROR.TIMEOUT_ERROR.code,
            ERROR.UNKNOW_HOST.code -> R.string.net_failed

            else -> null
        }
        if (resId != null) {
            return context.getString(resId)
        }
        // The server text is trimmed first, so a message made only of spaces counts as empty. For
        // an unlisted code, "  " gives the net_failed string and " Busy " gives "Busy".
        return serverMessage?.trim().takeIf { !it.isNullOrEmpty() } ?: context.getString(R.string.net_failed)
    }
}

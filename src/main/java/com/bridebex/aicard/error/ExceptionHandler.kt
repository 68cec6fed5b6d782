/*
 * Maps any Throwable into an ApiException whose code and message come from ERROR, picked by
 * exception type and, for HTTP errors, by status. Type checks run top to bottom and the first
 * match wins, so subclasses must come before their parents.
 */
package com.bridebex.aicard.error

import android.net.ParseException
import com.blankj.utilcode.util.AppUtils
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.bridebex.aicard.utils.PreferencesUtils
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionHandler {
    fun handleException(e: Throwable): ApiException {
        val ex: ApiException
        if (e is ApiException) {
            val error = e
            // Rewraps with the same code and message, keeping the original as cause.
            ex = ApiException(error.errCode, error.errMsg, e)
            // An existing ApiException with code 404 clears the stored user session and relaunches
            // the app before the wrapper is returned.
            if (ex.errCode == ERROR.NOT_FOUND.code) {
                PreferencesUtils.getInstance().clearUserSession()
                AppUtils.relaunchApp(false)
            }
        } else if (e is NoNetWorkException) {
            // NoNetWorkException's own errCode and errMsg are ignored; this branch uses
            // NETWORD_ERROR.
            ex = ApiException(ERROR.NETWORD_ERROR, e)
        } else if (e is HttpException) {
            val error = e
            val code = error.code()
            if (code == ERROR.UNAUTHORIZED.code) {
                ex = ApiException(ERROR.UNAUTHORIZED, e)
            } else if (code == ERROR.FORBIDDEN.code) {
                ex = ApiException(ERROR.FORBIDDEN, e)
            } else if (code == ERROR.NOT_FOUND.code) {
                ex = ApiException(ERROR.NOT_FOUND, e)
            } else if (code == ERROR.REQUEST_TIMEOUT.code) {
                ex = ApiException(ERROR.REQUEST_TIMEOUT, e)
            } else if (code == ERROR.GATEWAY_TIMEOUT.code) {
                ex = ApiException(ERROR.GATEWAY_TIMEOUT, e)
            } else if (code == ERROR.INTERNAL_SERVER_ERROR.code) {
                ex = ApiException(ERROR.INTERNAL_SERVER_ERROR, e)
            } else if (code == ERROR.BAD_GATEWAY.code) {
                ex = ApiException(ERROR.BAD_GATEWAY, e)
            } else if (code == ERROR.SERVICE_UNAVAILABLE.code) {
                ex = ApiException(ERROR.SERVICE_UNAVAILABLE, e)
            } else {
                // Other statuses keep the raw code and HTTP message, e.g. 429 stays 429.
                ex = ApiException(error.code(), error.message(), e)
            }
        } else if (e is JsonParseException || e is JSONException || e is ParseException || e is MalformedJsonException) {
            ex = ApiException(ERROR.PARSE_ERROR, e)
        } else if (e is ConnectException) {
            ex = ApiException(ERROR.NETWORD_ERROR, e)
        } else if (e is SSLException) {
            ex = ApiException(ERROR.SSL_ERROR, e)
        } else if (e is SocketException) {
            ex = ApiException(ERROR.TIMEOUT_ERROR, e)
        } else if (e is SocketTimeoutException) {
            ex = ApiException(ERROR.TIMEOUT_ERROR, e)
        } else if (e is UnknownHostException) {
            ex = ApiException(ERROR.UNKNOW_HOST, e)
        } else {
            // Fallback: code 1000 with the exception's message, or ERROR.UNKNOWN's default text
            // when that message is null or empty.
            val errMsg = e.message
            ex = if (errMsg.isNullOrEmpty()) {
                ApiException(ERROR.UNKNOWN, e)
            } else {
                ApiException(ERROR.UNKNOWN.code, e.message!!, e)
            }
        }
        return ex
    }
}

/*
 * Passes each request through unchanged. For login or register URLs whose response sets cookies,
 * it encodes and stores those cookies through CookiesManager.
 */
package com.bridebex.aicard.api

import com.blankj.utilcode.util.LogUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CookiesInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request: Request.Builder = original.newBuilder()
        // The request is sent first because cookies come only from the response headers.
        val response: Response = chain.proceed(request.build())
        val requestUrl: String = original.url.toString()
        val domain: String = original.url.host
        // Matching is a substring test on the full URL, so query strings count too.
        if (requestUrl.contains("user/login") || requestUrl.contains("user/register")) {
            if (response.headers("set-cookie").isNotEmpty()) {
                // cookie拼接
                val encodeCookie = CookiesManager.encodeCookie(response.headers("set-cookie"))
                // 保存到本地
                CookiesManager.saveCookies(encodeCookie)
                LogUtils.e("CookiesInterceptor:cookies saved")
            }
        }

        return response
    }

}

/*
 * Adds headers to every outgoing request according to the host before passing it down the OkHttp
 * chain. Hosts under the Microsoft domain get the subscription key. Hosts outside the Ali,
 * Microsoft and Azure blob domains get a fixed Authorization header, plus an X-Access-Token header
 * when the saved user has a token.
 */
package com.bridebex.aicard.api

import com.bridebex.aicard.base.MICROSOFT_SUBSCRIPTION_KEY
import com.bridebex.aicard.utils.PreferencesUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    private val ALI_DOMAIN = "aliyuncs.com"
    private val MICROSOFT_DOMAIN = "microsoft.com"
    private val AZURE_BLOB_DOMAIN = "blob.core.windows.net"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        val host = request.url.host

        val isMicrosoftDomain = isHostInDomain(host, MICROSOFT_DOMAIN)
        val isAliDomain = isHostInDomain(host, ALI_DOMAIN)

        val isAzureBlob = isHostInDomain(host, AZURE_BLOB_DOMAIN)

        if (isMicrosoftDomain) {
            builder.addHeader("Ocp-Apim-Subscription-Key", MICROSOFT_SUBSCRIPTION_KEY)
        }

        if (!isAliDomain && !isMicrosoftDomain && !isAzureBlob) {
            builder.addHeader("Authorization", "global")

            // Each read of token goes back to the saved user info, so it is read once here and the
            // same value is used for the check and the header.
            val tokenTemp = token
            if (tokenTemp.isNotEmpty()) {
                builder.addHeader("X-Access-Token", tokenTemp)
            }
        }

        return chain.proceed(builder.build())
    }

    /**
     * Matches the domain itself or any subdomain, ignoring case: microsoft.com and
     * api.microsoft.com match, but notmicrosoft.com does not, because a leading dot is required.
     */
    private fun isHostInDomain(host: String, domain: String): Boolean {
        return host.equals(domain, ignoreCase = true) ||
                host.endsWith(".$domain", ignoreCase = true)
    }

    companion object {
        // 读取时始终以本地保存的用户信息为准
        var token: String = ""
            get() = PreferencesUtils.getInstance().getUserInfo()?.token ?: ""
    }
}

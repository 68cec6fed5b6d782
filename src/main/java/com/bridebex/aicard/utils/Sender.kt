/*
 * Signs and sends one POST request for the API in the class comment. sendPost hashes the body with
 * MD5, stamps a GMT date and adds sorted x-acs headers. It joins these with the URL path into a
 * string to sign, computes an HMAC over it with the secret, and then sends the same values as
 * headers so the signature can be computed again from the request. All calls share one lazily
 * built client. Any exception is caught and turned into a JSON error string, so callers always get
 * a string back.
 */
package com.bridebex.aicard.utils

import android.util.Base64
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Signed POST to the Alibaba Cloud machine-translation API (ROA style: HMAC-SHA1 over the
 * method, content headers, x-acs-* headers and path). Blocking; returns the response JSON, or a
 * JSON object with Code/Message when the request itself fails.
 */
object Sender {
    private const val ACCEPT = "application/json"
    private const val CONTENT_TYPE = "application/json;charset=utf-8"

    /**
     * Built on the first call and reused by every later request, with a 15 s connect and 30 s read
     * timeout.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun sendPost(url: String, body: String, accessKeyId: String, accessKeySecret: String): String {
        return try {
            val contentMd5 = Base64.encodeToString(
                MessageDigest.getInstance("MD5").digest(body.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP
            )
            // Locale.US keeps day and month names in English, and the GMT zone fixes the hour. The
            // same string goes into both the signature and the Date header, so the two must match
            // exactly.
            val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }.format(Date())
            val acsHeaders = sortedMapOf(
                "x-acs-signature-method" to "HMAC-SHA1",
                "x-acs-signature-nonce" to UUID.randomUUID().toString(),
                "x-acs-version" to "2019-01-02"
            )
            val stringToSign = buildString {
                append("POST\n").append(ACCEPT).append('\n').append(contentMd5).append('\n')
                append(CONTENT_TYPE).append('\n').append(date).append('\n')
                acsHeaders.forEach { (k, v) -> append(k).append(':').append(v).append('\n') }
                append(URL(url).path)
            }
            val mac = Mac.getInstance("HmacSHA1").apply {
                init(SecretKeySpec(accessKeySecret.toByteArray(Charsets.UTF_8), "HmacSHA1"))
            }
            val signature = Base64.encodeToString(mac.doFinal(stringToSign.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

            val builder = Request.Builder().url(url)
                .post(body.toRequestBody(CONTENT_TYPE.toMediaType()))
                .header("Accept", ACCEPT)
                .header("Content-MD5", contentMd5)
                .header("Date", date)
                .header("Authorization", "acs $accessKeyId:$signature")
            acsHeaders.forEach { (k, v) -> builder.header(k, v) }
            client.newCall(builder.build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                // A blank body is replaced by the HTTP status code and reason phrase, so the
                // caller still gets Code/Message JSON.
                if (text.isNotBlank()) text else errorJson(response.code.toString(), response.message)
            }
        } catch (e: Exception) {
            // "-1" marks failures before or outside an HTTP reply; the class name stands in when
            // the exception has no message.
            errorJson("-1", e.message ?: e.javaClass.simpleName)
        }
    }

    private fun errorJson(code: String, message: String): String =
        JSONObject().put("Code", code).put("Message", message).toString()
}

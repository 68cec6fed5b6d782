/*
 * Logs each request and its response with secret header values masked, and leaves both bodies
 * usable by the rest of the chain and by the caller. A request body is summarized by its size when
 * it is progress-tracked or binary; otherwise it is copied into a buffer and decoded. A response
 * body is read only when DEBUG logging is enabled for the tag and its type is not binary. Even
 * then, only a clone of the buffered source is read.
 */
package com.bridebex.aicard.api

import android.util.Log
import com.blankj.utilcode.util.LogUtils

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

class HttpLogInterceptor : Interceptor {
    val TAG = "HttpLogInterceptor"
    val UTF8 = Charset.forName("UTF-8")
    override fun intercept(chain: Interceptor.Chain): Response {

        /*********请求日志拦截打印  */
        val request = chain.request()
        //打印请求信息
        val requestBody = request.body
        var body: String? = null
        if (requestBody != null) {
            // A body is summarized when it is a ProgressRequestBody or has an audio, image, video,
            // octet-stream or multipart type. The size shown is contentLength(), which OkHttp
            // reports as -1 when the length is unknown.
            if (requestBody is ProgressRequestBody) {
                body = "[ProgressRequestBody, 大小: ${requestBody.contentLength()} bytes]"
            } else {

                val contentType = requestBody.contentType()
                val typeStr = contentType?.type
                val subtypeStr = contentType?.subtype
                val contentTypeStr = contentType?.toString()

                // 【二进制内容】
                if (typeStr == "audio"
                    || typeStr == "image"
                    || typeStr == "video"
                    || subtypeStr == "octet-stream"
                    || contentTypeStr?.contains("multipart/form-data") == true) {
                    body = "[二进制文件内容，大小: ${requestBody.contentLength()} bytes]"
                } else {

                    // The body writes a separate serialization into this local buffer for
                    // decoding; the body object itself is still what chain.proceed sends.
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)

                    // Falls back to UTF-8 when there is no content type, when the type names no
                    // charset, or when the named charset is unsupported. For example, text/plain;
                    // charset=ISO-8859-1 decodes as Latin-1.
                    var charset: Charset = UTF8
                    if (contentType != null) {
                        try {
                            charset = contentType.charset(UTF8)!!
                        } catch (e: UnsupportedCharsetException) {
                            e.printStackTrace()
                        }
                    }
                    body = buffer.readString(charset)
                }
            }
        }

        // Body text is only logged when the tag's DEBUG level is enabled on the device.
        val logBodies = Log.isLoggable(TAG, Log.DEBUG)
        // The request line is logged at error level on every call, and only the body is gated by
        // the DEBUG check. Headers pass through maskHeaders first.
        Log.e(TAG, """
            发送请求: method：${request.method}
            url：${request.url}
            请求头：${maskHeaders(request.headers)}
            请求参数: ${if (logBodies) body else "[omitted]"}
            """.trimIndent())

        /***********响应日志拦截   */
        val t1 = System.nanoTime() //请求发起的时间
        val response = chain.proceed(request)
        TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1) //请求耗时（毫秒）
        //这里不能直接使用response.body.string()的方式输出日志
        //因为response.body.string()之后，response中的流会被关闭，程序会报错，我们需要创建出一
        //个新的response给应用层处理
        val responseBody = response.body!!
        val responseType = responseBody.contentType()
        // When DEBUG is off, or the response type is binary, only the code and URL are logged and
        // the response is returned with its body unread.
        if (!logBodies
            || responseType?.type == "audio"
            || responseType?.type == "image"
            || responseType?.type == "video"
            || responseType?.subtype == "octet-stream") {
            // The body is left unread so the caller can stream it.
            LogUtils.e("""
                收到响应: code:${response.code}
                请求url：${response.request.url}
                """.trimIndent())
            return response
        }

        val source = responseBody.source()
        // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer without
        // consuming it. Reading a clone of that buffer leaves the bytes for the caller, which is
        // why the original response can be returned.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer

        var charset: Charset = UTF8
        val contentType = responseBody.contentType()
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8)!!
            } catch (e: UnsupportedCharsetException) {
                e.printStackTrace()
            }
        }

        LogUtils.e("""
            收到响应: code:${response.code}
            请求url：${response.request.url}
            请求body：$body
            返回结果: ${buffer.clone().readString(charset)}
            """.trimIndent())
        return response
    }

    /**
     * Returns a copy in which each listed header, matched without regard to case, has all its
     * values replaced by a single ***; other headers keep their values.
     */
    private fun maskHeaders(headers: Headers): Headers {
        val masked = listOf("Ocp-Apim-Subscription-Key", "X-Access-Token", "Authorization", "Cookie")
        val builder = headers.newBuilder()
        for (name in headers.names()) {
            if (masked.any { it.equals(name, ignoreCase = true) }) {
                builder.set(name, "***")
            }
        }
        return builder.build()
    }
}

/*
 * Writes a debug trace of each request and response, tagged with the current thread id, when DEBUG
 * logging is enabled for its tag; otherwise it passes the request straight through. GET and DELETE
 * requests log only the method, URL and masked headers, while other methods also log the body,
 * URL-decoded. A non-streaming response is read fully into a string, logged, and replaced by a new
 * body holding the same text. A response from a Retrofit method marked @Streaming is passed on
 * unread.
 */
package com.bridebex.aicard.api

import android.util.Log
import com.blankj.utilcode.util.LogUtils

import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.Interceptor

import okio.Buffer

import retrofit2.Invocation
import retrofit2.http.Streaming

class LoggingInterceptor : Interceptor {
    companion object {
        private const val TAG = "zmc-Log"
    }

    @Volatile
    var level = Level.NONE

    enum class Level {
        NONE,
        BODY
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Nothing is logged unless the tag's DEBUG level is enabled on the device.
        if (!Log.isLoggable(TAG, Log.DEBUG)) return chain.proceed(request)
        // Start time for the elapsed milliseconds printed on the End line; the span also covers
        // the time spent logging the request.
        val t1 = System.currentTimeMillis()
        LogUtils.d(
            "$TAG-${Thread.currentThread().id}",
            "----------Start----------------"
        )
        if ("GET".equals(request.method, ignoreCase = true)
            || "DELETE".equals(request.method, ignoreCase = true)
        ) {
            // The whole line is URL-decoded, so percent-escapes in the query print in readable
            // form and a + prints as a space.
            val url = "Request{" +
                    "method=" + request.method +
                    ", url=" + request.url +
                    ", head=" + maskHeaders(request.headers) +
                    '}'
            LogUtils.d(
                "$TAG-${Thread.currentThread().id}",
                "| " + URLDecoder.decode(url, StandardCharsets.UTF_8.name())
            )
        } else {
            LogUtils.d(
                "$TAG-${Thread.currentThread().id}",
                "| " +
                        "Request{" +
                        "method=" + request.method +
                        ", url=" + request.url +
                        ", head=" + maskHeaders(request.headers) +
                        '}'
            )
            // URLDecoder.decode throws IllegalArgumentException on a malformed escape such as a
            // lone %. In that case the body is logged undecoded at error level, together with the
            // exception message.
            try {
                LogUtils.d(
                    "$TAG-${Thread.currentThread().id}",
                    "| RequestParams:" + URLDecoder.decode(bodyToString(request), StandardCharsets.UTF_8.name())
                )
            } catch (e: Exception) {
                Log.e(
                    "$TAG-${Thread.currentThread().id}",
                    "| RequestParams:" + bodyToString(request)
                )
                Log.e(
                    "$TAG-${Thread.currentThread().id}",
                    "| error:" + e.message
                )
            }
        }

        //得到响应数据
        val response = chain.proceed(request)
        val t2 = System.currentTimeMillis()
        //这里不能直接使用response.body.string()的方式输出日志
        //因为response.body.string()之后，response中的流会被关闭，程序会报错，我们需要创建出一
        //个新的response给应用层处理
        if (!request.containMethodAnnotation(Streaming::class.java)) {
            val responseBody = response.body!!
            // string() reads the whole body and closes it, so the response is rebuilt below with a
            // new body holding the same text and the original content type.
            val content = responseBody.string()
            LogUtils.d(
                "$TAG-${Thread.currentThread().id}",
                "| Response:$content"
            )
            LogUtils.d(
                "$TAG-${Thread.currentThread().id}",
                "----------End:" + (t2 - t1) + "毫秒----------"
            )
            val body =
                ResponseBody.create(response.body!!.contentType(), content)
            return response.newBuilder().body(body).build()
        }
        LogUtils.d(
            "$TAG-${Thread.currentThread().id}",
            "| Response:{数据流}"
        )
        LogUtils.d(
            "$TAG-${Thread.currentThread().id}",
            "----------End:" + (t2 - t1) + "毫秒----------"
        )
        return response.newBuilder().body(response.body!!).build()
    }

    /**
     * Same masking as in HttpLogInterceptor: set() collapses repeated values of a listed header
     * into one ***.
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

    /** 参数转化  */
    private fun bodyToString(request: Request): String {
        try {
            // The copy shares the same body object; writing it here produces a separate
            // serialization in the local buffer.
            val copy = request.newBuilder().build()
            val body = copy.body ?: return ""
            val buffer = Buffer()

            when (body) {
                is ProgressRequestBody -> {
                    return "[ProgressRequestBody, 大小: ${body.contentLength()} bytes]"
                }
                is MultipartBody -> {
                    // 处理 MultipartBody（包含文件上传）
                    for (i in 0 until body.size) {
                        val part = body.part(i)
                        // 检查是否是文件部分
                        val contentType = part.body.contentType()
                        if (!isFilePart(contentType)) {
                            // 只写入非文件内容
                            part.body.writeTo(buffer)
                        } else {
                            // 对于文件部分，只添加占位符
                            buffer.writeUtf8("[文件内容, Content-Type: $contentType]\n")
                        }
                    }
                }
                else -> {
                    // 处理普通 JSON 或其他内容
                    if (isBinaryContent(body.contentType())) {
                        return "[二进制内容, 大小: ${body.contentLength()} bytes]"
                    }
                    body.writeTo(buffer)
                }
            }

            // Decoded as UTF-8 whatever charset the body declares.
            return buffer.readUtf8()
        } catch (e: IOException) {
            // Any IOException while writing a body yields this fixed text instead of failing the
            // request.
            return "did not work"
        }
    }

    // 辅助方法：判断是否是文件部分
    fun isFilePart(mediaType: MediaType?): Boolean {
        // Matches on the full media type string, so image/png or application/octet-stream count as
        // file parts; a null type counts as not a file.
        return mediaType?.let {
            val type = it.toString()
            type.startsWith("audio/") ||
            type.startsWith("image/") ||
            type.startsWith("video/") ||
            type.contains("octet-stream")
        } ?: false
    }

    // 辅助方法：判断是否是二进制内容
    private fun isBinaryContent(mediaType: MediaType?): Boolean {
        // Unlike isFilePart, this also treats multipart/form-data as binary. It is consulted only
        // for bodies that are not MultipartBody.
        return mediaType?.let {
            it.type == "audio" ||
                    it.type == "image" ||
                    it.type == "video" ||
                    it.subtype == "octet-stream" ||
                    it.toString().contains("multipart/form-data")
        } ?: false
    }

    // 读取请求对应的 Retrofit 接口方法上的注解
    fun <T : Annotation> Request.getMethodAnnotation(annotationClass: Class<T>): T? =
        tag(Invocation::class.java)?.method()?.getAnnotation(annotationClass)

    /**
     * True when the Retrofit interface method behind the request carries the annotation; false
     * when the request has no Invocation tag.
     */
    fun <T : Annotation> Request.containMethodAnnotation(annotationClass: Class<T>): Boolean =
        getMethodAnnotation(annotationClass) != null
}

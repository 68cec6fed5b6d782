/*
 * Holds the one Retrofit instance from which API service interfaces are created, along with a
 * shared Gson and a helper that turns a map into a JSON request body. The OkHttp client behind it
 * uses 60-second connect, write and read timeouts. Its interceptors run in the order they are
 * added, so headers set by HeaderInterceptor are already present when the two logging interceptors
 * see the request.
 */
package com.bridebex.aicard.api

import com.google.gson.Gson
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.error.ERROR
import com.bridebex.aicard.error.NoNetWorkException
import com.bridebex.aicard.utils.NetworkUtil

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpManager {

    private val mRetrofit: Retrofit

    init {
        mRetrofit = Retrofit.Builder()
                .client(initOkHttpClient())
                .baseUrl("https://api.example:29101/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * Renames the JVM getter so that the accessor generated for this property does not clash with
     * the explicit getGson() below, which returns the same instance.
     */
    @get:JvmName("gson")
    val gson:Gson by lazy { Gson() }

    fun getGson(): Gson = gson

    fun <T> create(apiService: Class<T>): T {
        return mRetrofit.create(apiService)
    }

    fun getBody(map: Map<String, Any?>): RequestBody{
        // With default Gson settings, map entries whose value is null are left out of the JSON.
        return gson.toJson(map).toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    private fun initOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout((60 * 1000).toLong(), TimeUnit.MILLISECONDS)// 连接超时
            .writeTimeout((60 * 1000).toLong(), TimeUnit.MILLISECONDS)// 写入超时
            .readTimeout((60 * 1000).toLong(), TimeUnit.MILLISECONDS) // 读取超时
        // 拦截器
        builder.addInterceptor(CookiesInterceptor())
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(HttpLogInterceptor())

        val loggingInterceptor = LoggingInterceptor()
        loggingInterceptor.level = LoggingInterceptor.Level.BODY // 打印所有请求的param、response的body
        builder.addInterceptor(loggingInterceptor)

        // 添加网络请求情况判断拦截器, 判断设备是否联网
        builder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                // This interceptor is added last, so it runs after the other interceptors have
                // done their request-side work. When the device is offline, the call fails with
                // NoNetWorkException and no connection is attempted.
                if (!NetworkUtil.isConnected(MyApplication.CONTEXT)) {
                    throw NoNetWorkException(ERROR.NETWORD_ERROR) //没网直接抛个异常
                }
                return chain.proceed(request)
            }
        })


        return builder.build()
    }
}

/*
 * Lazily creates one shared ApiInterface through HttpManager on first access.
 */
package com.bridebex.aicard.api

object ApiManager {

    @get:JvmName("api")
    val api: ApiInterface by lazy {
        HttpManager.create(ApiInterface::class.java)
    }

    fun getApi(): ApiInterface = api

}

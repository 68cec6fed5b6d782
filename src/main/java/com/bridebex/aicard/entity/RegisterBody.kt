/*
 * Gson-serialized registration fields; everything defaults to null except registerType, which
 * defaults to 1, so callers set only what applies.
 */
package com.bridebex.aicard.entity

import com.google.gson.annotations.SerializedName

data class RegisterBody(
    @SerializedName("apple_openid")
    val appleOpenid: String? = null,
    val avatarUrl: String? = null,
    val gender: String? = null,
    @SerializedName("google_openid")
    val googleOpenid: String? = null,
    val nickname: String? = null,
    val email: String? = null,
    val code: String? = null,
    val password: String? = null,
    val loginType: String? = null,
    val account: String? = null,
    val passWd: String? = null,
    val weixin_openid: String? = null,
    val registerType: Int = 1
)

package com.bridebex.aicard.entity

import com.google.gson.annotations.SerializedName

// 微信接口响应数据类
data class WXAccessTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("openid") val openId: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("unionid") val unionId: String? = null
)

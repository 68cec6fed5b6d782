/*
 * Gson fills this from WeChat user-info JSON, mapping keys like headimgurl to headImgUrl through
 * @SerializedName; only unionId is nullable, defaulting to null.
 */
package com.bridebex.aicard.entity

import com.google.gson.annotations.SerializedName

data class WXUserInfoResponse(
    @SerializedName("openid") val openId: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("sex") val sex: Int,
    @SerializedName("province") val province: String,
    @SerializedName("city") val city: String,
    @SerializedName("country") val country: String,
    @SerializedName("headimgurl") val headImgUrl: String,
    @SerializedName("unionid") val unionId: String? = null
)

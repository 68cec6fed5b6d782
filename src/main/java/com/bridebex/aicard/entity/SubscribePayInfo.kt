/*
 * One subscription price option, in which every value, even price and trialDays, is a String.
 */
package com.bridebex.aicard.entity

import androidx.annotation.Keep

/**
 * Only orderId is mutable; because iapId follows it without a default, callers must use named
 * arguments to omit orderId.
 */
@Keep
data class SubscribePayInfo(
    val billingCycle: String,
    val createBy: String,
    val createTime: String,
    val originalPrice: String,
    val planId: String,
    val price: String,
    val priceId: String,
    val refundPolicy: String,
    val remark: String,
    val trialDays:String,

    val updateBy: String,
    val updateTime: String,
    //本地使用
    var orderId :String?=null,
    val iapId:String,
)

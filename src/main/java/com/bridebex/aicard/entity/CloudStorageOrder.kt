/*
 * Holds one cloud storage order as an immutable value; every field is nullable and defaults to
 * null, so any subset can be set by named arguments and changed only through copy.
 */
package com.bridebex.aicard.entity

/**
 * Generated equals and hashCode compare all twenty fields, including both payload strings; times
 * stay unparsed Strings.
 */
data class CloudStorageOrder(
    val id: Long? = null,
    val orderNo: String? = null,
    val userId: Long? = null,
    val planId: Long? = null,
    val channelId: Long? = null,
    val provider: Int? = null,
    val bizType: Int? = null,
    val status: Int? = null,
    val amount: Double? = null,
    val currency: String? = null,
    val subscriptionId: Long? = null,
    val providerOrderNo: String? = null,
    val providerTradeNo: String? = null,
    val clientPlatform: Int? = null,
    val payTime: String? = null,
    val requestPayload: String? = null,
    val callbackPayload: String? = null,
    val remark: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null
)

/*
 * Holds the identifiers, nonce, timestamp and signature of a payment request.
 */
package com.bridebex.aicard.entity

data class WxPayBean(
    val appid: String,
    val nonceStr: String,
    val packageVal: String,
    val partnerId: String,
    val prepayId: String,
    val sign: String,
    val timestamp: String
)

/*
 * Pairs a required purchase token and order type with optional identifiers.
 */
package com.bridebex.aicard.entity

data class PayTokenBody(
    val orderId: String?,
    val orderType: Int,
    val productId: String? = null,
    val subscriptionId:String? = null,
    val purchaseToken: String
)

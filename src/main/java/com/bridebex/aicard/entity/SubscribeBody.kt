/*
 * Eight required strings describing a subscription; the amount and dates stay as text with no
 * validation.
 */
package com.bridebex.aicard.entity

data class SubscribeBody(
    val planId: String,
    val priceId: String,
    val userId: String,
    val paymentMethod: String,
    val orderStatus: String,
    val amount: String,
    val startDate: String,
    val endDate: String
)

/*
 * One purchased subscription with its Plan, in which every other value, including dates, amounts
 * and isTrial, is a String.
 */
package com.bridebex.aicard.entity

import androidx.annotation.Keep

@Keep
data class Subscription(
    val amount: String,
    val endDate: String,
    val isTrial: String,
    val orderStatus: String,
    val paymentMethod: String,
    val plan: Plan,
    val planId: String,
    val priceId: String,
    val purchaseTime: String,
    val refundAmount: String,
    val refundInfo: String,
    val startDate: String,
    val subscriptionId: String,
    val transactionId: String,
    val trialExpiry: String,
    val userId: String
)

/*
 * Groups a transcript order's fields; every value, amounts included, is a required string.
 */
package com.bridebex.aicard.entity

data class TransliterationBody(
    val transcriptId: String,
    val userId: String,
    val paymentMethod: String,
    val amount: String,
    val minutesPurchased: String,
    val unitPrice: String,
    val orderStatus: String
)

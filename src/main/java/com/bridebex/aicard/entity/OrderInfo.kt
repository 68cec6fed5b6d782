/*
 * Holds optional subscription and purchase identifiers, both null unless supplied.
 */
package com.bridebex.aicard.entity

data class OrderInfo(
    val subscriptionId: String? = null,
    val purchaseId: String? = null
)

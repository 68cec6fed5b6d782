/*
 * Immutable pair of an account string and an integer type value.
 */
package com.bridebex.aicard.entity

data class SMSBody(
    val account: String,
    val type: Int
)

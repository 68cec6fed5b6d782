/*
 * Holds self, status and creation time; the last action time may be null.
 */
package com.bridebex.aicard.entity

data class MicUpSecondResult(
    val self: String,
    val status: String,
    val createdDateTime: String,
    val lastActionDateTime: String?
)

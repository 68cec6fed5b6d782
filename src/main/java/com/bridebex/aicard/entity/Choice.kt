/*
 * Holds one result entry: a finish reason string and its QWenResultMessage.
 */
package com.bridebex.aicard.entity

data class Choice(
    val finish_reason: String,
    val message: QWenResultMessage
)

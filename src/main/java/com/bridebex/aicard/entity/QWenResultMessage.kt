/*
 * Holds a message's text content and role string, shaped like QWenMessage.
 */
package com.bridebex.aicard.entity

data class QWenResultMessage(
    val content: String,
    val role: String
)

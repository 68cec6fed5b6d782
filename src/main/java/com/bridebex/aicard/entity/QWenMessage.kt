/*
 * One message in QWenInput, pairing its text content with a role string.
 */
package com.bridebex.aicard.entity

data class QWenMessage(
    val content: String,
    val role: String
)

/*
 * Wraps the ordered list of messages that forms the input of a QWenBody.
 */
package com.bridebex.aicard.entity

data class QWenInput(
    val messages: List<QWenMessage>
)

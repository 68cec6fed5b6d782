/*
 * Reply data holding the output choices, a request id and token usage counts.
 */
package com.bridebex.aicard.entity

data class QWenResult(
    val output: QWenResultOutput,
    val request_id: String,
    val usage: QWenResultUsage
)

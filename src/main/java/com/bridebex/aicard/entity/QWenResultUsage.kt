/*
 * Token counts for QWenResult, kept as input, output and total integers.
 */
package com.bridebex.aicard.entity

data class QWenResultUsage(
    val input_tokens: Int,
    val output_tokens: Int,
    val total_tokens: Int
)

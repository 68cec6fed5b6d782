/*
 * Response that holds output, a request identifier and usage figures.
 */
package com.bridebex.aicard.entity

data class AliUpSecondResult(
    val output: Output,
    val request_id: String,
    val usage: Usage
)

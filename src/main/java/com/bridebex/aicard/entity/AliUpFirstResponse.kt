/*
 * Response that holds a result output and its request identifier.
 */
package com.bridebex.aicard.entity

data class AliUpFirstResponse(
    val output: ResultResponse,
    val request_id: String
)

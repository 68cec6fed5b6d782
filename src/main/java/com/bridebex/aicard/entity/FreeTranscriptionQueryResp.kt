/*
 * Carries a task number, status code, result text and JSON, and error code and message; each may
 * be null.
 */
package com.bridebex.aicard.entity

data class FreeTranscriptionQueryResp(
    val taskNo: String? = null,
    val status: Int? = null,
    val resultText: String? = null,
    val resultJson: String? = null,
    val errorCode: String? = null,
    val errorMessage: String? = null
)

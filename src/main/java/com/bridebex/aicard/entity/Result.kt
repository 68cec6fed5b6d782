/*
 * Two required strings; code, message and transcription_url are optional and default to null.
 */
package com.bridebex.aicard.entity

data class Result(
    val file_url: String,
    val subtask_status: String,
    val code: String?  = null,
    val message: String?  = null,
    val transcription_url: String? = null
)

/*
 * Holds a task number and status, both null unless supplied.
 */
package com.bridebex.aicard.entity

data class FreeTranscriptionSubmitResp(
    val taskNo: String? = null,
    val status: Int? = null
)

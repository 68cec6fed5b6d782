/*
 * Wraps one optional mode string, which is null when absent.
 */
package com.bridebex.aicard.entity

data class FreeTranscriptionModeResp(
    val mode: String? = null
)

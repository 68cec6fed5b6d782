/*
 * Both fields are nullable and default to an empty string when omitted.
 */
package com.bridebex.aicard.entity

data class MicrosoftSpeechConfigResp(
    val encryptedSubscriptionKey: String? = "",
    val region: String? = ""
)

/*
 * Holds one phrase's text with optional speaker and channel numbers.
 */
package com.bridebex.aicard.entity

data class FastCombinedPhrase(
    val text: String? = null,
    val speaker: Int? = null,
    val channel: Int? = null
)

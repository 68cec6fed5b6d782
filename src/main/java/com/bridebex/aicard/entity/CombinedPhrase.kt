/*
 * Wraps a single required display string in a value type.
 */
package com.bridebex.aicard.entity

data class CombinedPhrase(
    val display: String,
)

/*
 * Wraps one required, non-null content URL string as a value-compared data class.
 */
package com.bridebex.aicard.entity

data class Links(
    val contentUrl: String
)

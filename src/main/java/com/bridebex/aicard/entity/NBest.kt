/*
 * Wraps a single display string and has no other fields.
 */
package com.bridebex.aicard.entity

data class NBest(
    val display: String
)

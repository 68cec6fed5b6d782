/*
 * Wraps a single integer duration value in a data class.
 */
package com.bridebex.aicard.entity

data class Usage(
    val duration: Int
)

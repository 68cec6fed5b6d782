/*
 * Holds a self reference, creation time, display name and status string.
 */
package com.bridebex.aicard.entity

data class MicUpFirstResponse(
    val self: String,
    val createdDateTime: String,
    val displayName: String,
    val status: String
)

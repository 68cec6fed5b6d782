/*
 * Immutable pair of string fields, an identifier and a type, both required.
 */
package com.bridebex.aicard.entity

data class Resource(
    val resource_id: String,
    val resource_type: String
)

/*
 * Describes a plan by numeric id, name and description, all required.
 */
package com.bridebex.aicard.entity

data class Plan(
    val description: String,
    val planId: Int,
    val planName: String,
)

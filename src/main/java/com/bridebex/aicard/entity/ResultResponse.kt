/*
 * Immutable holder pairing a task id with its status, both non-null strings.
 */
package com.bridebex.aicard.entity

data class ResultResponse(
    val task_id: String,
    val task_status: String
)

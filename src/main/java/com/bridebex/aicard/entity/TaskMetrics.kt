/*
 * Counts of failed, succeeded and total tasks, as plain integers.
 */
package com.bridebex.aicard.entity

data class TaskMetrics(
    val FAILED: Int,
    val SUCCEEDED: Int,
    val TOTAL: Int
)

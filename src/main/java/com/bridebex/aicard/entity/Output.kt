/*
 * Carries a task's timestamps, status, metrics and results, with every field required.
 */
package com.bridebex.aicard.entity

data class Output(
    val end_time:String,
    val results: List<Result>,
    val scheduled_time:String,
    val submit_time:String,
    val task_id:String,
    val task_metrics: TaskMetrics,
    val task_status:String,
)

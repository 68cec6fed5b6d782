/*
 * Holds one user's cloud storage figures in bytes plus an over-limit flag; every field is nullable
 * and defaults to null.
 */
package com.bridebex.aicard.entity

data class CloudStorageQuota(
    val userId: Long? = null,
    val baseBytes: Long? = null,
    val subscriptionBytes: Long? = null,
    val bonusBytes: Long? = null,
    val totalBytes: Long? = null,
    val usedBytes: Long? = null,
    val lockedBytes: Long? = null,
    val remainBytes: Long? = null,
    val overLimit: Boolean? = null,
)

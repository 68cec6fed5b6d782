/*
 * Pairs an enabled flag with an optional speaker cap, null when unset.
 */
package com.bridebex.aicard.entity

data class FastDiarization(
    val enabled: Boolean,
    val maxSpeakers: Int? = null
)

/*
 * Holds a user's plan subscription, its provider, status and time window as one immutable value.
 */
package com.bridebex.aicard.entity

/**
 * Every field defaults to null; the times are plain, unparsed strings.
 */
data class CloudStorageCurrentSubscription(
    val id: Long? = null,
    val userId: Long? = null,
    val planId: Long? = null,
    val planName: String? = null,
    val channelId: Long? = null,
    val provider: Int? = null,
    val providerProductId: String? = null,
    val status: Int? = null,
    val autoRenew: Int? = null,
    val effectiveTime: String? = null,
    val expireTime: String? = null,
    val graceExpireTime: String? = null
)

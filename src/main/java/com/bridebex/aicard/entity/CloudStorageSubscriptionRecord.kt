/*
 * Describes one storage subscription: plan, space, provider, status, price and its effective,
 * expiry, grace, cancel and creation times, all kept as unparsed strings.
 */
package com.bridebex.aicard.entity

/**
 * Every property is nullable with a null default, so callers must handle absent values; status,
 * provider and autoRenew are raw integer codes.
 */
data class CloudStorageSubscriptionRecord(
    val id: Long? = null,
    val userId: Long? = null,
    val planId: Long? = null,
    val planName: String? = null,
    val spaceBytes: Long? = null,
    val channelId: Long? = null,
    val provider: Int? = null,
    val providerProductId: String? = null,
    val status: Int? = null,
    val autoRenew: Int? = null,
    val price: Double? = null,
    val currency: String? = null,
    val canCancel: Boolean? = null,
    val effectiveTime: String? = null,
    val expireTime: String? = null,
    val graceExpireTime: String? = null,
    val cancelTime: String? = null,
    val createTime: String? = null,
)

/*
 * Holds one cloud storage plan as an immutable value whose twelve fields are all nullable and
 * default to null.
 */
package com.bridebex.aicard.entity

/**
 * Its planId, channelId, provider and currency match CloudStorageOrder fields by name and type.
 */
data class CloudStoragePlan(
    val channelId: Long? = null,
    val planId: Long? = null,
    val planCode: String? = null,
    val planName: String? = null,
    val spaceBytes: Long? = null,
    val periodUnit: Int? = null,
    val periodCount: Int? = null,
    val provider: Int? = null,
    val providerProductId: String? = null,
    val providerPlanToken: String? = null,
    val price: Double? = null,
    val currency: String? = null
)

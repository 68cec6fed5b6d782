/*
 * Wraps one page of file records with paging counts, all nullable and defaulting to null.
 */
package com.bridebex.aicard.entity

data class CloudFilePageResp(
    val records: List<CloudFileInfoResp>? = null,
    val total: Int? = null,
    val size: Int? = null,
    val current: Int? = null,
    val pages: Int? = null
)

/*
 * Holds one file record; every field is nullable and defaults to null, so any subset can be
 * supplied.
 */
package com.bridebex.aicard.entity

data class CloudFileInfoResp(
    val id: Long? = null,
    val fileName: String? = null,
    val fileConent: String? = null,
    val fwFileId: Long? = null,
    val foldId: Long? = null,
    val userId: Long? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val fileFrom: Int? = null,
    val fwRecord: CloudFwRecord? = null
)

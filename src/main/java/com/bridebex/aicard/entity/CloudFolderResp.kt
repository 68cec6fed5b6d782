/*
 * Folder record with non-null id and foldName; the rest may be null, but none have defaults.
 */
package com.bridebex.aicard.entity

data class CloudFolderResp(
    val id: Long,
    val foldName: String,
    val userId: Long?,
    val createTime: String?,
    val updateTime: String?
)

/*
 * Folder request where only foldName is required and non-null; id and userId default to null.
 */
package com.bridebex.aicard.entity

data class CloudFolderReq(
    val id: Long? = null,
    val foldName: String,
    val userId: Long? = null
)

/*
 * Same page shape for folders, but without defaults, so every argument must be passed.
 */
package com.bridebex.aicard.entity

data class CloudFolderPageResp(
    val records: List<CloudFolderResp>?,
    val total: Int?,
    val size: Int?,
    val current: Int?,
    val pages: Int?
)

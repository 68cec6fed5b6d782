/*
 * Holds one user's clip counts, file paths, status and timing as one immutable value.
 */
package com.bridebex.aicard.entity

/**
 * All sixteen properties default to null, so callers name only the fields they know; start and end
 * times stay plain strings.
 */
data class CloudFwRecord(
    val id: Long? = null,
    val userId: Long? = null,
    val translateStatus: Int? = null,
    val totalClipNums: Int? = null,
    val translatedClipNums: Int? = null,
    val audioDuration: Long? = null,
    val duration: Long? = null,
    val audioSourcePath: String? = null,
    val clipFoldPath: String? = null,
    val outputFilePath: String? = null,
    val failedTranslateNum: Int? = null,
    val translateStartTime: String? = null,
    val translateEndTime: String? = null,
    val options: String? = null,
    val serverIp: String? = null,
    val audioSize: Long? = null
)

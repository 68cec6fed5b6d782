package com.bridebex.aicard.entity

/**
 * A folder of audio files and how many it holds.
 */
data class FileInfo(
    val folderName: String,
    val folderPath: String,
    val audioFilesCount: Int
)

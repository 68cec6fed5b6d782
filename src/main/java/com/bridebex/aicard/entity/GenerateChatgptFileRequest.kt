/*
 * Bundles file content, format, name and user ID; each must be passed, though any may be null.
 */
package com.bridebex.aicard.entity

data class GenerateChatgptFileRequest(
    val fileContent: String?,
    val fileFormat: String?,
    val fileName: String?,
    val userId: String?
)

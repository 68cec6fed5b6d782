/*
 * Result that holds a file URL, its properties and a transcript list.
 */
package com.bridebex.aicard.entity

data class AliUpThreeResult(
    val file_url: String,
    val properties: Properties,
    val transcripts: List<Transcript>
)

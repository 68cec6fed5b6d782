/*
 * Wraps one list of FileValue entries under the single values field.
 */
package com.bridebex.aicard.entity

data class MicUpThreeResult(
    val values: List<FileValue>
)

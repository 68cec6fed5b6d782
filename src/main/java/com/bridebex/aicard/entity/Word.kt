/*
 * Holds one timed word of text with its trailing punctuation.
 */
package com.bridebex.aicard.entity

data class Word(
    val begin_time: Int,
    val end_time: Int,
    val punctuation: String,
    val text: String,
)

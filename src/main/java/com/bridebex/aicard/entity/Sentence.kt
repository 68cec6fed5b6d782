/*
 * Timed sentence with its words; speaker_id defaults to null, and translation is the only var, so
 * it can be assigned after construction.
 */
package com.bridebex.aicard.entity

data class Sentence(
    val begin_time: Int,
    val end_time: Int,
    val sentence_id: Int,
    val speaker_id: Int? = null,
    val text: String,
    val words: List<Word>,
    var translation:String? = null
)

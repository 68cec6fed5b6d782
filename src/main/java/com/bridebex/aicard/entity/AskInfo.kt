/*
 * Chat entry with defaults for every field, so it can be built without arguments.
 */
package com.bridebex.aicard.entity

data class AskInfo(
    val ques: String = "",
    val answer: String = "",
    val isAns: Int = 0 //0问，1答
)

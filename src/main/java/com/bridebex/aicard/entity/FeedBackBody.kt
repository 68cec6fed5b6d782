/*
 * Holds one feedback entry as four non-null strings, including the user ID.
 */
package com.bridebex.aicard.entity

data class FeedBackBody(
    val contactInfo: String,
    val feedbackType: String,
    val description: String,
    val userId:String
)

/*
 * Carries the current password, the new password and the player id as a Long.
 */
package com.bridebex.aicard.entity

data class ChangePasswordBody(
    val passwd:String,
    val newPasswd:String,
    val playerId:Long
)

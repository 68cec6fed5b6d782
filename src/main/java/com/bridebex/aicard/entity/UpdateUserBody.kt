/*
 * Identifies a player by id; each other field defaults to null when omitted.
 */
package com.bridebex.aicard.entity

data class UpdateUserBody(
    val playerId: Int,
    val avatar: String? = null,
    val nickName: String? = null,
    val email: String? = null,
    val phoneNum: String? = null,
    val code: String? = null
)

/*
 * Event carrying a login result code, optional user info and message.
 */
package com.bridebex.aicard.entity

data class WxLoginEvent(
    val code: Int,
    val data: WXUserInfoResponse?,
    val message: String = "",
)

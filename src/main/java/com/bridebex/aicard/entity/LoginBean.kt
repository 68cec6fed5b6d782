/*
 * Login fields where every credential defaults to null and only type is required.
 */
package com.bridebex.aicard.entity

data class LoginBean(
    val account: String? = null,
    val passWd: String? = null,
    val weixin_openid: String? = null,
    val google_openid: String? = null,
    val type: Int
)

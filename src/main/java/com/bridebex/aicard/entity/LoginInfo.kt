/*
 * Carries a nullable user id that is null when not supplied.
 */
package com.bridebex.aicard.entity

data class LoginInfo(
    val userId: String? = null,
)

/*
 * Carries account, code and password; type defaults to 1, the rest to null.
 */
package com.bridebex.aicard.entity

data class ResetBody(
    val account: String? = null,
    val code: String? = null,
    val password: String? = null,
    val type: Int = 1
)

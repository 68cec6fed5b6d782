/*
 * Parameters for QWenBody; max_tokens stays null unless a limit is given.
 */
package com.bridebex.aicard.entity

data class QWenParameters(
    val result_format: String,
    val max_tokens: Int? = null
)

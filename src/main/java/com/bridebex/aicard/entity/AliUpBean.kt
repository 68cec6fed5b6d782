/*
 * Request body that pairs an input, a model name and parameters.
 */
package com.bridebex.aicard.entity

data class AliUpBean(
    val input: Input,
    val model: String,
    val parameters: Parameters
)

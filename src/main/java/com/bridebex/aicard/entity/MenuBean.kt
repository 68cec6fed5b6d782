/*
 * Pairs a required title string with a required integer icon value.
 */
package com.bridebex.aicard.entity

data class MenuBean(
    val title: String,
    val icon: Int
)

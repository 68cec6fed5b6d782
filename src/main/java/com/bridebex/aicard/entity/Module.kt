/*
 * Describes one module by account, URL, types, title, description and sort order.
 */
package com.bridebex.aicard.entity

data class Module(
    val account: String,
    val contentUrl: String,
    val description: String,
    val linkType: String,
    val moduleType: String,
    val sortOrder: Int,
    val title: String
)

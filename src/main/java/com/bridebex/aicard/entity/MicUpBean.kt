/*
 * Holds content URLs, display name, locale, optional model and properties together.
 */
package com.bridebex.aicard.entity

data class MicUpBean(
    val contentUrls: List<String>,
    val displayName: String,
    val locale: String,
    val model: String? = null,
    val properties: PropertiesBean
)

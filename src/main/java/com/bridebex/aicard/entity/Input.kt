/*
 * Holds a list of file URL strings, compared by value as a data class.
 */
package com.bridebex.aicard.entity

data class Input(
    val file_urls: List<String>
)

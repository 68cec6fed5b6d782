/*
 * Holds candidate locale codes, with mode defaulting to "Continuous" when omitted.
 */
package com.bridebex.aicard.entity

data class LanguageIdentification(
    val candidateLocales: List<String>,
    val mode: String = "Continuous"
)

/*
 * Pairs a required kind string with a required Links value.
 */
package com.bridebex.aicard.entity

data class FileValue(val kind: String, val links: Links)

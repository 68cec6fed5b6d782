/*
 * Carries an enabled flag plus speaker count bounds, defaulting to 2 and 5.
 */
package com.bridebex.aicard.entity

data class DiarizationMode(
    val enabled: Boolean,
    val minCount: Int = 2,
    val maxCount: Int = 5
)

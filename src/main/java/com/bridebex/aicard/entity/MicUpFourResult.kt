/*
 * Groups combined recognized phrases with the separate list of recognized phrases.
 */
package com.bridebex.aicard.entity

data class MicUpFourResult(
    val combinedRecognizedPhrases: List<CombinedPhrase>,
    val recognizedPhrases: List<RecognizedPhrase>
)

/*
 * Groups four optional strings, each defaulting to null, so callers may supply any subset.
 */
package com.bridebex.aicard.entity

/**
 * Calling FirstMortgage() with no arguments leaves every field null.
 */
data class FirstMortgage(val foreignPossibilityHarmfulSecondAirplane: String? = null,
                         val gayAsiaSaleRequest: String? = null,
                         val excellentPrintingPollution: String? = null,
                         val entirePollutionBadJacketSmoothBlanket: String? = null)

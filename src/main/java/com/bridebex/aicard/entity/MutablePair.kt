/*
 * A pair whose first and second values can both be reassigned after construction.
 */
package com.bridebex.aicard.entity

data class MutablePair<A, B>(var first: A, var second: B)

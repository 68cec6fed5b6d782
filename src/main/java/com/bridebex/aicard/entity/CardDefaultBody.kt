/*
 * Pairs a card id with a user id that stays null unless given.
 */
package com.bridebex.aicard.entity

data class CardDefaultBody(
    val cardId: Int,
    val userId: String? = null
)

/*
 * One price entry whose mutable isCheck flag starts false.
 */
package com.bridebex.aicard.entity

data class VIpPriceInfo(
    val id: String?,
    val productId: String?,
    val price: String?,
    val time: String?,
    var isCheck: Boolean = false
)

package com.bridebex.aicard.entity

/**
 * Holds a transcript's pricing details; only orderId is a var, so it can be assigned after
 * construction, and originalPrice may be null.
 */
data class TransliterationPayInfo(
    val createBy: String,
    val createTime: String,
    val minutes: String,
    val originalPrice: String?,
    val price: String,
    val remark: String,
    val transcriptId: String,
    val unitPrice: String,
    val updateBy: String,
    val updateTime: String,
    var orderId: String? = null,
    val iapId: String
)

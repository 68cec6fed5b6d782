/*
 * Menu fields that are all nullable except summaryId, which is a mutable non-null Int.
 */
package com.bridebex.aicard.entity

data class MenuInfo(
    val createTime: String?,
    val enterpriseId: Int?,
    val id: Int?,
    val show: Boolean?,
    var summaryId: Int,
    val summaryName: String?
)

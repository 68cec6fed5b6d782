/*
 * Holds one recharge record with amounts, payment details, status and audit fields; every property
 * is nullable, so missing values stay null.
 */
package com.bridebex.aicard.entity

data class RechargeBean(
    val chargeMoney: Int?,
    val chargeTime: Int?,
    val createBy: String?,
    val createTime: String?,
    val id: String?,
    val memberId: String?,
    val money: Double?,
    val orderNumber: String?,
    val payNo: String?,
    val payTime: String?,
    val payType: Int?,
    val rechargeId: String?,
    val status: Int?,
    val updateBy: String?,
    val updateTime: String?
)

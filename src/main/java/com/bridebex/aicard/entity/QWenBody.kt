package com.bridebex.aicard.entity

/**
 * 通义千问请求数据类
 */
data class QWenBody(
    val input: QWenInput,
    val model: String,
    val parameters: QWenParameters
)

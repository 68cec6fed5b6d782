package com.bridebex.aicard.entity

import com.android.billingclient.api.ProductDetails

/**
 * 应用内付费商品
 *  customId：商品ID
 *  name：商品名称
 *  description：商品描述
 *  type：付费类型
 *  iconResId：商品展示时对应的ICON
 */
data class CustomProduct(
    val customId: String,
    val name: String? = "",
    val description: String? = "",
    val iconResId: Int? = 1,
    val type: ProductType? = ProductType.ONE_TIME,
    val sortOrder: Int? = 1, // 用于排序
    var productDetails: ProductDetails? = null,
)


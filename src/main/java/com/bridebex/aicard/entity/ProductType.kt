/*
 * Lists exactly two product kinds, so a when over them needs only these cases.
 */
package com.bridebex.aicard.entity

enum class ProductType {
    /**
     * 一次性交易
     */
    ONE_TIME,

    /**
     * 订阅
     */
    SUBSCRIPTION
}

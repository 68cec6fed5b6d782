/*
 * Wraps a server reply whose status, message and payload may arrive under either of two field
 * names, exposing accessors that prefer code, message and data over resultCode, resultMessage and
 * result.
 */
package com.bridebex.aicard.entity

data class BaseResponse<out T>(
    val result: T?,
    val data: T?,
    val rows: List<T>?,
    val code: Int? = 0,
    val resultCode: Int? = 0,
    val total: Int? = 0,
    val message: String? = "",
    val resultMessage: String? = ""
) {
    fun isFailed(): Boolean {
        // A null code falls back to resultCode, e.g. code null with resultCode 200 gives false,
        // and both null gives true.
        return (code ?: resultCode)?.equals(200)?.not() ?: true
    }

    fun isOk(): Boolean {
        return (code ?: resultCode)?.equals(200) ?: false
    }

    /**
     * The renamed getter avoids a JVM signature clash with the isFailed() function.
     */
    @get:JvmName("isFailedValue")
    val isFailed: Boolean get() = isFailed()

    @get:JvmName("isOkValue")
    val isOk: Boolean get() = isOk()

    val responseCode: Int
        get() = code ?: resultCode ?: -1

    val responseMsg: String
        get() = message ?: resultMessage ?: ""

    val responseData: T?
        get() = data ?: result
}

/*
 * Exception carrying a numeric error code and optional message, built either from an ERROR entry
 * or from raw values.
 */
package com.bridebex.aicard.error

open class ApiException : Exception {
    constructor(error: ERROR, cause: Throwable? = null) : super(cause) {
        errCode = error.code
        errMsg = error.errMsg
    }

    constructor(errCode: Int, errMsg: String?, cause: Throwable? = null) : super(cause) {
        this.errCode = errCode
        this.errMsg = errMsg
    }

    var errCode = 0
    var errMsg: String? = null
}

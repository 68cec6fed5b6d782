/*
 * IOException subtype tagged with an ERROR's code and message.
 */
package com.bridebex.aicard.error

import java.io.IOException

class NoNetWorkException constructor(error: ERROR, cause: Throwable? = null) : IOException(cause) {
    var errCode = error.code
    var errMsg = error.errMsg
}

/*
 * Sends the user's id and used seconds to the update-time endpoint and returns its response
 * unchanged.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.BaseResponse

suspend fun updateUserTimeHttp(userId: String, usedSeconds: Int): BaseResponse<Int?> {
    return ApiManager.api.updateUserTime(userId, usedSeconds)
}

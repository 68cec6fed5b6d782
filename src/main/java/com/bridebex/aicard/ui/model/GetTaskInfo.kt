/*
 * Fetches task info from the API and returns its BaseResponse unchanged.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.BaseResponse

suspend fun fetchTaskInfo(): BaseResponse<Int?> {
    return ApiManager.api.getTaskInfo()
}

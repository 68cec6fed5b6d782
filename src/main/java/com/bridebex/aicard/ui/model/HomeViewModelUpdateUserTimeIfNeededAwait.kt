/*
 * Suspends while the shared API client reports a user's used seconds, then hands back the server's
 * response unchanged.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.BaseResponse

private suspend fun HomeViewModel.updateUserTimeIfNeededAwait(userId: String, usedSeconds: Int): BaseResponse<Int?> {
    return ApiManager.api.updateUserTime(userId, usedSeconds)
}

/*
 * Fetches a user's detail record by id and returns the raw, possibly empty, response wrapper.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.BaseResponse
import com.bridebex.aicard.entity.UserInfoDetail

// 封装网络请求
suspend fun HomeViewModel.fetchUserInfoDetailHttp(userId: String): BaseResponse<UserInfoDetail?> {
    return ApiManager.api.getUserInfoById(userId)
}

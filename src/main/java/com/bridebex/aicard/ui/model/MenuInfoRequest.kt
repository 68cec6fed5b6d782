/*
 * Turns the map into a request body with HttpManager.getBody and returns the menu list response as
 * received.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.BaseResponse
import com.bridebex.aicard.entity.MenuInfo

// 封装网络请求
suspend fun HomeViewModel.getMenuInfoHttp(map: Map<String, Any>): BaseResponse<List<MenuInfo>?> {
    return ApiManager.api.getMenuInfo(HttpManager.getBody(map)) // 发起请求
}

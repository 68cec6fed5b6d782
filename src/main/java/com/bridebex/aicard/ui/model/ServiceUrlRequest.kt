/*
 * Sends the map, turned into a body by HttpManager.getBody, to the given url and returns the
 * untyped response.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.BaseResponse

// 封装网络请求
suspend fun HomeViewModel.getServiceUrlHttp(
    url: String,
    map: Map<String, String>
): BaseResponse<Any> {
    return ApiManager.api.getServiceUrl(url, HttpManager.getBody(map))// 发起请求
}

/*
 * Makes the same request as singleTranslation: the map becomes a request body, and the endpoint's
 * response comes back unwrapped.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.BaseResponse

suspend fun translation(map: MutableMap<String, String>): BaseResponse<String?> {
    return ApiManager.api.translation(HttpManager.getBody(map))
}

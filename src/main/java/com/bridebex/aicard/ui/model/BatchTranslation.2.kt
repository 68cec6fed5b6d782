package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.BaseResponse

/**
 * The map is sent as the request body; it shares one endpoint with the other translation calls.
 */
suspend fun batchTranslation(map: MutableMap<String, String>): BaseResponse<String> {
    return ApiManager.api.translation(HttpManager.getBody(map))
}

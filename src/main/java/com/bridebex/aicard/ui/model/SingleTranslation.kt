/*
 * Turns the string map into a request body with HttpManager.getBody, posts it to the translation
 * endpoint and returns the response.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.BaseResponse

suspend fun singleTranslation(map: MutableMap<String, String>): BaseResponse<String?> {
    return ApiManager.api.translation(HttpManager.getBody(map))
}

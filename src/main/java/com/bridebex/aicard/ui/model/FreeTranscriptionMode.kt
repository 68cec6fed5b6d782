/*
 * Asks the API for the free transcription mode and returns the response wrapper unchanged.
 */
package com.bridebex.aicard.ui.model

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.BaseResponse
import com.bridebex.aicard.entity.FreeTranscriptionModeResp

// 封装网络请求
suspend fun HomeViewModel.getFreeTranscriptionModeHttp(): BaseResponse<FreeTranscriptionModeResp> {
    return ApiManager.api.getFreeTranscriptionMode()
}

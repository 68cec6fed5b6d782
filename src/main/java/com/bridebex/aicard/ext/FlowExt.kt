/*
 * Wraps coroutine work in Kotlin flows for a one-second countdown and for timed network requests.
 * requestFlow and requestFlowNoData both collect the flow built by requestFlowResponse, which runs
 * the call on IO, turns failed or thrown results into errorBlock calls and brackets the work with
 * showLoading(true) and showLoading(false).
 */
package com.bridebex.aicard.ext

import com.bridebex.aicard.entity.BaseResponse
import com.bridebex.aicard.error.ApiException
import com.bridebex.aicard.error.ExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withTimeout

/**
 * 倒计时协程 countdown coroutines
 * total 总时间 total time
 * scope 协程域 coroutine scope
 * onTick 时间递减改变值回调 value impact callback
 * onStart 倒计时开始回调 start count down
 * onFinish 倒计时结束回调 finish count down
 */
fun countDownCoroutines(
    total: Int,
    scope: CoroutineScope,
    onTick: (Int) -> Unit,
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null
): Job {
    // Emits total down to 1, waiting a second after each, so total 3 gives 3, 2, 1; total at or
    // below zero emits nothing, yet onStart and onFinish still run, and onFinish also runs if the
    // Job is cancelled.
    return flow {
        for (i in total downTo 1) {
            emit(i)
            delay(1000)
        }
    }
        .flowOn(Dispatchers.Main)
        .onStart { onStart?.invoke() }
        .onCompletion { onFinish?.invoke() }
        .onEach { onTick.invoke(it) }
        .launchIn(scope)
}

/**
 * 主要数据
 * 提醒出错
 *
 * main data
 * reminder error
 */
suspend fun <T> requestFlow(
    errorBlock: ((Int, String) -> Unit)? = null,
    requestCall: suspend () -> BaseResponse<T?>?,
    showLoading: ((Boolean) -> Unit)? = null,
    timeOut: Long? = 60_000L
): T? {
    // Keeps the last emitted value; errors are consumed inside the flow, so a failed or timed-out
    // call returns null.
    var data: T? = null
    requestFlowResponse(errorBlock, requestCall, showLoading, timeOut).collect {
        data = it?.responseData
    }
    return data
}

/**
 * 全部响应 whole response
 */
suspend fun <T> requestFlowNoData(
    errorBlock: ((Int, String) -> Unit)? = null,
    requestCall: suspend () -> BaseResponse<T?>?,
    showLoading: ((Boolean) -> Unit)? = null,
    timeOut: Long? = 60_000L
): BaseResponse<T?>? {
    var response: BaseResponse<T?>? = null
    requestFlowResponse(errorBlock, requestCall, showLoading, timeOut).collect {
        response = it
    }
    return response
}

/**
 * 全部响应数据
 * 提醒出错
 *
 * all response data
 * reminder error
 */
suspend fun <T> requestFlowResponse(
    errorBlock: ((Int, String) -> Unit)? = null,
    requestCall: suspend () -> BaseResponse<T?>?,
    showLoading: ((Boolean) -> Unit)? = null,
    timeOut: Long? = 60_000L
): Flow<BaseResponse<T?>?> {
    return flow {
        // Timing out throws TimeoutCancellationException, which the catch below reports through
        // errorBlock.
        val response = withTimeout(timeOut!!) {
            requestCall()
        }
            if (response != null) {
                // Throwing sends API failures to the same catch as network errors; a null response
                // is emitted unchecked.
                if (response.isFailed()) {
                    throw ApiException(response.responseCode, response.responseMsg)
                }
            }
        emit(response)
    }.flowOn(Dispatchers.IO).onStart { showLoading?.invoke(true) }.catch { e ->
        e.printStackTrace()
        // The error ends here without reaching collectors, and onCompletion still hides loading
        // afterwards.
        ExceptionHandler.handleException(e).let {
            errorBlock?.invoke(it.errCode, it.errMsg ?: "")
        }
    }.onCompletion { showLoading?.invoke(false) }
}

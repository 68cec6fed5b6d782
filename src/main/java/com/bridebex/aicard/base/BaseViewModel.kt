/*
 * Runs network requests in viewModelScope on the main dispatcher and reports failures to
 * caller-supplied callbacks. launchUI and launchUIWithResult wrap their blocks in safeApiCall and
 * safeApiCallWithResult, which catch exceptions and turn them into an error code and message
 * through ExceptionHandler. The launchFlow overloads all end in the first one, which, like
 * launchFlowNoData, hands the request to requestFlow or requestFlowNoData. Navigation requests are
 * posted to navigationLiveData for an observer to act on.
 */
package com.bridebex.aicard.base

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridebex.aicard.api.IApiErrorCallback
import com.bridebex.aicard.entity.BaseResponse
import com.bridebex.aicard.error.ApiException
import com.bridebex.aicard.error.ExceptionHandler
import com.bridebex.aicard.ext.requestFlow
import com.bridebex.aicard.ext.requestFlowNoData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

open class BaseViewModel : ViewModel() {
    /**
     * Built from the runtime class, so a subclass named MainViewModel gets "zmc-MainViewModel";
     * only subclasses can reassign it.
     */
    var TAG = "zmc-" + this.javaClass.simpleName
        protected set

    val loadingLiveData = MutableLiveData<Boolean>()
    //参数1： 要跳转的activity类名
    //参数2： Intent中携带的bundle值
    //参数3： 是否需要关闭，默认false不关闭
    val navigationLiveData = MutableLiveData<Triple<Class<*>, Bundle?, Boolean?>>()

    /**
     * LiveData.value may only be set from the main thread, so this must be called there.
     */
    fun navigatorTo(clazz: Class<*>, bundle: Bundle? = null, shouldClose : Boolean? = false){
        navigationLiveData.value = (Triple(clazz, bundle, shouldClose))
    }

    /**
     * The block's result is discarded; only failures reach the caller, through errorBlock.
     */
    fun launchUI(errorBlock: (code:Int, msg:String)->Unit, responseBlock: suspend () -> Unit) {
        // 启动一个协程，使用Dispatchers.Main作为调度器
        viewModelScope.launch(Dispatchers.Main) {
            // 调用safeApiCall函数，传入错误处理块和响应块
            safeApiCall(
                errorBlock = { code, msg -> errorBlock(code, msg) },
                responseBlock = responseBlock
            )
        }
    }

    suspend fun <T> safeApiCall(
        errorBlock: suspend (code:Int, msg:String) -> Unit,
        responseBlock: suspend () -> T?
    ): T? {
        try {
            return responseBlock()
        } catch (e: Exception) {
            // Every Exception is caught here and mapped by ExceptionHandler, not only network
            // errors.
            e.printStackTrace()
            val exception = ExceptionHandler.handleException(e)
            // A null message becomes an empty string, so errorBlock always receives non-null text.
            errorBlock(exception.errCode, exception.errMsg ?: "")
            // Null is also returned when responseBlock itself yields null, so callers cannot tell
            // that case apart from a failure.
            return null
        }
    }

    fun <T> launchUIWithResult(
        responseBlock: suspend () -> BaseResponse<T>?,
        errorCall: IApiErrorCallback?,
        successBlock: (T) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = safeApiCallWithResult(
                errorCall = errorCall, responseBlock = responseBlock
            )
            // 失败时 data 为 null，不回调 successBlock
            if (data != null) successBlock(data)
        }
    }


    /**
     * The request runs on the IO dispatcher with a 10000 ms limit. A null response returns null
     * without calling errorCall.
     */
    suspend fun <T> safeApiCallWithResult(
        errorCall: IApiErrorCallback?,
        responseBlock: suspend () -> BaseResponse<T>?
    ): T? {
        try {
            val response = withContext(Dispatchers.IO){
                withTimeout(10000) {
                    responseBlock()
                }
            }?: return null
            // A failed response becomes an ApiException, so it goes through the same catch path as
            // thrown errors.
            if (response.isFailed()) {
                val exception = ApiException(response.responseCode, response.responseMsg)
                throw exception
            }
            // A successful response whose data is null also returns null, and launchUIWithResult
            // then skips successBlock.
            return response.data
        } catch (e: Exception) {
            // Normal coroutine cancellation is rethrown so the coroutine still stops, but a
            // timeout is reported to errorCall like any other error.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            e.printStackTrace()
            val exception = ExceptionHandler.handleException(e)
            errorCall?.onError(exception.errCode, exception.errMsg)
            return null
        }
    }

    /**
     * onSuccess also runs after a failure, with null.
     */
    fun <T> launchFlow(
        request: suspend () -> BaseResponse<T>?,
        onError: IApiErrorCallback? = object : IApiErrorCallback {},
        onLoading: ((Boolean) -> Unit)? = null,
        onSuccess: (T?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = requestFlow(errorBlock = { code, msg ->
                onError?.onError(code, msg)
            }, requestCall = request, showLoading = onLoading)
            onSuccess(data)
        }
    }

    /**
     * Without errorCallback, errors are shown as with launchFlow.
     */
    fun <T> launchFlow(
        request: suspend () -> BaseResponse<T>?,
        showLoadingState: ((Boolean) -> Unit)? = null,
        errorCallback: ((Int, String?) -> Unit)? = null,
        callback: (T?) -> Unit
    ) {
        // A null code from the callback is passed on as -1, so errorCallback(500, "x") sees (500,
        // "x") and a null code gives (-1, msg).
        val onError = errorCallback?.let {
            object : IApiErrorCallback {
                override fun onError(code: Int?, error: String?) {
                    it(code ?: -1, error)
                }
            }
        } ?: object : IApiErrorCallback {}
        launchFlow(request = request, onError = onError, onLoading = showLoadingState, onSuccess = callback)
    }

    fun <T> launchFlow(
        block: suspend () -> BaseResponse<T>?,
        loading: ((Boolean) -> Unit)? = null,
        success: (T?) -> Unit
    ) {
        // Uses the first overload's default onError, since no error handler is supplied.
        launchFlow(request = block, onLoading = loading, onSuccess = success)
    }

    fun <T> launchFlowNoData(
        errorCall: IApiErrorCallback? = object : IApiErrorCallback {},
        requestCall: suspend () -> BaseResponse<T>?,
        showLoading: ((Boolean) -> Unit)? = null,
        successBlock: (BaseResponse<T?>?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = requestFlowNoData(errorBlock = { code, msg -> errorCall?.onError(code, msg)},
                requestCall = requestCall, showLoading = showLoading)
            // Receives the whole response rather than its data field, so callers can read its code
            // and message themselves.
            successBlock(data)
        }
    }


}

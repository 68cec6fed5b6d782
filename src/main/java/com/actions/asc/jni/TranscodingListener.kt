/*
 * Callbacks a video transcoding job uses to report progress, failure and completion.
 */
package com.actions.asc.jni

//视频转码回调 包括出错和转码成功以及 转码出错
interface TranscodingListener {
    fun onProgress(progress: Int)

    fun onError(error: Exception)

    fun onSuccess()
}

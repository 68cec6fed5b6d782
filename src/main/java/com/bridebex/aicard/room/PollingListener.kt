package com.bridebex.aicard.room

/**
 * 轮询监听器接口
 */
interface PollingListener {
    /**
     * 轮询成功回调
     * @param fileInfoEntity 更新后的文件信息实体
     */
    fun onPollingSuccess(
        fileInfoEntity: FileInfoEntity,
        debugInfo: PaidTranscriptionDebugInfo? = null
    )
}

/*
 * Logs the progress and outcome of a PCM transcoding job. On success it starts an async conversion
 * of the produced PCM file into a WAV beside it, and passes on the same activity and file name
 * through a WavConversionListener. Errors are only logged.
 */
package com.bridebex.aicard.ui.activity

import com.actions.asc.jni.TranscodingListener
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.utils.PCMToWAVConverter

class PcmTranscodeListener(private val targetPath: String?,
    private val activity: BleRecordingActivity,
    private val fileName: String) : TranscodingListener {
    override fun onProgress(progress: Int) {
        LogUtils.e("BleRecordingActivity","pcm文件转码中：$progress")
    }

    override fun onSuccess() {
        LogUtils.e("BleRecordingActivity","pcm文件转码成功：$targetPath")
        // The WAV path swaps every ".pcm" in the path for ".wav", so "/rec/a.pcm" becomes
        // "/rec/a.wav".
        val targetPathWav = targetPath?.replace(".pcm",".wav")
        val converter = PCMToWAVConverter()
        // 16 kHz 单声道 PCM，其余参数使用默认值
        converter.convertAsync(targetPath.toString(), targetPathWav.toString(),
            16000,
            1,
            listener = WavConversionListener(activity, fileName)
            )
    }

    override fun onError(error: Exception) {
        LogUtils.e("BleRecordingActivity 完成音频文件转码失败")
    }
}

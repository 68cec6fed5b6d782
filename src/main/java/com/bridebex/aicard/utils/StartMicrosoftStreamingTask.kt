/*
 * Starts continuous speech recognition on the given SpeechRecognizer. get() blocks the calling
 * thread until the start completes. On success, audio sending begins and onTaskStarted fires. On
 * failure, onConnectionError fires. Both are posted through mainHandler.
 */
package com.bridebex.aicard.utils

import com.blankj.utilcode.util.LogUtils
import com.microsoft.cognitiveservices.speech.SpeechRecognizer

internal fun AudioTranscriptionController.startMicrosoftStreamingTask(
    recognizer: SpeechRecognizer,
    controller: AudioTranscriptionController
) {
    try {
        recognizer.startContinuousRecognitionAsync().get()
        controller.mainHandler.post {
            controller.startSendingAudio()
            controller.controllerListener?.onTaskStarted()
        }
    } catch (e: Exception) {
        LogUtils.e("AudioTranscriptionController", "启动微软实时转写失败: ${e.message}")
        controller.mainHandler.post {
            // If the exception has no message, a fixed text is used instead.
            controller.controllerListener?.onConnectionError(e.message ?: "启动微软实时转写失败")
        }
    }
}

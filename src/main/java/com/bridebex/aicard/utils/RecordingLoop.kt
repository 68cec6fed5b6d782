package com.bridebex.aicard.utils

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The microphone loop of TranscriptionAudioRecording: while recording, each read is written to the
 * temp PCM file, counted, queued for sending and drawn on the waveform.
 */
internal suspend fun recordingLoop(rec: TranscriptionAudioRecording) {
    val buffer = ByteArray(rec.bufferSize)
    while (rec.isRecording) {
        val bytesRead = rec.audioRecord?.read(buffer, 0, buffer.size) ?: 0
        if (bytesRead <= 0) continue
        val chunk = buffer.copyOf(bytesRead)
        try {
            rec.fileOutputStream?.write(chunk)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        rec.totalAudioDataSize += bytesRead
        synchronized(rec.audioDataBufferStore) {
            rec.audioDataBufferStore.add(chunk)
        }
        val amplitudes = rec.downsample(rec.convertByteArrayToIntArray(chunk))
        withContext(Dispatchers.Main) {
            rec.wave?.setSampleFrom(amplitudes)
            rec.wave?.setProgress(100f)
        }
    }
}

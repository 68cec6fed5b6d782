/*
 * The PCM header is written first, with sizes taken from the PCM file's length before any copying.
 * The data is then copied in 8 KB chunks, and progress is posted to the main handler only when the
 * whole percent changes. Success is posted only after both streams have closed. Any exception from
 * opening, reading or writing goes to onError instead.
 */
package com.bridebex.aicard.utils

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Wraps raw 16-bit little-endian PCM in a 44-byte RIFF/WAVE header. The copy runs on its own
 * thread; the listener is called on the main thread.
 */
class PCMToWAVConverter {

    interface ConversionListener {
        fun onSuccess(wavPath: String)
        fun onProgress(percent: Int)
        fun onError(error: Exception)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun convertAsync(pcmPath: String, wavPath: String, sampleRate: Int, channels: Int, listener: ConversionListener) {
        Thread {
            try {
                val pcmFile = File(pcmPath)
                // The header sizes come from this length, so the PCM file must not grow while it
                // is being copied.
                val dataSize = pcmFile.length()
                FileOutputStream(wavPath).use { out ->
                    out.write(wavHeader(dataSize, sampleRate, channels))
                    FileInputStream(pcmFile).use { input ->
                        val buffer = ByteArray(8192)
                        var copied = 0L
                        var lastPercent = -1
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            copied += read
                            // coerceAtLeast avoids dividing by zero. An empty file never reaches
                            // this line, because the first read returns -1.
                            val percent = (copied * 100 / dataSize.coerceAtLeast(1)).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                mainHandler.post { listener.onProgress(percent) }
                            }
                        }
                    }
                }
                // This runs after both use blocks have closed their streams, so the WAV file is
                // complete when the listener sees it.
                mainHandler.post { listener.onSuccess(wavPath) }
            } catch (e: Exception) {
                mainHandler.post { listener.onError(e) }
            }
        }.start()
    }

    private fun wavHeader(dataSize: Long, sampleRate: Int, channels: Int): ByteArray {
        val bitsPerSample = 16
        val byteRate = sampleRate * channels * bitsPerSample / 8
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray())
            // The RIFF size counts every byte after the first 8, so it is the 36 header bytes that
            // follow plus the data.
            putInt((36 + dataSize).toInt())
            put("WAVE".toByteArray())
            put("fmt ".toByteArray())
            putInt(16)
            putShort(1)
            putShort(channels.toShort())
            putInt(sampleRate)
            // For 16000 Hz mono this is 16000 * 1 * 16 / 8 = 32000 bytes per second.
            putInt(byteRate)
            // Block align: 2 bytes per frame for mono 16-bit audio.
            putShort((channels * bitsPerSample / 8).toShort())
            putShort(bitsPerSample.toShort())
            put("data".toByteArray())
            putInt(dataSize.toInt())
        }.array()
    }
}

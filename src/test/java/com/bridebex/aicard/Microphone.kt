package com.bridebex.aicard

import android.media.AudioRecord
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.WeakHashMap
import kotlin.math.PI
import kotlin.math.sin

/**
 * The phone's microphone for the host: every AudioRecord the app opens hears the 16-bit mono PCM of
 * a WAV file from its start, as fast as a microphone delivers it (reads wait for the sound to be
 * spoken), and silence after its end. [tones] writes such a file: sounds of different pitch and
 * length between silences, as a person's phrases come.
 */
object Microphone {

    fun hear(wav: File) {
        val pcm = pcm(wav.readBytes())
        val sources = WeakHashMap<AudioRecord, ShadowAudioRecord.AudioRecordSource>()
        ShadowAudioRecord.setSourceProvider { record -> synchronized(sources) { sources.getOrPut(record) { source(pcm, record.sampleRate) } } }
    }

    private fun source(pcm: ByteArray, rate: Int) = object : ShadowAudioRecord.AudioRecordSource {
        private var start = 0L
        private var heard = 0L

        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
            if (start == 0L) start = System.nanoTime()
            val wait = (start + (heard + size) * 1_000_000_000L / (rate * 2) - System.nanoTime()) / 1_000_000
            if (wait > 0) Thread.sleep(wait)
            for (i in 0 until size) data[offset + i] = pcm.getOrElse((heard + i).toInt()) { 0 }
            heard += size
            return size
        }
    }

    /** The samples of a WAV's data chunk. */
    private fun pcm(wav: ByteArray): ByteArray {
        val b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
        var at = 12
        while (at + 8 <= wav.size && String(wav, at, 4) != "data") at += 8 + b.getInt(at + 4)
        return wav.copyOfRange(minOf(at + 8, wav.size), wav.size)
    }

    /** A 16 kHz WAV: for each (pitch Hz, seconds), 0.6 s of silence and then that tone. */
    fun tones(file: File, vararg sounds: Pair<Int, Double> = arrayOf(440 to 1.2, 660 to 1.6, 330 to 1.0)): File {
        val rate = 16000
        val samples = sounds.flatMap { (hz, seconds) ->
            List((0.6 * rate).toInt()) { 0 } + List((seconds * rate).toInt()) { i -> (8000 * sin(2 * PI * hz * i / rate)).toInt() }
        }
        val out = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        out.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(samples.size * 2)
        samples.forEach { out.putShort(it.toShort()) }
        file.parentFile?.mkdirs()
        file.writeBytes(out.array())
        return file
    }
}

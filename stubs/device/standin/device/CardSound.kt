// Stand-in for the sound that reaches the microphone of the AI voice-recorder card (the card itself can't be
// had here, see StandInDevice.kt): a tone given in Hz, sounding 1.2 s and pausing 0.6 s by turns, or a sound
// file (WAV or raw 16 kHz s16le PCM), looped. Also the audio forms the card keeps and sends: 16 kHz mono PCM,
// WAV, and the ASC stand-in frames that stubs/java/com/actions/asc/jni/ASCDecoder.java decodes.
package standin.device

import com.actions.asc.jni.ASCDecoder
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

class CardSound(spec: String) {
    private val toneHz = spec.toDoubleOrNull()
    private val file: ShortArray? = if (toneHz == null) readPcm(File(spec)) else null
    private var position = 0L

    /** The next [count] samples the microphone hears. */
    fun next(count: Int): ShortArray = ShortArray(count) {
        val i = position++
        if (file != null) file[(i % file.size).toInt()] else {
            val inCycle = i % (RATE * 18 / 10)
            if (inCycle < RATE * 12 / 10) (9000 * sin(2 * PI * toneHz!! * i / RATE)).toInt().toShort() else 0
        }
    }

    companion object {
        const val RATE = 16000

        /** The samples of a WAV file's first channel (taken as 16-bit, resampled to 16 kHz), or of a raw PCM file. */
        fun readPcm(file: File): ShortArray {
            val bytes = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
            var rate = RATE
            var channels = 1
            if (bytes.limit() > 12 && bytes.getInt(0) == 0x46464952) {
                var at = 12
                while (at + 8 <= bytes.limit()) {
                    val id = bytes.getInt(at)
                    val size = bytes.getInt(at + 4)
                    if (id == 0x20746d66) {
                        channels = bytes.getShort(at + 10).toInt()
                        rate = bytes.getInt(at + 12)
                    }
                    if (id == 0x61746164) {
                        bytes.position(at + 8).limit(minOf(bytes.limit(), at + 8 + size))
                        break
                    }
                    at += 8 + size + (size and 1)
                }
            }
            val all = ShortArray(bytes.remaining() / 2).also { bytes.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it) }
            val frames = all.size / channels
            val out = ShortArray((frames.toLong() * RATE / rate).toInt()) { all[(it.toLong() * rate / RATE).toInt() * channels] }
            require(out.isNotEmpty()) { "no audio in $file" }
            return out
        }

        fun pcmBytes(samples: ShortArray): ByteArray =
            ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(samples) }.array()

        /** A 44-byte RIFF header (PCM, 16 kHz, mono, 16-bit) and the samples. */
        fun wav(samples: ShortArray): ByteArray {
            val data = pcmBytes(samples)
            val head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0x46464952).putInt(36 + data.size).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16)
                .putInt(0x61746164).putInt(data.size)
            return head.array() + data
        }

        /** ASC stand-in frames: each the head word and ASCDecoder.FRAME_SAMPLES samples, the last one padded with silence. */
        fun asc(samples: ShortArray): ByteArray {
            val n = ASCDecoder.FRAME_SAMPLES.toInt()
            val out = ByteArrayOutputStream()
            for (start in samples.indices step n) {
                val frame = ShortArray(n + 1)
                frame[0] = ASCDecoder.HEAD
                samples.copyInto(frame, 1, start, minOf(start + n, samples.size))
                out.write(pcmBytes(frame))
            }
            return out.toByteArray()
        }
    }
}

package com.bridebex.aicard

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile

/**
 * The phone's media framework for the host (robolectric.properties names these shadows, so the start
 * and the tests alike have it): Robolectric's MediaPlayer and MediaMetadataRetriever only play and
 * measure what they are told about, so each audio file the app hands them is first measured from the
 * file itself, as Android's decoders would: a WAV from its fmt and data chunks. Any other file stays
 * unknown, and fails as a file no decoder reads.
 */
object AudioFiles {

    /** The length of a PCM WAV file from its header; null for a missing file or one of another format. */
    fun durationMs(path: String): Int? {
        val file = File(path)
        if (!file.isFile || file.length() < 12) return null
        RandomAccessFile(file, "r").use { wav ->
            val id = ByteArray(4)
            wav.readFully(id)
            if (String(id) != "RIFF") return null
            var at = 12L
            var bytesPerSecond = 32000
            while (at + 8 <= wav.length()) {
                wav.seek(at)
                wav.readFully(id)
                val size = Integer.reverseBytes(wav.readInt()).toLong() and 0xffffffffL
                if (String(id) == "fmt ") { wav.skipBytes(8); bytesPerSecond = Integer.reverseBytes(wav.readInt()) }
                if (String(id) == "data") return ((wav.length() - at - 8) * 1000 / bytesPerSecond).toInt()
                at += 8 + size
            }
        }
        return null
    }

    @Implements(MediaPlayer::class)
    class Player : ShadowMediaPlayer() {
        @Implementation
        override fun setDataSource(path: String) {
            durationMs(path)?.let { addMediaInfo(DataSource.toDataSource(path), MediaInfo(it, 0)) }
            super.setDataSource(path)
        }
    }

    @Implements(MediaMetadataRetriever::class)
    class Retriever : ShadowMediaMetadataRetriever() {
        @Implementation
        override fun setDataSource(path: String) {
            durationMs(path)?.let { addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, it.toString()) }
            super.setDataSource(path)
        }
    }
}

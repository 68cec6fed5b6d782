package com.bridebex.aicard.utils

import kotlin.math.abs

/**
 * Turns audio bytes into waveform bars: the samples from [convert], reduced to at most [BARS]
 * bars, each the largest magnitude of its block.
 */
object WaveformProcessor {
    private const val BARS = 100

    fun process(bytes: ByteArray, convert: (ByteArray) -> IntArray): IntArray {
        val samples = convert(bytes)
        if (samples.size <= BARS) return samples.map { abs(it) }.toIntArray()
        val blockSize = (samples.size + BARS - 1) / BARS
        return IntArray((samples.size + blockSize - 1) / blockSize) { bar ->
            val from = bar * blockSize
            (from until minOf(from + blockSize, samples.size)).maxOf { abs(samples[it]) }
        }
    }
}

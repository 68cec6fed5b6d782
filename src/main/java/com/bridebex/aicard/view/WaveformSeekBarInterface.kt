/*
 * A contract for a waveform seek bar: Float progress, with samples loaded from ints or raw bytes.
 */
package com.bridebex.aicard.view

interface WaveformSeekBarInterface {

    fun setProgress(progress: Float)
    fun getProgress(): Float
    /**
     * [updateFromByteArray] 更新音频
     * [setSampleFrom] 设置 音频
     */
    fun setSampleFrom(data: IntArray)
    fun updateFromByteArray(bytes: ByteArray, progress: Float= 100F)
    fun reset()
}

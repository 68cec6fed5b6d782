/*
 * Reports a waveform seek bar's progress and whether the user changed it.
 */
package com.bridebex.aicard.view

interface SeekBarOnProgressChanged {
    fun onProgressChanged(
        waveformSeekBar: WaveformSeekBarInterface,
        progress: Float,
        fromUser: Boolean
    )
}

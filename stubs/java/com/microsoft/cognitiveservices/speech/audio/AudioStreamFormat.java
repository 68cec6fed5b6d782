// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): PCM format.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioStreamFormat {
    final long samplesPerSecond;
    final int bitsPerSample;
    final int channels;

    private AudioStreamFormat(long samplesPerSecond, int bitsPerSample, int channels) {
        this.samplesPerSecond = samplesPerSecond;
        this.bitsPerSample = bitsPerSample;
        this.channels = channels;
    }

    public static AudioStreamFormat getWaveFormatPCM(long samplesPerSecond, short bitsPerSample, short channels) {
        return new AudioStreamFormat(samplesPerSecond, bitsPerSample, channels);
    }
}

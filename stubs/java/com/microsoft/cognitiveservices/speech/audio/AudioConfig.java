// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): where a
// recognizer's audio comes from. read() hands a recognizer the pushed PCM and its format.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioConfig {
    private final AudioInputStream stream;

    private AudioConfig(AudioInputStream stream) {
        this.stream = stream;
    }

    public static AudioConfig fromStreamInput(AudioInputStream audioStream) {
        return new AudioConfig(audioStream);
    }

    /** Bytes per 100 ms of the stream's audio. */
    public int bytesPer100Ms() {
        AudioStreamFormat f = stream.format;
        return (int) (f.samplesPerSecond * (f.bitsPerSample / 8) * f.channels / 10);
    }

    /** The next pushed chunk; an empty array at the end of the stream; null when none came in time. */
    public byte[] read(long millis) throws InterruptedException {
        return stream instanceof PushAudioInputStream ? ((PushAudioInputStream) stream).poll(millis) : new byte[0];
    }
}

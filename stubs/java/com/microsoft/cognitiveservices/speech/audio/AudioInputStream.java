// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): audio input.
package com.microsoft.cognitiveservices.speech.audio;

public abstract class AudioInputStream {
    final AudioStreamFormat format;

    AudioInputStream(AudioStreamFormat format) {
        this.format = format;
    }

    public static PushAudioInputStream createPushStream(AudioStreamFormat format) {
        return new PushAudioInputStream(format);
    }
}

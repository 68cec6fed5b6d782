// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): the app
// writes PCM into it; the recognizer reading it takes the chunks in order until it is closed.
package com.microsoft.cognitiveservices.speech.audio;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PushAudioInputStream extends AudioInputStream {
    private static final byte[] END = new byte[0];
    private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
    private volatile boolean closed = false;

    PushAudioInputStream(AudioStreamFormat format) {
        super(format);
    }

    public void write(byte[] dataBuffer) {
        if (!closed && dataBuffer != null && dataBuffer.length > 0) chunks.add(dataBuffer.clone());
    }

    public void close() {
        if (closed) return;
        closed = true;
        chunks.add(END);
    }

    /** The next chunk, an empty array once the stream is closed and drained, or null on timeout. */
    byte[] poll(long millis) throws InterruptedException {
        byte[] chunk = chunks.poll(millis, TimeUnit.MILLISECONDS);
        if (chunk == END) chunks.add(END);
        return chunk;
    }
}

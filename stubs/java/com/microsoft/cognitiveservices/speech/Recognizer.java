// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build). No served
// package recognizes speech, so a recognizer here reads the 16-bit PCM pushed to its audio stream in
// 100 ms frames and finds the stretches of sound between silences (a frame louder than -40 dBFS is
// sound; 500 ms of silence ends a stretch). While a stretch goes on it raises interim results, and at
// its end a final one, whose text states what was heard: its length and mean level. Stopping takes
// the audio already pushed, ends the current stretch and raises sessionStopped; a stream closed while
// recognition runs also cancels it (EndOfStream).
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public abstract class Recognizer implements AutoCloseable {
    private static final double SOUND_DBFS = -40.0;
    private static final int SILENT_FRAMES_TO_END = 5;

    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();
    private final AudioConfig audioConfig;
    private final String language;
    private volatile boolean stopRequested = false;
    private volatile boolean closed = false;
    private CompletableFuture<Void> finished;

    private int soundFrames = 0;
    private int silentFrames = 0;
    private double sumSquares = 0;
    private long samples = 0;

    protected Recognizer(SpeechConfig speechConfig, AutoDetectSourceLanguageConfig autoDetect, AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
        this.language = autoDetect != null && !autoDetect.languages.isEmpty()
                ? autoDetect.languages.get(0) : speechConfig.getSpeechRecognitionLanguage();
    }

    /** Raises an interim or final result for the current stretch of sound. */
    protected abstract void onSegment(String text, String language, boolean isFinal);

    /** The audio stream was closed while recognition ran. */
    protected void onEndOfStream() {
    }

    public synchronized Future<Void> startContinuousRecognitionAsync() {
        if (finished == null || finished.isDone()) {
            stopRequested = false;
            finished = new CompletableFuture<>();
            CompletableFuture<Void> done = finished;
            Thread worker = new Thread(() -> run(done), "speech-recognizer");
            worker.setDaemon(true);
            worker.start();
        }
        return CompletableFuture.completedFuture(null);
    }

    public synchronized Future<Void> stopContinuousRecognitionAsync() {
        stopRequested = true;
        return finished != null ? finished : CompletableFuture.completedFuture(null);
    }

    @Override
    public void close() {
        closed = true;
        stopRequested = true;
    }

    private void run(CompletableFuture<Void> done) {
        int frameBytes = Math.max(2, audioConfig.bytesPer100Ms() & ~1);
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        boolean endOfStream = false;
        try {
            while (!closed) {
                byte[] chunk = audioConfig.read(50);
                if (chunk == null) {
                    if (stopRequested) break;
                    continue;
                }
                if (chunk.length == 0) {
                    endOfStream = true;
                    break;
                }
                pending.write(chunk, 0, chunk.length);
                byte[] bytes = pending.toByteArray();
                int used = 0;
                for (; used + frameBytes <= bytes.length; used += frameBytes) frame(bytes, used, frameBytes);
                pending.reset();
                pending.write(bytes, used, bytes.length - used);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (soundFrames > 0) endSegment();
        if (endOfStream) onEndOfStream();
        sessionStopped.fireEvent(this, new SessionEventArgs());
        done.complete(null);
    }

    private void frame(byte[] pcm, int offset, int length) {
        double squares = 0;
        int count = length / 2;
        for (int i = 0; i < count; i++) {
            int sample = (short) ((pcm[offset + 2 * i] & 0xff) | (pcm[offset + 2 * i + 1] << 8));
            squares += (double) sample * sample;
        }
        boolean sound = dbfs(squares, count) > SOUND_DBFS;
        if (sound) {
            soundFrames++;
            silentFrames = 0;
            sumSquares += squares;
            samples += count;
            onSegment(describe(), language, false);
        } else if (soundFrames > 0 && ++silentFrames >= SILENT_FRAMES_TO_END) {
            endSegment();
        }
    }

    private void endSegment() {
        onSegment(describe(), language, true);
        soundFrames = 0;
        silentFrames = 0;
        sumSquares = 0;
        samples = 0;
    }

    private String describe() {
        return String.format(Locale.US, "Sound for %.1f s at %d dBFS.", soundFrames / 10.0, Math.round(dbfs(sumSquares, samples)));
    }

    private static double dbfs(double squares, long count) {
        if (count == 0 || squares == 0) return -96.0;
        return 20 * Math.log10(Math.sqrt(squares / count) / 32768.0);
    }
}

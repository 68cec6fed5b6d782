/*
 * Cuts 16-bit PCM into 20 ms frames and tracks a noise floor that drops at once to a quieter frame
 * but rises only 0.05 dB per frame. A frame counts as sound when it is 10 dB above that floor and
 * above −50 dB. A sound that has gone on reports an interim segment every 25 loud frames and
 * closes after 20 quiet frames; one with fewer than 5 loud frames is dropped. Pitch is estimated
 * from zero crossings. For whole files, listen first folds a WAV down to mono, and with
 * diarization on it splits speakers at the midpoint of the pitch range once the highest pitch
 * exceeds the lowest by 40%. Tones writes one sine burst per character into a 44-byte-header WAV.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the stand-in speech services "hear": WAV or 16-bit PCM audio split on silences into timed
 * sounds, each described by its length, pitch and loudness (no speech recognition); and the
 * stand-in text-to-speech voice, a tone per character.
 */
final class Audio {
    private Audio() {
    }

    /** One stretch of sound between silences. */
    static final class Segment {
        int index, beginMs, endMs, speaker;
        double levelDb, peakDb, pitchHz;
        String text;
    }

    /** Cuts a stream of 16-bit mono PCM into segments as it arrives: partial ones while a sound goes on, final ones after 400 ms of silence. */
    static final class Stream {
        interface Sink {
            void segment(Segment s, boolean fin) throws Exception;
        }

        private final int rate, frame;
        private final String language;
        private final Sink sink;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private final List<Segment> done = new ArrayList<>();
        private long frames;
        private double floor = -60;
        private int silent, voiced, sinceUpdate, crossings;
        private long startFrame, lastVoiced;
        private double energy, peak;
        private boolean open;

        Stream(int rate, String language, Sink sink) {
            this.rate = rate;
            this.frame = rate / 50;
            this.language = language;
            this.sink = sink;
        }

        void feed(byte[] pcm) throws Exception {
            pending.writeBytes(pcm);
            byte[] all = pending.toByteArray();
            int n = all.length / (2 * frame);
            ShortBuffer16 s = new ShortBuffer16(all);
            for (int f = 0; f < n; f++) frame(s, f * frame);
            pending.reset();
            pending.write(all, n * 2 * frame, all.length - n * 2 * frame);
        }

        List<Segment> finish() throws Exception {
            if (open) close();
            return done;
        }

        long durationMs() {
            return frames * 20;
        }

        private void frame(ShortBuffer16 s, int offset) throws Exception {
            double sum = 0, max = 0;
            int zc = 0;
            for (int i = 0; i < frame; i++) {
                double v = s.get(offset + i) / 32768.0;
                sum += v * v;
                max = Math.max(max, Math.abs(v));
                if (i > 0 && (s.get(offset + i) >= 0) != (s.get(offset + i - 1) >= 0)) zc++;
            }
            double db = 10 * Math.log10(sum / frame + 1e-12);
            floor = Math.min(db, floor + 0.05);
            boolean loud = db > Math.max(-50, floor + 10);
            frames++;
            if (loud) {
                if (!open) {
                    open = true;
                    startFrame = frames - 1;
                    energy = peak = 0;
                    voiced = crossings = sinceUpdate = 0;
                }
                lastVoiced = frames;
                silent = 0;
                voiced++;
                energy += sum / frame;
                peak = Math.max(peak, max);
                crossings += zc;
                if (++sinceUpdate >= 25) {
                    sinceUpdate = 0;
                    sink.segment(current(), false);
                }
            } else if (open && ++silent >= 20) {
                close();
            }
        }

        private Segment current() {
            Segment g = new Segment();
            g.index = done.size();
            g.beginMs = (int) (startFrame * 20);
            g.endMs = (int) (lastVoiced * 20);
            g.levelDb = 10 * Math.log10(energy / Math.max(voiced, 1) + 1e-12);
            g.peakDb = 20 * Math.log10(peak + 1e-12);
            g.pitchHz = crossings / 2.0 / (voiced * 0.02);
            g.text = describe(g, language);
            return g;
        }

        private void close() throws Exception {
            open = false;
            if (voiced < 5) return;
            Segment g = current();
            done.add(g);
            sink.segment(g, true);
        }
    }

    /** Little-endian 16-bit samples over a byte array. */
    private static final class ShortBuffer16 {
        private final ByteBuffer b;

        ShortBuffer16(byte[] data) {
            b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        }

        short get(int i) {
            return b.getShort(2 * i);
        }
    }

    /** The result of listening to a whole file. */
    static final class Heard {
        final List<Segment> segments;
        final long durationMs;

        Heard(List<Segment> segments, long durationMs) {
            this.segments = segments;
            this.durationMs = durationMs;
        }
    }

    /** Listens to a whole WAV file (or raw 16 kHz PCM); a file in another format becomes one segment saying so. */
    static Heard listen(byte[] data, String language, boolean diarize) throws Exception {
        int[] fmt = new int[3];
        byte[] pcm = wavToPcm(data, fmt);
        if (pcm == null) {
            long ms = data.length / 16L;
            Segment g = new Segment();
            g.endMs = (int) ms;
            g.text = String.format(Locale.ROOT, text(language, true), data.length / 1024);
            return new Heard(ms > 0 ? List.of(g) : List.of(), ms);
        }
        Stream s = new Stream(fmt[0], language, (g, fin) -> { });
        s.feed(pcm);
        List<Segment> segments = s.finish();
        if (diarize && segments.size() > 1) {
            double lo = Double.MAX_VALUE, hi = 0;
            for (Segment g : segments) {
                lo = Math.min(lo, g.pitchHz);
                hi = Math.max(hi, g.pitchHz);
            }
            if (hi > lo * 1.4) for (Segment g : segments) g.speaker = g.pitchHz > (lo + hi) / 2 ? 1 : 0;
        }
        return new Heard(segments, s.durationMs());
    }

    /** Mono 16-bit PCM from a WAV file (fmt[0] gets the sample rate), raw PCM at 16 kHz when there is no RIFF header, null for other formats. */
    static byte[] wavToPcm(byte[] d, int[] fmt) {
        ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        if (d.length < 12 || !new String(d, 0, 4).equals("RIFF") || !new String(d, 8, 4).equals("WAVE")) {
            fmt[0] = 16000;
            return looksLikeOtherFormat(d) ? null : d;
        }
        int channels = 1, bits = 16, at = 12;
        while (at + 8 <= d.length) {
            String id = new String(d, at, 4);
            int size = b.getInt(at + 4);
            if (id.equals("fmt ")) {
                channels = b.getShort(at + 10);
                fmt[0] = b.getInt(at + 12);
                bits = b.getShort(at + 22);
            } else if (id.equals("data")) {
                int end = Math.min(d.length, at + 8 + (size < 0 ? Integer.MAX_VALUE - at - 8 : size));
                int bytes = bits / 8, n = (end - at - 8) / (bytes * channels);
                ByteBuffer out = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < n; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        int p = at + 8 + (i * channels + c) * bytes;
                        sum += bits == 8 ? (d[p] & 0xff) - 128 << 8 : bits == 16 ? b.getShort(p) : b.getShort(p + bytes - 2);
                    }
                    out.putShort((short) (sum / channels));
                }
                return out.array();
            }
            at += 8 + size + (size & 1);
        }
        return new byte[0];
    }

    private static boolean looksLikeOtherFormat(byte[] d) {
        if (d.length < 4) return false;
        String head = new String(d, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
        return head.startsWith("ID3") || head.equals("OggS") || head.equals("fLaC") || head.startsWith("#!AMR")
                || (d.length > 8 && new String(d, 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("ftyp"))
                || ((d[0] & 0xff) == 0xff && (d[1] & 0xe0) == 0xe0);
    }

    static String describe(Segment g, String language) {
        return String.format(Locale.ROOT, text(language, false), g.index + 1, (g.endMs - g.beginMs) / 1000.0,
                Math.round(g.pitchHz), Math.round(g.levelDb), Math.round(g.peakDb));
    }

    private static String text(String language, boolean undecodable) {
        String l = Words.language(language);
        String[][] t = {
                {"Sound %d: %.1f seconds at about %d Hz, average level %d dB, peak %d dB.", "Audio of %d kB in a format the stand-in cannot decode."},
                {"第%d段声音：%.1f秒，约%d赫兹，平均音量%d分贝，峰值%d分贝。", "%d KB的音频，格式无法解码。"},
                {"音%d：%.1f秒、約%dヘルツ、平均音量%dデシベル、ピーク%dデシベル。", "%d KBの音声、形式を解読できません。"}};
        return t[l.equals("zh") ? 1 : l.equals("ja") ? 2 : 0][undecodable ? 1 : 0];
    }

    /** The stand-in voice: a 16 kHz WAV with a short tone for each character, its pitch from the character, and pauses for spaces and punctuation. */
    static byte[] tones(String text) {
        int rate = 16000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        text.codePoints().forEach(cp -> {
            boolean pause = Character.isWhitespace(cp) || !Character.isLetterOrDigit(cp);
            int n = rate * (pause ? 150 : 120) / 1000;
            double f = 200 + (cp % 40) * 15;
            for (int i = 0; i < n; i++) {
                double fade = Math.min(1, Math.min(i, n - i) / 160.0);
                int v = pause ? 0 : (int) (9000 * fade * Math.sin(2 * Math.PI * f * i / rate));
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
        });
        return wav(pcm.toByteArray(), rate);
    }

    static byte[] wav(byte[] pcm, int rate) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        return b.array();
    }
}

// Stand-in for the app's JNI decoder class com.actions.asc.jni.ASCDecoder, whose native library is not
// in the tree. It decodes a documented stand-in format instead of the device codec:
//   a frame is 1 head word (HEAD, little-endian 16-bit) followed by FRAME_SAMPLES 16-bit PCM words
//   per channel (16 kHz, interleaved when stereo); decoding passes the PCM words through unchanged.
// A stand-in device must send its audio in this format.
package com.actions.asc.jni;

import java.util.Arrays;

public class ASCDecoder {
    /** The head word that starts every frame. */
    public static final short HEAD = (short) 0xA5C3;
    /** PCM samples per channel in one frame: 10 ms at 16 kHz. */
    public static final short FRAME_SAMPLES = 160;

    /** Mode 6 is mono and mode 7 stereo; returns the samples per channel in a frame, 0 for another mode. */
    public short init(short mode) {
        return mode == 6 || mode == 7 ? FRAME_SAMPLES : 0;
    }

    /** 1 (the head's length in words) when the frame starts with the head word, else 0. */
    public int readHead(short[] data) {
        return data != null && data.length > 0 && data[0] == HEAD ? 1 : 0;
    }

    /** The first len words of a frame without its head, as PCM; null for an empty or short frame. */
    public short[] decode(short[] data, short len, short mode) {
        if (data == null || len <= 0 || len > data.length) return null;
        return Arrays.copyOf(data, len);
    }

    /** The stand-in holds no native state, so there is nothing to release. */
    public static void destroy() {
    }
}

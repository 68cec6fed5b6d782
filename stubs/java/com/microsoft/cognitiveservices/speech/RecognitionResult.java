// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): a recognized stretch of audio.
package com.microsoft.cognitiveservices.speech;

public class RecognitionResult {
    private final String text;
    private final ResultReason reason;
    final String language;

    protected RecognitionResult(String text, ResultReason reason, String language) {
        this.text = text;
        this.reason = reason;
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public ResultReason getReason() {
        return reason;
    }
}

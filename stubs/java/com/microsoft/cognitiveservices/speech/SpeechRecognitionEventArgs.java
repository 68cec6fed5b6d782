// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): a speech-to-text event.
package com.microsoft.cognitiveservices.speech;

public final class SpeechRecognitionEventArgs {
    private final SpeechRecognitionResult result;

    SpeechRecognitionEventArgs(SpeechRecognitionResult result) {
        this.result = result;
    }

    public SpeechRecognitionResult getResult() {
        return result;
    }
}

// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): a translation event.
package com.microsoft.cognitiveservices.speech.translation;

public class TranslationRecognitionEventArgs {
    private final TranslationRecognitionResult result;

    TranslationRecognitionEventArgs(TranslationRecognitionResult result) {
        this.result = result;
    }

    public TranslationRecognitionResult getResult() {
        return result;
    }
}

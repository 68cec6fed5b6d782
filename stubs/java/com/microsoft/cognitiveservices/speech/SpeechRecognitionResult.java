// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): a speech-to-text result.
package com.microsoft.cognitiveservices.speech;

public final class SpeechRecognitionResult extends RecognitionResult {
    SpeechRecognitionResult(String text, ResultReason reason, String language) {
        super(text, reason, language);
    }
}

// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): interim (-ing) and final (-ed) results.
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    RecognizingSpeech,
    RecognizedSpeech,
    TranslatingSpeech,
    TranslatedSpeech
}

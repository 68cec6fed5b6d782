// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): the source language of a result (the stand-in
// cannot tell languages from sound: it reports the first candidate, or the recognition language).
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionResult;

public final class AutoDetectSourceLanguageResult {
    private final String language;

    private AutoDetectSourceLanguageResult(String language) {
        this.language = language;
    }

    public static AutoDetectSourceLanguageResult fromResult(TranslationRecognitionResult result) {
        return new AutoDetectSourceLanguageResult(((RecognitionResult) result).language);
    }

    public String getLanguage() {
        return language;
    }
}

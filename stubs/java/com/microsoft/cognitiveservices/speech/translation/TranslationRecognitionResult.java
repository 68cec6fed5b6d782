// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): a result with a text per target language.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.RecognitionResult;
import com.microsoft.cognitiveservices.speech.ResultReason;

import java.util.Map;

public final class TranslationRecognitionResult extends RecognitionResult {
    private final Map<String, String> translations;

    TranslationRecognitionResult(String text, ResultReason reason, String language, Map<String, String> translations) {
        super(text, reason, language);
        this.translations = translations;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}

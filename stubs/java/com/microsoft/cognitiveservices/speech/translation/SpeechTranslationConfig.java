// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): the target languages of a translation.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechConfig;

import java.util.ArrayList;
import java.util.List;

public final class SpeechTranslationConfig extends SpeechConfig {
    final List<String> targetLanguages = new ArrayList<>();

    private SpeechTranslationConfig(String subscriptionKey, String region) {
        super(subscriptionKey, region);
    }

    public static SpeechTranslationConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechTranslationConfig(subscriptionKey, region);
    }

    public void addTargetLanguage(String value) {
        if (!targetLanguages.contains(value)) targetLanguages.add(value);
    }
}

// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): candidate source languages.
package com.microsoft.cognitiveservices.speech;

import java.util.ArrayList;
import java.util.List;

public final class AutoDetectSourceLanguageConfig {
    final List<String> languages;

    private AutoDetectSourceLanguageConfig(List<String> languages) {
        this.languages = languages;
    }

    public static AutoDetectSourceLanguageConfig fromLanguages(List<String> languages) {
        return new AutoDetectSourceLanguageConfig(new ArrayList<>(languages));
    }
}

// Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served; its model
// is native): getClient() returns an identifier that tells the language from the text's script.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.EnumMap;
import java.util.Map;

public final class LanguageIdentification {
    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier() {
            @Override
            public Task<String> identifyLanguage(String text) {
                TaskCompletionSource<String> source = new TaskCompletionSource<>();
                source.setResult(identify(text));
                return source.getTask();
            }

            @Override
            public void close() {
            }
        };
    }

    /**
     * The language of the script most letters are in: any kana makes Han text Japanese; Han is
     * Chinese, Hangul Korean, Cyrillic Russian, Arabic Arabic, Thai Thai, Latin English; text with
     * no letters of these scripts is "und".
     */
    static String identify(String text) {
        Map<Character.UnicodeScript, Integer> counts = new EnumMap<>(Character.UnicodeScript.class);
        if (text != null) {
            text.codePoints().filter(Character::isLetter).forEach(cp ->
                    counts.merge(Character.UnicodeScript.of(cp), 1, Integer::sum));
        }
        int kana = counts.getOrDefault(Character.UnicodeScript.HIRAGANA, 0) + counts.getOrDefault(Character.UnicodeScript.KATAKANA, 0);
        if (kana > 0) counts.merge(Character.UnicodeScript.HAN, kana, Integer::sum);
        Character.UnicodeScript top = null;
        for (Map.Entry<Character.UnicodeScript, Integer> entry : counts.entrySet()) {
            if (code(entry.getKey(), kana) != null && (top == null || entry.getValue() > counts.get(top))) top = entry.getKey();
        }
        return top == null ? "und" : code(top, kana);
    }

    private static String code(Character.UnicodeScript script, int kana) {
        switch (script) {
            case HAN: return kana > 0 ? "ja" : "zh";
            case HANGUL: return "ko";
            case CYRILLIC: return "ru";
            case ARABIC: return "ar";
            case THAI: return "th";
            case LATIN: return "en";
            default: return null;
        }
    }
}

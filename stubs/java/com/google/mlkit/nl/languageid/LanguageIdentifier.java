// Stand-in for ML Kit's LanguageIdentifier (com.google.mlkit:language-id, not served).
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;

public interface LanguageIdentifier extends Closeable {
    /** Completes with a BCP-47 language code, or "und" when none is found. */
    Task<String> identifyLanguage(String text);

    @Override
    void close();
}

// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): why a translation was cancelled.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationReason;

public final class TranslationRecognitionCanceledEventArgs extends TranslationRecognitionEventArgs {
    private final CancellationReason reason;
    private final String errorDetails;

    TranslationRecognitionCanceledEventArgs(CancellationReason reason, String errorDetails) {
        super(null);
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public CancellationReason getReason() {
        return reason;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}

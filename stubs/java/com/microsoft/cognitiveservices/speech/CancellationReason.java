// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): why recognition was cancelled.
package com.microsoft.cognitiveservices.speech;

public enum CancellationReason {
    Error,
    EndOfStream
}

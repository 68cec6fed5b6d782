// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): event listener.
package com.microsoft.cognitiveservices.speech.util;

public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}

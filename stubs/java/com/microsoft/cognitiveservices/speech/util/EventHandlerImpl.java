// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): an event
// a recognizer raises to every listener added to it.
package com.microsoft.cognitiveservices.speech.util;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventHandlerImpl<T> {
    private final CopyOnWriteArrayList<EventHandler<T>> handlers = new CopyOnWriteArrayList<>();

    public void addEventListener(EventHandler<T> handler) {
        handlers.add(handler);
    }

    public void fireEvent(Object sender, T e) {
        for (EventHandler<T> handler : handlers) handler.onEvent(sender, e);
    }
}

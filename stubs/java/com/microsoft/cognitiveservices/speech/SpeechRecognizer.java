// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): speech to text over the Recognizer's
// sound segments (see Recognizer for what a segment's text states).
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

public final class SpeechRecognizer extends Recognizer {
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();

    public SpeechRecognizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
        super(speechConfig, null, audioConfig);
    }

    @Override
    protected void onSegment(String text, String language, boolean isFinal) {
        ResultReason reason = isFinal ? ResultReason.RecognizedSpeech : ResultReason.RecognizingSpeech;
        (isFinal ? recognized : recognizing).fireEvent(this, new SpeechRecognitionEventArgs(new SpeechRecognitionResult(text, reason, language)));
    }
}

// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): speech translation over the Recognizer's
// sound segments. The stand-in cannot translate what it cannot understand: each target language
// the config holds gets the segment's statement marked with that language's code.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageConfig;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TranslationRecognizer extends Recognizer {
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    private final List<String> targetLanguages;

    public TranslationRecognizer(SpeechTranslationConfig speechConfig, AutoDetectSourceLanguageConfig autoDetectSourceLangConfig, AudioConfig audioConfig) {
        super(speechConfig, autoDetectSourceLangConfig, audioConfig);
        targetLanguages = speechConfig.targetLanguages;
    }

    public TranslationRecognizer(SpeechTranslationConfig speechConfig, AudioConfig audioConfig) {
        this(speechConfig, null, audioConfig);
    }

    @Override
    protected void onSegment(String text, String language, boolean isFinal) {
        Map<String, String> translations = new LinkedHashMap<>();
        for (String target : targetLanguages) translations.put(target, "[" + target + "] " + text);
        ResultReason reason = isFinal ? ResultReason.TranslatedSpeech : ResultReason.TranslatingSpeech;
        TranslationRecognitionResult result = new TranslationRecognitionResult(text, reason, language, translations);
        (isFinal ? recognized : recognizing).fireEvent(this, new TranslationRecognitionEventArgs(result));
    }

    @Override
    protected void onEndOfStream() {
        canceled.fireEvent(this, new TranslationRecognitionCanceledEventArgs(CancellationReason.EndOfStream, ""));
    }
}

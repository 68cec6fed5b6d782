// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): subscription and recognition language.
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig {
    private final String subscriptionKey;
    private final String region;
    private String speechRecognitionLanguage = "en-US";

    protected SpeechConfig(String subscriptionKey, String region) {
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(subscriptionKey, region);
    }

    public void setSpeechRecognitionLanguage(String value) {
        speechRecognitionLanguage = value;
    }

    public String getSpeechRecognitionLanguage() {
        return speechRecognitionLanguage;
    }
}

/*
 * Builds JSON strings for speech results, each nested under payload.output and returned already
 * serialized. One method writes a transcription sentence and the other writes a transcription
 * together with its translations. Neither method keeps any state.
 */
package com.bridebex.aicard.utils.microsoft

import org.json.JSONArray
import org.json.JSONObject

object MicrosoftSpeechFormatAdapter {

    /**
     * The sentence always carries an end_time key, so readers can tell a final result from a
     * partial one by whether the value is a number or an explicit JSON null. A final result gets
     * the current wall-clock time in milliseconds.
     */
    fun buildTranscriptionResult(text: String, isFinal: Boolean): String {
        return JSONObject().apply {
            put("payload", JSONObject().apply {
                put("output", JSONObject().apply {
                    put("sentence", JSONObject().apply {
                        put("text", text)
                        if (isFinal) {
                            put("end_time", System.currentTimeMillis())
                        } else {
                            put("end_time", JSONObject.NULL)
                        }
                    })
                })
            })
        }.toString()
    }

    /**
     * The translations array always holds exactly one object, for translatedText. The
     * allTranslations array has one object per map entry, in the map's own iteration order, and is
     * empty for the default empty map. Missing source or target languages are written as JSON
     * null, not left out.
     */
    fun buildTranslationResult(
        inputText: String,
        translatedText: String,
        isFinal: Boolean,
        sourceLanguage: String? = null,
        targetLanguage: String? = null,
        allTranslations: Map<String, String> = emptyMap(),
        direction: String? = null
    ): String {
        return JSONObject().apply {
            put("payload", JSONObject().apply {
                put("output", JSONObject().apply {
                    put("transcription", JSONObject().apply {
                        put("text", inputText)
                        put("sentence_end", isFinal)
                        put("language", sourceLanguage ?: JSONObject.NULL)
                    })
                    put("translations", JSONArray().put(JSONObject().apply {
                        put("text", translatedText)
                        put("language", targetLanguage ?: JSONObject.NULL)
                    }))
                    put("allTranslations", JSONArray().apply {
                        allTranslations.forEach { (language, text) ->
                            put(JSONObject().apply {
                                put("language", language)
                                put("text", text)
                            })
                        }
                    })
                    // Unlike the language fields, a null or blank direction leaves the key out
                    // entirely.
                    if (!direction.isNullOrBlank()) {
                        put("direction", direction)
                    }
                })
            })
        }.toString()
    }
}

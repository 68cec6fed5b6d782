/*
 * Routes each call by path suffix: synthesis is checked against the bearer tokens this object
 * issued, and every other path needs a non-blank subscription key.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for Microsoft Azure Speech REST (*.microsoft.com): the token service, fast
 * transcription (the audio is split on silences by Audio, one phrase per sound) and
 * text-to-speech (a WAV of tones computed from the text's characters, whatever output format is
 * asked). Calls need a subscription key, or for speech synthesis a token the token service issued.
 */
final class Microsoft {
    /** The key and region the app's backend hands out (encrypted) for this service. */
    final String key = UUID.randomUUID().toString().replace("-", "");
    final String region = "japaneast";
    /**
     * Tokens stay valid for the life of this object, unlike Azure tokens, which expire after ten
     * minutes.
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Log log;

    Microsoft(Log log) {
        this.log = log;
    }

    Http.Response handle(Http.Request r) throws Exception {
        if (r.path.endsWith("/cognitiveservices/v1")) return speak(r);
        String key = r.header("ocp-apim-subscription-key");
        // Any non-blank key passes; the key field is never compared with it, unlike the real
        // service.
        if (key == null || key.isBlank())
            return Http.Response.json(401, Json.of("error", Json.of("code", "401", "message",
                    "Access denied due to invalid subscription key or wrong API endpoint.")));
        if (r.path.endsWith("/issueToken")) {
            String token = "mstoken-" + UUID.randomUUID();
            tokens.add(token);
            return Http.Response.text(200, "text/plain", token);
        }
        if (r.path.endsWith("/speechtotext/transcriptions:transcribe")) return transcribe(r);
        return Http.Response.json(404, Json.of("error", Json.of("code", "NotFound", "message", "No such resource: " + r.path)));
    }

    private Http.Response transcribe(Http.Request r) throws Exception {
        Http.Part audio = r.part("audio");
        if (audio == null) return Http.Response.json(400, Json.of("error", Json.of("code", "InvalidRequest", "message", "The audio part is missing.")));
        Map<String, Object> definition = r.part("definition") == null ? Map.of() : Json.object(r.part("definition").text());
        List<?> locales = definition.get("locales") instanceof List ? (List<?>) definition.get("locales") : List.of();
        String locale = locales.isEmpty() ? "en-US" : String.valueOf(locales.get(0));
        Object diarization = definition.get("diarization");
        boolean diarize = diarization instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) diarization).get("enabled"));
        Audio.Heard heard = Audio.listen(audio.data, locale, diarize);
        List<Object> phrases = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        for (Audio.Segment s : heard.segments) {
            Map<String, Object> p = Json.of("offsetMilliseconds", s.beginMs, "durationMilliseconds", s.endMs - s.beginMs,
                    "text", s.text, "locale", locale, "confidence", 0.9);
            if (diarize) p.put("speaker", s.speaker + 1);
            phrases.add(p);
            all.append(all.length() > 0 ? " " : "").append(s.text);
        }
        log.add("Microsoft fast transcription of " + audio.fileName + ": " + phrases.size() + " phrases");
        return Http.Response.json(Json.of("durationMilliseconds", heard.durationMs,
                "combinedPhrases", List.of(Json.of("text", all.toString())), "phrases", phrases));
    }

    private Http.Response speak(Http.Request r) {
        String auth = String.valueOf(r.header("authorization"));
        if (!auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7)))
            return Http.Response.text(401, "text/plain", "Unauthorized: the token is missing or was not issued");
        String text = r.text().replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&").trim();
        log.add("Microsoft speech synthesis: " + text);
        return new Http.Response(200, "audio/wav", Audio.tones(text));
    }
}

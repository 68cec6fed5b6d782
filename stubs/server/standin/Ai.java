/*
 * Routes DashScope-shaped HTTP and WebSocket requests to local computations. Chat replies are
 * built from the request's own messages by splitting sentences and matching terms. File
 * transcription reads the audio from the object store and describes its sound segments through
 * Audio. Realtime sessions pass binary frames to an Audio.Stream, whose callbacks become
 * result-generated events. Transcription tasks are completed during the submit call and saved as
 * JSON in the object store, where the task and result lookups read them back.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Alibaba DashScope (dashscope.aliyuncs.com). Chat completions are computed from
 * the messages sent: a summary in the Markdown sections the system prompt asks for, filled with
 * the transcript's own sentences; a mind map of headings built from the content; otherwise an
 * answer quoting what in the conversation matches the question. File transcription tasks fetch
 * the audio from the object store and split it on silences (Audio); so does realtime recognition
 * and translation over the duplex WebSocket.
 */
final class Ai {
    private final ObjectStore store;
    private final Log log;

    Ai(ObjectStore store, Log log) {
        this.store = store;
        this.log = log;
    }

    Http.Response handle(Http.Request r) throws Exception {
        if (r.path.startsWith("/api/v1/results/")) {
            Map<String, Object> t = task(r.path.substring(16).replace(".json", ""));
            return t == null || t.get("result") == null ? Http.Response.notFound(r) : Http.Response.json(t.get("result"));
        }
        String auth = String.valueOf(r.header("authorization"));
        // Any non-blank Bearer value is accepted here, whereas DashScope rejects keys it does not
        // know.
        if (!auth.startsWith("Bearer ") || auth.substring(7).isBlank())
            return Http.Response.json(401, Json.of("code", "InvalidApiKey", "message", "No API-key provided.", "request_id", id()));
        if (r.path.equals("/api/v1/services/aigc/text-generation/generation")) return chat(r);
        if (r.path.equals("/api/v1/services/audio/asr/transcription")) return submit(r);
        if (r.path.startsWith("/api/v1/tasks/")) {
            Map<String, Object> t = task(r.path.substring(14));
            if (t == null) return Http.Response.json(404, Json.of("code", "NotFound", "message", "task not found", "request_id", id()));
            return Http.Response.json(Json.of("output", t.get("output"), "request_id", id(), "usage", Json.of("duration", t.get("seconds"))));
        }
        return Http.Response.notFound(r);
    }

    // ---- realtime recognition and translation (WebSocket, DashScope duplex protocol) ----------

    /**
     * One duplex session: run-task answered task-started, binary PCM split on silences into
     * result-generated events (interim every 500 ms of sound, final after 400 ms of silence),
     * finish-task answered with the last results and task-finished. A recognition task
     * (paraformer) reports output.sentence; a translation task (gummy) reports output.transcription
     * and translations. In a conversation the turns alternate: odd sounds in the first language
     * ("forward"), even ones in the second ("reverse").
     */
    WebSocket.Listener socket(Http.Request r) {
        // Only the shape of the header is checked, so any key starts a session in this stub.
        boolean authorized = String.valueOf(r.header("authorization")).matches("Bearer \\S+");
        return new WebSocket.Listener() {
            private String taskId;
            private Map<?, ?> params = Map.of();
            private boolean translate, conversation;
            private Audio.Stream stream;

            public void onText(WebSocket ws, String text) throws Exception {
                Map<String, Object> msg = Json.object(text);
                Map<?, ?> header = msg.get("header") instanceof Map ? (Map<?, ?>) msg.get("header") : Map.of();
                Map<?, ?> payload = msg.get("payload") instanceof Map ? (Map<?, ?>) msg.get("payload") : Map.of();
                String action = String.valueOf(header.get("action"));
                if (taskId == null || action.equals("run-task")) taskId = String.valueOf(header.get("task_id"));
                if (action.equals("run-task")) {
                    if (payload.get("parameters") instanceof Map) params = (Map<?, ?>) payload.get("parameters");
                    if (!authorized) fail(ws, "InvalidApiKey", "No API-key provided.");
                    else if (!"pcm".equals(params.get("format"))) fail(ws, "InvalidParameter", "Only the pcm format is served.");
                    else {
                        translate = Boolean.TRUE.equals(params.get("translation_enabled")) || String.valueOf(payload.get("model")).startsWith("gummy");
                        conversation = Boolean.TRUE.equals(params.get("conversation"));
                        int rate = params.get("sample_rate") instanceof Number ? ((Number) params.get("sample_rate")).intValue() : 16000;
                        stream = new Audio.Stream(rate, "en", (g, fin) -> result(ws, g, fin));
                        event(ws, "task-started", Map.of());
                        log.add("DashScope realtime " + (translate ? "translation" : "recognition") + " task " + taskId + " started");
                    }
                } else if (action.equals("finish-task") && stream != null) {
                    stream.finish();
                    stream = null;
                    event(ws, "task-finished", Map.of());
                } else {
                    fail(ws, "InvalidAction", "Unexpected action: " + action);
                }
            }

            public void onBinary(WebSocket ws, byte[] data) throws Exception {
                if (stream != null) stream.feed(data);
            }

            private void result(WebSocket ws, Audio.Segment g, boolean fin) throws Exception {
                if (!translate) {
                    List<?> hints = params.get("language_hints") instanceof List ? (List<?>) params.get("language_hints") : List.of();
                    // The text describes the sound's length, pitch and loudness rather than
                    // recognising speech, so the language hint only picks the sentence template.
                    Map<String, Object> sentence = Json.of("begin_time", g.beginMs, "end_time", fin ? g.endMs : null,
                            "text", Audio.describe(g, hints.isEmpty() ? "auto" : String.valueOf(hints.get(0))));
                    event(ws, "result-generated", Json.of("output", Json.of("sentence", sentence)));
                    return;
                }
                List<?> targets = params.get("translation_target_languages") instanceof List ? (List<?>) params.get("translation_target_languages") : List.of("en");
                String first = String.valueOf(targets.get(0)), second = targets.size() > 1 ? String.valueOf(targets.get(1)) : first;
                String source = String.valueOf(params.get("source_language"));
                String spoken = conversation ? (g.index % 2 == 0 ? first : second)
                        : !Words.language(source).equals("auto") ? source : Words.language(first).equals("en") ? "zh" : "en";
                String target = conversation ? (spoken.equals(first) ? second : first) : first, heard = Audio.describe(g, spoken);
                Map<String, Object> output = Json.of("transcription", Json.of("text", heard, "sentence_end", fin, "language", spoken),
                        "translations", List.of(Json.of("text", Words.translate(heard, spoken, target), "language", target)));
                if (conversation) {
                    output.put("allTranslations", List.of(Json.of("language", first, "text", spoken.equals(first) ? heard : Words.translate(heard, spoken, first)),
                            Json.of("language", second, "text", spoken.equals(second) ? heard : Words.translate(heard, spoken, second))));
                    output.put("direction", spoken.equals(first) ? "forward" : "reverse");
                }
                event(ws, "result-generated", Json.of("output", output));
            }

            private void fail(WebSocket ws, String code, String message) throws Exception {
                ws.sendText(Json.write(Json.of("header", Json.of("task_id", taskId, "event", "task-failed", "error_code", code, "error_message", message), "payload", Map.of())));
            }

            private void event(WebSocket ws, String name, Object payload) throws Exception {
                ws.sendText(Json.write(Json.of("header", Json.of("task_id", taskId, "event", name), "payload", payload)));
            }
        };
    }

    // ---- chat -------------------------------------------------------------------------------

    private Http.Response chat(Http.Request r) {
        List<String[]> messages = new ArrayList<>();
        Object input = r.json().get("input");
        if (input instanceof Map && ((Map<?, ?>) input).get("messages") instanceof List)
            for (Object m : (List<?>) ((Map<?, ?>) input).get("messages"))
                if (m instanceof Map) messages.add(new String[]{String.valueOf(((Map<?, ?>) m).get("role")), String.valueOf(((Map<?, ?>) m).get("content"))});
        if (messages.isEmpty()) return Http.Response.json(400, Json.of("code", "InvalidParameter", "message", "input.messages is empty", "request_id", id()));
        StringBuilder system = new StringBuilder();
        String user = "";
        for (String[] m : messages) {
            if (m[0].equals("system")) system.append(m[1]).append('\n');
            if (m[0].equals("user")) user = m[1];
        }
        String s = system.toString();
        String content;
        // In DashScope a model writes the reply; here the content is chosen by keywords in the
        // system prompt ("mind map" first, then the summary markers, else a quoted answer), and
        // the requested model is ignored. The token counts are rough: a quarter of the body's byte
        // length in, and the reply's character count out.
        if (s.toLowerCase().contains("mind map")) content = mindMap(user);
        else if (s.contains("Output Format") || s.contains("Organize") || s.toLowerCase().contains("summar")) content = summary(s, user);
        else content = answer(messages.subList(0, messages.size() - 1), messages.get(messages.size() - 1)[1]);
        int in = r.body.length / 4, out = content.length();
        return Http.Response.json(Json.of("output", Json.of("choices", List.of(Json.of("finish_reason", "stop",
                        "message", Json.of("role", "assistant", "content", content)))),
                "usage", Json.of("input_tokens", in, "output_tokens", out, "total_tokens", in + out), "request_id", id()));
    }

    /** The sentences of a text: its lines cut after sentence-ending punctuation, Markdown marks removed. */
    static List<String> sentences(String text) {
        List<String> out = new ArrayList<>();
        for (String line : text.split("\n")) {
            String l = line.replaceFirst("^\\s*(#+|[-*>]|\\d+[.)])\\s*", "").trim();
            for (String s : l.split("(?<=[。！？])|(?<=[.!?])\\s+")) if (!s.isBlank()) out.add(s.trim());
        }
        return out;
    }

    private static String summary(String system, String content) {
        List<String[]> sections = new ArrayList<>();
        Matcher h2 = Pattern.compile("(?m)^\\s*-\\s*H2:\\s*([^(\\n]+)(\\(([^)]*)\\))?").matcher(system);
        while (h2.find()) sections.add(new String[]{h2.group(1).trim(), h2.group(3) == null ? "" : h2.group(3)});
        Matcher bracket = Pattern.compile("\\[([^\\]]+)\\]").matcher(system);
        if (sections.isEmpty() && bracket.find())
            for (String item : bracket.group(1).split(";")) {
                String[] parts = item.replaceFirst("^\\s*([0-9]+|[IVX]+)\\.\\s*", "").split("\\s+-\\s+", 2);
                sections.add(new String[]{parts[0].trim(), parts.length > 1 ? parts[1] : ""});
            }
        if (sections.isEmpty()) {
            sections.add(new String[]{"Summary", ""});
            sections.add(new String[]{"Key Points", ""});
        }
        List<String> sentences = sentences(content);
        List<List<String>> filled = new ArrayList<>();
        for (int k = 0; k < sections.size(); k++) filled.add(new ArrayList<>());
        List<String> rest = new ArrayList<>();
        for (String s : sentences) {
            int best = -1, score = 0;
            Set<String> terms = Words.terms(s);
            for (int k = 0; k < sections.size(); k++) {
                Set<String> t = Words.terms(sections.get(k)[0] + " " + sections.get(k)[1]);
                t.retainAll(terms);
                if (t.size() > score) {
                    score = t.size();
                    best = k;
                }
            }
            if (best >= 0) filled.get(best).add(s);
            else rest.add(s);
        }
        for (int i = 0; i < rest.size(); i++) filled.get(i * sections.size() / rest.size()).add(rest.get(i));
        boolean zh = Words.detect(content).equals("zh");
        StringBuilder md = new StringBuilder("# ").append(title(sentences, zh)).append("\n\n");
        for (int k = 0; k < sections.size(); k++) {
            md.append("## ").append(sections.get(k)[0]).append("\n\n");
            List<String> items = filled.get(k);
            if (items.isEmpty()) md.append(zh ? "- （录音中未提及）\n" : "- (not mentioned in the recording)\n");
            for (String s : items.subList(0, Math.min(items.size(), 8))) md.append("- ").append(s).append('\n');
            md.append('\n');
        }
        return md.toString().trim();
    }

    private static String title(List<String> sentences, boolean zh) {
        if (sentences.isEmpty()) return zh ? "录音纪要" : "Recording notes";
        String t = sentences.get(0).replaceAll("[.!?。！？]$", "");
        return t.length() > 40 ? t.substring(0, 40) + "…" : t;
    }

    private static String mindMap(String content) {
        StringBuilder md = new StringBuilder();
        if (Pattern.compile("(?m)^#{1,3} ").matcher(content).find()) {
            int level = 1;
            for (String line : content.split("\n")) {
                String l = line.trim();
                if (l.isEmpty()) continue;
                Matcher h = Pattern.compile("^(#+)\\s+(.*)").matcher(l);
                if (h.matches()) {
                    level = Math.min(h.group(1).length(), 4);
                    md.append("#".repeat(level)).append(' ').append(h.group(2)).append('\n');
                } else {
                    md.append("#".repeat(Math.min(level + 1, 4))).append(' ').append(l.replaceFirst("^([-*>]|\\d+[.)])\\s*", "")).append('\n');
                }
            }
            return md.toString().trim();
        }
        List<String> sentences = sentences(content);
        String lang = Words.detect(content);
        boolean zh = lang.equals("zh");
        md.append("# ").append(title(sentences, zh)).append('\n');
        int groups = Math.max(1, Math.min(6, (sentences.size() + 2) / 3));
        for (int g = 0; g < groups; g++) {
            List<String> part = sentences.subList(g * sentences.size() / groups, (g + 1) * sentences.size() / groups);
            md.append("## ").append(zh ? "第" + (g + 1) + "部分" : lang.equals("ja") ? "パート" + (g + 1) : "Part " + (g + 1)).append('\n');
            for (String s : part) {
                String head = head(s, zh), tail = s.substring(head.length()).trim();
                md.append("### ").append(head).append('\n');
                if (tail.codePoints().anyMatch(Character::isLetterOrDigit)) md.append("#### ").append(tail).append('\n');
            }
        }
        return md.toString().trim();
    }

    /** The first few words of a sentence (the first characters for Chinese). */
    private static String head(String s, boolean zh) {
        if (zh) return s.length() > 12 ? s.substring(0, 12) : s;
        String[] w = s.split("\\s+");
        return w.length > 6 ? String.join(" ", java.util.Arrays.copyOf(w, 6)) : s;
    }

    private static String answer(List<String[]> earlier, String question) {
        Set<String> asked = Words.terms(question);
        Map<String, Integer> scored = new LinkedHashMap<>();
        for (String[] m : earlier)
            for (String s : sentences(m[1])) {
                Set<String> t = Words.terms(s);
                t.retainAll(asked);
                if (!t.isEmpty()) scored.merge(s, t.size(), Math::max);
            }
        List<String> best = new ArrayList<>(scored.keySet());
        best.sort((a, b) -> scored.get(b) - scored.get(a));
        best = best.subList(0, Math.min(3, best.size()));
        String lang = Words.detect(question);
        if (best.isEmpty())
            return lang.equals("zh") ? "对话中没有找到与“" + question + "”相关的内容。"
                    : lang.equals("ja") ? "会話の中に「" + question + "」に関する内容は見つかりませんでした。"
                    : "I found nothing in our conversation that matches \"" + question + "\".";
        StringBuilder out = new StringBuilder(lang.equals("zh") ? "关于这个问题，对话中提到：" : lang.equals("ja") ? "この件について、会話にはこうあります：" : "Here is what our conversation says about that:");
        List<String> ordered = new ArrayList<>(scored.keySet());
        ordered.retainAll(best);
        for (String s : ordered) out.append("\n> ").append(s);
        return out.toString();
    }

    // ---- file transcription -----------------------------------------------------------------

    private Http.Response submit(Http.Request r) throws Exception {
        Map<String, Object> body = r.json();
        Object input = body.get("input");
        List<?> urls = input instanceof Map && ((Map<?, ?>) input).get("file_urls") instanceof List ? (List<?>) ((Map<?, ?>) input).get("file_urls") : List.of();
        if (urls.isEmpty()) return Http.Response.json(400, Json.of("code", "InvalidParameter", "message", "input.file_urls is empty", "request_id", id()));
        Map<?, ?> params = body.get("parameters") instanceof Map ? (Map<?, ?>) body.get("parameters") : Map.of();
        List<?> hints = params.get("language_hints") instanceof List ? (List<?>) params.get("language_hints") : List.of();
        String language = hints.isEmpty() ? "auto" : String.valueOf(hints.get(0));
        boolean diarize = Boolean.TRUE.equals(params.get("diarization_enabled"));
        // Only the first file_url is processed, although DashScope transcribes every listed file.
        String url = String.valueOf(urls.get(0)), taskId = UUID.randomUUID().toString(), submitted = now();
        byte[] audio = store.byUrl(url);
        Map<String, Object> sub;
        long seconds = 0;
        Map<String, Object> t = new LinkedHashMap<>();
        if (audio == null) {
            sub = Json.of("file_url", url, "subtask_status", "FAILED", "code", "InvalidFile.DownloadFailed", "message", "The audio file cannot be downloaded.");
        } else {
            Audio.Heard heard = Audio.listen(audio, language, diarize);
            seconds = (heard.durationMs + 999) / 1000;
            List<Object> sentences = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            for (Audio.Segment s : heard.segments) {
                // The words list is always empty, whereas DashScope fills in word-level timings
                // for each sentence.
                Map<String, Object> m = Json.of("begin_time", s.beginMs, "end_time", s.endMs, "sentence_id", s.index + 1, "text", s.text, "words", List.of());
                if (diarize) m.put("speaker_id", s.speaker);
                sentences.add(m);
                text.append(s.text);
            }
            // original_sampling_rate is fixed at 16000 and channels at [0], whatever the file
            // actually holds.
            t.put("result", Json.of("file_url", url, "properties", Json.of("audio_format", url.replaceFirst(".*\\.", ""), "channels", List.of(0),
                            "original_duration_in_milliseconds", heard.durationMs, "original_sampling_rate", 16000),
                    "transcripts", List.of(Json.of("channel_id", 0, "content_duration_in_milliseconds", heard.durationMs, "text", text.toString(), "sentences", sentences))));
            sub = Json.of("file_url", url, "subtask_status", "SUCCEEDED", "transcription_url", "https://dashscope.aliyuncs.com/api/v1/results/" + taskId + ".json");
            log.add("DashScope transcription " + taskId + " of " + url + ": " + sentences.size() + " sentences");
        }
        boolean ok = "SUCCEEDED".equals(sub.get("subtask_status"));
        t.put("seconds", seconds);
        t.put("output", Json.of("task_id", taskId, "task_status", ok ? "SUCCEEDED" : "FAILED", "submit_time", submitted,
                "scheduled_time", submitted, "end_time", now(), "task_metrics", Json.of("TOTAL", 1, "SUCCEEDED", ok ? 1 : 0, "FAILED", ok ? 0 : 1),
                "results", List.of(sub)));
        store.put("dashscope-tasks/" + taskId + ".json", Json.write(t).getBytes(StandardCharsets.UTF_8));
        // DashScope runs file transcription asynchronously and reports PENDING or RUNNING while it
        // works; here the task has already finished, yet the reply still says PENDING, and the
        // first query returns the final status.
        return Http.Response.json(Json.of("output", Json.of("task_id", taskId, "task_status", "PENDING"), "request_id", id()));
    }

    /** A file transcription task, kept in the object store's folder so it outlives a restart. */
    private Map<String, Object> task(String id) throws IOException {
        byte[] t = id.matches("[-0-9a-f]+") ? store.read("dashscope-tasks/" + id + ".json") : null;
        return t == null ? null : Json.object(new String(t, StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    private static String id() {
        return UUID.randomUUID().toString();
    }
}

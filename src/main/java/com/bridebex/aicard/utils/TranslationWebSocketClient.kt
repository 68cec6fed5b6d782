package com.bridebex.aicard.utils

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.MutablePair
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Real-time speech translation over the DashScope duplex WebSocket (Gummy), one-way or as a
 * two-language conversation.
 *
 * Wire protocol, one session per connect():
 * 1. The client opens [URL] with the header `Authorization: Bearer <key>`.
 * 2. On open it sends the text frame
 *    {"header":{"action":"run-task","task_id":"<32 hex>","streaming":"duplex"},
 *     "payload":{"task_group":"audio","task":"asr","function":"recognition","model":"gummy-realtime-v1",
 *      "parameters":{"format":"pcm","sample_rate":16000,"source_language":"<src>","transcription_enabled":true,
 *       "translation_enabled":true,"translation_target_languages":["<tgt>"]},"input":{}}}
 *    One-way: source_language = the source code ("auto" = detect), targets = [target].
 *    Conversation: source_language = "auto", targets = [first, second], and the extra parameter
 *    "conversation":true; the speaker may talk in either language.
 * 3. The server answers {"header":{"task_id":"…","event":"task-started"},"payload":{}}. Only then does
 *    the client send audio: binary frames of raw PCM, 16-bit little-endian, 16 kHz, mono, any size.
 * 4. For each piece recognised the server sends
 *    {"header":{"task_id":"…","event":"result-generated"},"payload":{"output":{
 *      "transcription":{"text":"<heard text>","sentence_end":<bool>,"language":"<spoken code>"},
 *      "translations":[{"text":"<translated text>","language":"<code>"}], ...}}}
 *    sentence_end false = interim text of the sentence in progress (each replaces the previous, for
 *    both texts); true = the sentence is final. One-way: translations holds the target.
 *    Conversation: translations holds the other language of the pair, and two more keys come:
 *    "allTranslations":[{"language":"<first>","text":…},{"language":"<second>","text":…}] (the spoken
 *    language's entry is the heard text itself) and "direction":"forward" when the speaker used
 *    targets[0] (first), "reverse" when targets[1] (second).
 * 5. stop() sends {"header":{"action":"finish-task","task_id":"…","streaming":"duplex"},"payload":{"input":{}}};
 *    the server flushes the last results, sends {"header":{"task_id":"…","event":"task-finished"},"payload":{}}
 *    and the client closes the socket (1000).
 * A failure is {"header":{"task_id":"…","event":"task-failed","error_code":"…","error_message":"…"},"payload":{}};
 * the client reports error_message and closes. Every text frame is also handed to onMessage, and each
 * result-generated frame is handed whole to onResultGenerated.
 */
class TranslationWebSocketClient private constructor() {

    interface ConnectionListener {
        fun onConnected()
        fun onClosed(code: Int, reason: String)
        fun onError(message: String)
        fun onTaskStarted()
        fun onTaskFinished()
    }

    interface MessageListener {
        fun onTaskStarted()
        fun onResultGenerated(result: String)
        fun onMessage(message: String)
        fun onBinaryMessage(data: ByteString)
    }

    companion object {
        const val URL = "wss://dashscope.aliyuncs.com/api-ws/v1/inference/"
        private const val API_KEY = "YOUR_API_KEY"
        private const val TAG = "TranslationWebSocket"

        @Volatile
        private var instance: TranslationWebSocketClient? = null

        fun getInstance(): TranslationWebSocketClient =
            instance ?: synchronized(this) {
                instance ?: TranslationWebSocketClient().also { instance = it }
            }
    }

    var connectionListener: ConnectionListener? = null
    var messageListener: MessageListener? = null

    private val client = OkHttpClient()
    private var webSocket: WebSocket? = null
    @Volatile
    private var taskId: String? = null
    @Volatile
    private var taskStarted = false

    fun connect(
        translateLanguage: MutablePair<String, String>,
        conversationLanguages: MutablePair<String, String>?
    ) {
        val id = UUID.randomUUID().toString().replace("-", "")
        taskId = id
        webSocket?.cancel()
        taskStarted = false
        val parameters = JSONObject().put("format", "pcm").put("sample_rate", 16000)
            .put("transcription_enabled", true).put("translation_enabled", true)
        if (conversationLanguages != null) {
            parameters.put("source_language", "auto").put("conversation", true)
                .put("translation_target_languages", JSONArray().put(conversationLanguages.first).put(conversationLanguages.second))
        } else {
            parameters.put("source_language", translateLanguage.first)
                .put("translation_target_languages", JSONArray().put(translateLanguage.second))
        }
        val runTask = JSONObject()
            .put("header", JSONObject().put("action", "run-task").put("task_id", id).put("streaming", "duplex"))
            .put(
                "payload", JSONObject().put("task_group", "audio").put("task", "asr")
                    .put("function", "recognition").put("model", "gummy-realtime-v1")
                    .put("parameters", parameters).put("input", JSONObject())
            ).toString()
        val request = Request.Builder().url(URL).header("Authorization", "Bearer $API_KEY").build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connectionListener?.onConnected()
                webSocket.send(runTask)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                messageListener?.onMessage(text)
                val header = runCatching { JSONObject(text).optJSONObject("header") }.getOrNull() ?: return
                when (header.optString("event")) {
                    "task-started" -> {
                        taskStarted = true
                        connectionListener?.onTaskStarted()
                        messageListener?.onTaskStarted()
                    }
                    "result-generated" -> messageListener?.onResultGenerated(text)
                    "task-finished" -> {
                        taskStarted = false
                        connectionListener?.onTaskFinished()
                        webSocket.close(1000, "task finished")
                    }
                    "task-failed" -> {
                        taskStarted = false
                        connectionListener?.onError(header.optString("error_message", "task failed"))
                        webSocket.close(1000, "task failed")
                    }
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                messageListener?.onBinaryMessage(bytes)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                taskStarted = false
                if (this@TranslationWebSocketClient.webSocket === webSocket) this@TranslationWebSocketClient.webSocket = null
                connectionListener?.onClosed(code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                LogUtils.e(TAG, "WebSocket failure: ${t.message}")
                if (taskId != id) return
                taskStarted = false
                if (this@TranslationWebSocketClient.webSocket === webSocket) this@TranslationWebSocketClient.webSocket = null
                connectionListener?.onError(t.message ?: "WebSocket failure")
            }
        })
    }

    /** Audio sent before task-started, or after the session ended, is dropped. */
    fun sendBinaryData(data: ByteArray) {
        if (taskStarted) webSocket?.send(data.toByteString())
    }

    /** Ends the task; true when a socket was open, so onClosed follows. */
    fun stop(): Boolean {
        val socket = webSocket ?: return false
        if (taskStarted) {
            socket.send(
                JSONObject()
                    .put("header", JSONObject().put("action", "finish-task").put("task_id", taskId).put("streaming", "duplex"))
                    .put("payload", JSONObject().put("input", JSONObject())).toString()
            )
        } else {
            socket.close(1000, "stop")
        }
        return true
    }
}

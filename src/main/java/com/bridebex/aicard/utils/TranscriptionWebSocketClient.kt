package com.bridebex.aicard.utils

import com.blankj.utilcode.util.LogUtils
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
 * Real-time speech recognition over the DashScope duplex WebSocket (Paraformer).
 *
 * Wire protocol, one session per connect():
 * 1. The client opens [URL] with the header `Authorization: Bearer <key>`.
 * 2. On open it sends the text frame
 *    {"header":{"action":"run-task","task_id":"<32 hex>","streaming":"duplex"},
 *     "payload":{"task_group":"audio","task":"asr","function":"recognition","model":"paraformer-realtime-v2",
 *      "parameters":{"format":"pcm","sample_rate":16000,"language_hints":["<language>"]},"input":{}}}
 *    ("language_hints" is left out when no language is given).
 * 3. The server answers {"header":{"task_id":"…","event":"task-started"},"payload":{}}. Only then does
 *    the client send audio: binary frames of raw PCM, 16-bit little-endian, 16 kHz, mono, any size.
 * 4. For each piece recognised the server sends
 *    {"header":{"task_id":"…","event":"result-generated"},"payload":{"output":{"sentence":
 *      {"begin_time":<ms>,"end_time":<ms or null>,"text":"<text>"}}}}
 *    end_time null = interim text of the sentence in progress (each one replaces the previous);
 *    a number = the sentence is final. The next sentence starts with a new interim text.
 * 5. stop() sends {"header":{"action":"finish-task","task_id":"…","streaming":"duplex"},"payload":{"input":{}}};
 *    the server flushes the last results, sends {"header":{"task_id":"…","event":"task-finished"},"payload":{}}
 *    and the client closes the socket (1000).
 * A failure is {"header":{"task_id":"…","event":"task-failed","error_code":"…","error_message":"…"},"payload":{}};
 * the client reports error_message and closes. Every text frame is also handed to onMessage, and each
 * result-generated frame is handed whole to onResultGenerated.
 */
class TranscriptionWebSocketClient private constructor() {

    interface ConnectionListener {
        fun onConnected()
        fun onTaskStarted()
        fun onTaskFinished()
        fun onClosed(code: Int, reason: String)
        fun onError(message: String)
    }

    interface MessageListener {
        fun onResultGenerated(result: String)
        fun onMessage(message: String)
        fun onBinaryMessage(data: ByteString)
    }

    companion object {
        const val URL = "wss://dashscope.aliyuncs.com/api-ws/v1/inference/"
        private const val API_KEY = "YOUR_API_KEY"
        private const val TAG = "TranscriptionWebSocket"

        @Volatile
        private var instance: TranscriptionWebSocketClient? = null

        fun getInstance(): TranscriptionWebSocketClient =
            instance ?: synchronized(this) {
                instance ?: TranscriptionWebSocketClient().also { instance = it }
            }
    }

    private val client = OkHttpClient()
    private var webSocket: WebSocket? = null
    private var taskId: String? = null
    @Volatile
    private var taskStarted = false
    private var connectionListener: ConnectionListener? = null
    private var messageListener: MessageListener? = null

    fun setConnectionListener(listener: ConnectionListener) {
        connectionListener = listener
    }

    fun setMessageListener(listener: MessageListener) {
        messageListener = listener
    }

    fun connect(language: String?) {
        val id = UUID.randomUUID().toString().replace("-", "")
        taskId = id
        webSocket?.cancel()
        taskStarted = false
        val request = Request.Builder().url(URL).header("Authorization", "Bearer $API_KEY").build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connectionListener?.onConnected()
                val parameters = JSONObject().put("format", "pcm").put("sample_rate", 16000)
                if (!language.isNullOrBlank()) parameters.put("language_hints", JSONArray().put(language))
                webSocket.send(
                    JSONObject()
                        .put("header", JSONObject().put("action", "run-task").put("task_id", id).put("streaming", "duplex"))
                        .put(
                            "payload", JSONObject().put("task_group", "audio").put("task", "asr")
                                .put("function", "recognition").put("model", "paraformer-realtime-v2")
                                .put("parameters", parameters).put("input", JSONObject())
                        ).toString()
                )
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                messageListener?.onMessage(text)
                val header = runCatching { JSONObject(text).optJSONObject("header") }.getOrNull() ?: return
                when (header.optString("event")) {
                    "task-started" -> {
                        taskStarted = true
                        connectionListener?.onTaskStarted()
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
                if (this@TranscriptionWebSocketClient.webSocket === webSocket) this@TranscriptionWebSocketClient.webSocket = null
                connectionListener?.onClosed(code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                LogUtils.e(TAG, "WebSocket failure: ${t.message}")
                if (taskId != id) return
                taskStarted = false
                if (this@TranscriptionWebSocketClient.webSocket === webSocket) this@TranscriptionWebSocketClient.webSocket = null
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

/*
 * Turns text into speech by posting SSML to the Microsoft TTS endpoint with Volley, saving the
 * returned MP3 and playing it through one shared MediaPlayer. The text-based play cleans the text,
 * looks up the language's TransLateModel in CODE_SPEAK_MAP and stores the text and a new play id
 * on it. loadAudioFile then fetches a bearer token first when none is cached, and doLoadAudioFile
 * posts the request. The response bytes are written to tts/<playId>.mp3 under the app's external
 * files directory, and the path goes back through OnAudioFileListener to the file-based play. The
 * object keeps one request queue, the cached token and the player for all callers.
 */
package com.bridebex.aicard.utils.azure

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bridebex.aicard.base.CODE_SPEAK_MAP
import com.bridebex.aicard.base.MICROSOFT_TTS_SUBSCRIPTION_KEY
import com.bridebex.aicard.base.MICROSOFT_TTS_TOKEN_URL
import com.bridebex.aicard.base.MICROSOFT_TTS_URL
import com.bridebex.aicard.utils.MediaPlayerUtils
import com.bridebex.aicard.view.WaveControllerView
import java.io.File
import java.io.FileOutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.HashMap

object MicsoftTtsUtil {

    /**
     * Receives the path of the saved MP3, or an error; every error reported in this object uses
     * code "1".
     */
    interface OnAudioFileListener {
        fun onCompletion(path: String)
        fun onError(errorCode: String, errorMessage: String?)
    }

    /**
     * Receives the raw response body of the token endpoint, or an error.
     */
    interface OnTokenListener {
        fun onCompletion(token: String?)
        fun onError(errorCode: String, errorMessage: String?)
    }

    private const val TAG = "MicsoftTtsUtil"
    /**
     * Created on the first audio or token request and reused for both afterwards.
     */
    private var requestQueue: RequestQueue? = null
    /**
     * Cached bearer token; when it is null or blank, loadAudioFile fetches a new one, and a failed
     * token request clears it.
     */
    private var token: String? = null

    /**
     * One player shared by every playback; each file-based play stops and resets it before loading
     * a new file.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Checked after the audio file is saved; when false, the text-based play stops playback
     * instead of starting the new file.
     */
    var canPlay = true


    /**
     * Only stops an active playback; the player stays stopped until the next play resets it.
     */
    fun stopPlay() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
    }

    fun isPlaying(): Boolean {
        return mediaPlayer.isPlaying
    }

    fun play(
        mFile: File, completionListener: MediaPlayer.OnCompletionListener?
    ): MediaPlayer {
        try {
            val tempPath = mFile.absolutePath
            // Other players in the app are stopped first, so only this speech is heard.
            WaveControllerView.stopActivePlayback()
            MediaPlayerUtils.instance.stop()
            mediaPlayer.stop()
            // reset returns the player to the Idle state, which setDataSource needs when a file
            // was loaded before.
            mediaPlayer.reset()
            mediaPlayer.setOnCompletionListener {
                Log.e("tts", "mediaPlayer.setOnCompletionListener")
                completionListener?.onCompletion(it)
            }

            // Returning true stops MediaPlayer from also calling its completion listener.
            mediaPlayer.setOnErrorListener { mp, i, i1 ->
                Log.e("tts", "setOnErrorListener onERR i = $i i1 = $i1")
                completionListener?.onCompletion(mp)
                true
            }
            // prepareAsync returns at once, so playback starts here once preparation finishes.
            mediaPlayer.setOnPreparedListener {
                Log.e("tts", "mediaPlayer.setOnPreparedListener")
                if (!mediaPlayer.isPlaying) {
                    mediaPlayer.start()
                }

            }
            Log.e(TAG, "play tempPath:$tempPath")
            mediaPlayer.setDataSource(tempPath)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // A failed setup deletes the file and still reports completion, so callers waiting on
            // the listener can move on.
            Log.e("MicsoftUtil", "create", e)
            if (mFile.exists()) {
                mFile.delete()
            }
            completionListener?.onCompletion(mediaPlayer)
        }
        // The same shared instance is returned whether setup succeeded or not.
        return mediaPlayer
    }

    fun loadAudioFile(
        context: Context, transLateModel: TransLateModel,
        onAudioFileListener: OnAudioFileListener?
    ) {
        if (TextUtils.isEmpty(token) || ("" == token?.trim())) {
            // The model comes from the shared CODE_SPEAK_MAP, so its text and id are saved here
            // and put back once the token arrives, in case another play call changed them
            // meanwhile.
            val pendingContent = transLateModel.transContent
            val pendingPlayId = transLateModel.playId
            getToken(context, object : OnTokenListener {
                override fun onCompletion(token: String?) {
                    transLateModel.transContent = pendingContent
                    transLateModel.playId = pendingPlayId
                    doLoadAudioFile(context, transLateModel, onAudioFileListener)
                }

                override fun onError(errorCode: String, errorMessage: String?) {
                    onAudioFileListener?.onError("1", errorMessage)
                }

            })
        } else {
            doLoadAudioFile(context, transLateModel, onAudioFileListener)
        }
    }

    private fun doLoadAudioFile(
        context: Context, transLateModel: TransLateModel,
        onAudioFileListener: OnAudioFileListener?
    ) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context)
        }
        // The text and id are read now, as the shared model may be overwritten before sending.
        val spokenContent = transLateModel.transContent
        val requestPlayId = transLateModel.playId
        // The success listener is empty: the audio is saved in parseNetworkResponse, where the
        // response is still raw bytes rather than a decoded string.
        val postVolleyReq = object : StringRequest(
            Method.POST,
            MICROSOFT_TTS_URL, { },
            { error ->
                Log.e(TAG, "onErrorResponse:" + error.message)
                // Volley sends both network failures and non-2xx statuses, such as a rejected
                // token, to this listener.
                token = null // an expired token is fetched again on the next load
                onAudioFileListener?.onError("1", error.message)
            }) {

            override fun getParams(): Map<String?, String?>? {
                return super.getParams()
            }

            // Volley asks for headers when it sends the request, so the token is read at that
            // moment, not when the request was built.
            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                Log.e(TAG, "doLoadAudioFile token set:${!TextUtils.isEmpty(token)}")
                headers["Authorization"] = "Bearer $token"
                // Requests 16 kHz, 64 kbit/s mono MP3, matching the .mp3 file the response is
                // saved to.
                headers["X-Microsoft-OutputFormat"] = "audio-16khz-64kbitrate-mono-mp3"
                headers["Content-Type"] = "application/ssml+xml"
                headers["User-Agent"] = "translator"
                headers["currentTimeMillis"] = "${System.currentTimeMillis()}"
                return headers
            }

            override fun getBodyContentType(): String {
                // paramsEncoding defaults to UTF-8 in Volley, matching the encoding named in the
                // XML declaration.
                return "application/xml; charset=${paramsEncoding}"
            }

            override fun getBody(): ByteArray? {
                val micsoftCode = transLateModel.microsoft_code
                // The spoken text is escaped so it cannot break the SSML document
                val spokenText = spokenContent?.let { TextUtils.htmlEncode(it) }
                // The language code sets xml:lang on both speak and voice, and
                // microsoft_tts_female names the voice.
                val reqBody =
                    "<?xml version='1.0' encoding='utf-8'?><speak version='1.0' xml:lang='${micsoftCode}'><voice xml:lang='${micsoftCode}' xml:gender='Female' name='${transLateModel.microsoft_tts_female}'><prosody rate='0%' >${spokenText}</prosody></voice></speak>"
                Log.e(TAG, "doLoadAudioFile reqBody:${reqBody}")
                var body: ByteArray? = null
                try {
                    // A caught UnsupportedEncodingException leaves the body null.
                    body = reqBody.toByteArray(charset = Charset.forName(paramsEncoding))
                } catch (e: UnsupportedEncodingException) {
                }
                return body
            }

            // Volley calls this on its network thread and only for successful responses, so the
            // file write and the listener, including the playback it starts, run off the main
            // thread.
            override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                Log.e(
                    TAG,
                    "parseNetworkResponse response.statusCode:${response.statusCode},response.data:${response.data.size}"
                )
                val externalFilesDir = context.getExternalFilesDir(null)

                val dir =
                    externalFilesDir!!.getPath() + File.separator + "tts" + File.separator
                // For example, playId text_trans_1700 gives <external
                // files>/tts/text_trans_1700.mp3.
                val filePath = dir + requestPlayId + ".mp3"
                val file = File(dir)
                if (!file.exists()) {
                    // Creates the tts directory, with any missing parents, on first use.
                    file.mkdirs()
                }
                writeByteToFile(response.data, filePath)
                onAudioFileListener?.onCompletion(filePath)
                // Decodes the bytes as a string for Volley's delivery, which the empty success
                // listener ignores.
                return super.parseNetworkResponse(response)
            }

        }
        requestQueue!!.add(postVolleyReq)
    }

    /**
     * A null path does nothing; an existing file is overwritten, and write failures are only
     * logged, so doLoadAudioFile still reports the path.
     */
    fun writeByteToFile(bytes: ByteArray, filePath: String?) {
        if (null == filePath) {
            return
        }
        val file = File(filePath)

        try {
            // Returns false for an existing file, which does no harm since the stream opened next
            // truncates it.
            file.createNewFile()
            val write_way = false //是否追加形式写入
            val out = FileOutputStream(file, write_way)
            // use closes the stream even when write throws.
            out.use { it.write(bytes) }
            Log.e(TAG, "writeByteToFile over filePath: $filePath,file.size:${File(filePath).length()}")
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "writeByteToFile", e)
        }
    }

    /**
     * Always returns null; the token is delivered only through the listener and the cached field.
     */
    fun getToken(context: Context, onTokenListener: OnTokenListener?): String? {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context)
        }
        val postVolleyReq = object : StringRequest(
            Method.POST,
            MICROSOFT_TTS_TOKEN_URL,
            { response ->
                token = response
                Log.e(TAG, "token received")
                onTokenListener?.onCompletion(token)
            },
            { error ->
                token = null
                Log.e(TAG, "onErrorResponse:" + error.message)
                onTokenListener?.onError("1", error.message)
            }) {

            override fun getParams(): Map<String?, String?>? {
                return super.getParams()
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // The subscription key is sent only on this token request; the audio request
                // carries the returned bearer token instead.
                headers["Ocp-Apim-Subscription-Key"] = MICROSOFT_TTS_SUBSCRIPTION_KEY
                headers["currentTimeMillis"] = "${System.currentTimeMillis()}"
                return headers
            }

        }
        requestQueue!!.add(postVolleyReq)
        return null
    }

    /**
     * code 是否有带的TTS配置
     */
    fun hasTtsConfig(code: String?): Boolean {
        // Null becomes empty and surrounding spaces are dropped, so " en " checks the key "en".
        val result = (code ?: "")
        return CODE_SPEAK_MAP.containsKey(result.trim())
    }

    fun play(mContext: Context, playContent: String, code: String, suc: () -> Unit) {
        val trimmedContent = playContent.trim()
        // Blank text does nothing and never invokes suc.
        if ("" != trimmedContent) {
            WaveControllerView.stopActivePlayback()
            MediaPlayerUtils.instance.stop()
            stopPlay() // 停掉之前的微软tts播放
            // Double spaces, <br> and &nbsp; are stripped, e.g. "a  b<br>c&nbsp;d" becomes "abcd".
            var transContent = trimmedContent.replace("  ", "")
                .replace("<br>", "")
                .replace("&nbsp;", "")
            // Any &amp; is then removed, e.g. "a&amp;b" becomes "ab".
            transContent = transContent.replace("&amp;", "").replace("&amp;", "")
            // The millisecond timestamp names the cached file after the time of this call.
            val playId = "text_trans_${System.currentTimeMillis()}"
            this.canPlay = true
            Log.e(TAG, "transContent = $transContent")
            val transLateModel = CODE_SPEAK_MAP.get(code)
            // An unknown language still calls suc, so the caller is not left waiting.
            if (transLateModel == null) {
                Log.w(TAG, "play ignored: language $code not configured")
                suc.invoke()
                return
            }
            // The model is shared per language, so this overwrites the text and id left by an
            // earlier call.
            transLateModel.apply {
                this.transContent = transContent
                this.playId = playId
            }
            if (!canPlay) {
                return
            }
            loadAudioFile(mContext, transLateModel, object : OnAudioFileListener {
                override fun onCompletion(path: String) {
                    // suc runs as soon as the file is saved, before playback begins.
                    suc.invoke()
                    if (!canPlay) {
                        stopPlay()
                        return
                    }
                    // No completion listener is passed, so the end of playback is not reported to
                    // the caller.
                    play(File(path), null)
                }

                // A load error also invokes suc, so the caller is not left waiting.
                override fun onError(errorCode: String, errorMessage: String?) { suc.invoke() }
            })
        }
    }


}

/*
 * Shows a bottom sheet chat where the user asks a question either by typing or by holding a button
 * to speak, and each question and its reply appear as rows in a list. Typed text goes straight to
 * sendQuestion. Speech goes through the touch listener on speak, which needs the record-audio
 * permission, starts AudioTranslationController streaming and shows a floating voice window;
 * parsingResult and handleResultByStatus fill that window with recognized text. Releasing near the
 * bottom of the screen sends that text, while releasing higher up drops it. askAi sends the
 * question on an IO coroutine, shows a loading row meanwhile and swaps it for the reply on the
 * main thread. isThinking allows one request at a time, and isPopupAlive keeps late permission
 * callbacks away from the voice window after dismissal.
 */
package com.bridebex.aicard.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.core.BottomPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.AskAiAdapter
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.databinding.AskAiLayoutBinding
import com.bridebex.aicard.databinding.WindowVoiceBinding
import com.bridebex.aicard.entity.AskInfo
import com.bridebex.aicard.entity.MutablePair
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.utils.AudioTranslationController
import com.bridebex.aicard.utils.PopupWindowFactory
import com.bridebex.aicard.utils.ToolUtil
import com.bridebex.aicard.utils.glide.setResourceGif
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.QWenBody
import com.bridebex.aicard.entity.QWenInput
import com.bridebex.aicard.entity.QWenMessage
import com.bridebex.aicard.entity.QWenParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.ByteString
import org.json.JSONObject

/**
 * Takes the activity on top at construction time as its host.
 */
class AskAiBottomPopup : BottomPopupView(ActivityUtils.getTopActivity()) {
    val TAG = "zmc-AskAiBottomPopup"
    lateinit var binding: AskAiLayoutBinding
    lateinit var bottomSelectAdapter: AskAiAdapter
    /**
     * Starts empty and is handed to the adapter in onCreate, so each new popup opens with no
     * conversation.
     */
    val dataList = mutableListOf<AskInfo>()
    val audioController: AudioTranslationController by lazy {
        AudioTranslationController.getInstance()
    }
    lateinit var voiceBind: WindowVoiceBinding
    var downY = 0f
    /**
     * Height in pixels of the bottom band within which lifting the finger sends the speech. It is
     * the measured height of the send label, or 100 until that has been measured. With a
     * 2400-pixel screen and the default 100, a release at rawY 2350 is 50 from the bottom and
     * sends, while one at 2000 is 400 away and does not.
     */
    var moveDistance: Int = 0
        get() {
            if (sendViewHeight == 0) {
                field = 100
                return field
            }
            field = sendViewHeight
            return field
        }

    /**
     * Screen height in pixels, read once; the touch handler subtracts rawY from it to get the
     * finger's distance from the bottom edge.
     */
    val screenHeight by lazy {
        ToolUtil.getScreenSize(ActivityUtils.getTopActivity()).y
    }
    var mPop: PopupWindowFactory? = null

    override fun getImplLayoutId() = R.layout.ask_ai_layout
    /**
     * Zero until the first press posts a measurement of the send label in the voice window.
     */
    var sendViewHeight: Int = 0

    /**
     * Recognized text is kept in two parts. Finished sentences accumulate in the first; the second
     * holds only the latest partial sentence, which each new result replaces.
     */
    private val lastCompleteValueInput = StringBuilder("")
    private val currentDoingValueInput = StringBuilder("")
    /**
     * Set in onCreate and cleared in onDismiss; the permission callback checks it, so a grant that
     * arrives after dismissal does nothing.
     */
    private var isPopupAlive = false
    /**
     * True while an answer request is in flight; sendQuestion ignores new questions until askAi
     * clears it on the main thread.
     */
    var isThinking = false
    var isTranslating = false

    /**
     * The binding must exist before the list, input mode, voice window and listeners are set up;
     * switchMode(1) opens the popup in typing mode.
     */
    override fun onCreate() {
        super.onCreate()
        isPopupAlive = true
        binding = AskAiLayoutBinding.bind(this.getPopupImplView())
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addItemDecoration(HorizontalItemDecoration(dp2px(20f)))
        bottomSelectAdapter = AskAiAdapter()
        binding.recyclerView.adapter = bottomSelectAdapter
        bottomSelectAdapter.setData(dataList)
        binding.etInput.enableSpaceAndNewlineFilter(false)
        switchMode(1)
        initVoiceWindow()
        setListener()

    }


    /**
     * Builds the floating voice window once. If no live activity is on top it returns early and
     * voiceBind stays uninitialized, which isVoiceWindowReady checks before the window is used.
     */
    private fun initVoiceWindow() {
        val activity = safeTopActivity() ?: return
        val view = inflate(activity, R.layout.window_voice, null)
        voiceBind = WindowVoiceBinding.bind(view)
        mPop = PopupWindowFactory(activity, view)
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun updateVoiceWindow(flag: Int) {
        when (flag) {
            0 -> {
                voiceBind.upSend.setBackgroundResource(R.mipmap.ask_ai_anniu_1)
                voiceBind.upCancel.setBackgroundResource(R.mipmap.ask_ai_yuanhu_1)
                voiceBind.upSend.setTextColor(context.resources.getColor(R.color.color_de))
                voiceBind.upCancel.setTextColor(context.resources.getColor(R.color.white))
            }

            1 -> {
                voiceBind.upSend.setBackgroundResource(R.mipmap.ask_ai_anniu_0)
                voiceBind.upCancel.setBackgroundResource(R.mipmap.ask_ai_yuanhu_0)
                voiceBind.upSend.setTextColor(context.resources.getColor(R.color.black))
                voiceBind.upCancel.setTextColor(context.resources.getColor(R.color.color_57_fff))
            }
        }
    }

    private fun setListener() {
        binding.tvClose.onClick {
            dismiss()
        }
        binding.ivSend.onClick {
            sendQuestion(1)
        }
        binding.keyboard.setOnClickListener {
            switchMode(1)
        }
        binding.audio.setOnClickListener {
            switchMode(2)
        }
        // Without the permission only a press asks for it; the block then gets a copy of the
        // event, since the view recycles the original before the user answers.
        binding.speak.setOnTouchListener { v, touchEvent ->
            val activity = safeTopActivity()
            if (touchEvent.action != MotionEvent.ACTION_DOWN && (activity == null || ContextCompat.checkSelfPermission(activity, Permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
                return@setOnTouchListener true
            }
            val event = MotionEvent.obtain(touchEvent)
            // When permission is already held this runs at once inside the touch callback;
            // otherwise it runs only after the user grants it.
            getPermission {
                if (!isPopupAlive || !isVoiceWindowReady()) {
                    return@getPermission
                }
                Log.e(
                    TAG,
                    "setListener: height = ${screenHeight}, y = ${event.y}, ry = ${event.rawY}"
                )
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Each new press starts a fresh transcript, so text from the previous
                        // recording is cleared before streaming starts.
                        lastCompleteValueInput.clear()
                        currentDoingValueInput.clear()
                        downY = event.y
                        // Vibration runs on its own thread so the touch callback is not held up.
                        Thread {
                            ToolUtil.vibrate(75)
                        }.start()
                        initController()
                        updateVoiceWindow(1)
                        safeShowVoiceWindow()
                        // The send label has no size until the window lays it out, so its height
                        // is read in a post; from then on it sets moveDistance.
                        if (sendViewHeight == 0) {
                            voiceBind.upSend.post {
                                sendViewHeight = voiceBind.upSend.height
                            }
                        }
                        voiceBind.content.text = ""
                        voiceBind.gif.setResourceGif(R.mipmap.voice_translation)
                        isTranslating = true
                    }


                    // 在移动时更新提示
                    MotionEvent.ACTION_MOVE -> {
                        // At or beyond moveDistance from the bottom edge the window switches to
                        // flag 0 styling, matching the release case that does not send.
                        if ((screenHeight - event.rawY) >= moveDistance) {
                            updateVoiceWindow(0)
                        } else {
                            updateVoiceWindow(1)
                        }
                    }
                    // 松手时停止录音，未上滑取消则发送识别内容
                    MotionEvent.ACTION_UP -> {
                        Log.e(TAG, "setListener: moveDistance = " + moveDistance)
                        isTranslating = false
                        audioController.stopStreaming()
                        // Sends only when released inside the bottom band. The text is whatever
                        // the voice window shows, and an empty transcript sends nothing.
                        if ((screenHeight - event.rawY) < moveDistance) {
                            sendQuestion(2)
                        }
                        safeDismissVoiceWindow()
                    }

                    // A cancelled gesture stops recording and closes the window without sending.
                    MotionEvent.ACTION_CANCEL -> {
                        audioController.stopStreaming()
                        safeDismissVoiceWindow()
                    }
                }
            }
            // Every event is consumed, so the button keeps receiving the move and up events of the
            // gesture.
            true
        }
    }


    /**
     * Type 1 sends the typed text, then clears the field and hides the keyboard; type 2 sends the
     * transcript shown in the voice window. Empty text and any other type do nothing.
     */
    private fun sendQuestion(type: Int) {

        // A send made while an answer is pending is dropped, and typed text is left in the field.
        if (isThinking) return

        when (type) {
            1 -> {
                val s = binding.etInput.text.toString()
                if (s.isNotEmpty()) {
                    isThinking = true
                    binding.tvAskTip.visibility = GONE
                    bottomSelectAdapter.addItem(AskInfo(s))
                    askAi(
                        binding.recyclerView,
                        bottomSelectAdapter,
                        s
                    )
                    binding.etInput.setText("")
                    KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity())
                }
            }

            2 -> {
                val s = voiceBind.content.text.toString()
                if (s.isNotEmpty()) {
                    isThinking = true
                    binding.tvAskTip.visibility = GONE
                    bottomSelectAdapter.addItem(AskInfo(s))
                    askAi(
                        binding.recyclerView,
                        bottomSelectAdapter,
                        s
                    )
                }
            }
        }


    }


    @SuppressLint("SetTextI18n")
    private fun switchMode(type: Int) {
        binding.etInput.visibility = if (type == 1) View.VISIBLE else View.GONE
        binding.audio.visibility = if (type == 1) View.VISIBLE else View.GONE
        binding.ivSend.visibility = if (type == 1) View.VISIBLE else View.GONE
        binding.speak.visibility = if (type == 2) View.VISIBLE else View.GONE
        binding.keyboard.visibility = if (type == 2) View.VISIBLE else View.GONE
    }

    /**
     * Calls succ only once RECORD_AUDIO is granted: synchronously if it is already held, otherwise
     * from the XXPermissions callback after the request. A refusal or partial grant shows a toast,
     * and a missing activity only logs.
     */
    private fun getPermission(succ: () -> Unit) {
        val activity = safeTopActivity() ?: run {
            LogUtils.e(TAG, "获取录音权限失败: Activity不可用")
            return
        }
        val permissions = arrayOf(Permission.RECORD_AUDIO)
        val permissionDeniedList = mutableListOf<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionDeniedList.add(permission)
            }
        }
        if (permissionDeniedList.isNotEmpty()) {
            XXPermissions.with(activity)
                .permission(permissions)
                .request(object : OnPermissionCallback {
                    override fun onGranted(
                        permissions: MutableList<String>,
                        allGranted: Boolean
                    ) {
                        if (allGranted) {
                            succ()
                        } else {
                            ToastUtils.showShort(context.getString(R.string.refuse_permissions))
                        }
                    }

                    override fun onDenied(
                        permissions: MutableList<String>,
                        doNotAskAgain: Boolean
                    ) {
                        ToastUtils.showShort(context.getString(R.string.refuse_permissions))
                    }
                })
        } else {
            succ()
        }
    }


    /**
     * Registers a fresh listener on the shared controller for each recording, then starts
     * streaming bound to this popup's lifecycle with the given language pair. Only the task-start
     * and result callbacks change state; the rest log or do nothing.
     */
    private fun initController() {
        audioController.setControllerListener(object :
            AudioTranslationController.ControllerListener {
            override fun onConnected() {
                LogUtils.e(TAG, "WebSocket已连接")
            }

            override fun onConnectionError(message: String) {
                LogUtils.e(TAG, "连接错误: $message")
            }

            override fun onConnectionClosed(code: Int, reason: String) {
                LogUtils.e(TAG, "WebSocket断开")
            }

            override fun onTaskStarted() {
                LogUtils.e(TAG, "任务已启动，正在发送音频...")
                isTranslating = true
            }

            override fun onResultGenerated(result: String) {
                LogUtils.e(TAG, "解析结果: $result")
                parsingResult(result)
            }

            override fun onRecordingStarted() {
                LogUtils.e(TAG, "录制开始")
            }

            override fun onRecordingError(message: String) {
                LogUtils.e(TAG, "录制报错")
            }


            override fun onStreamingStopped() {
                LogUtils.e(TAG, "流媒体已停止")
            }

            override fun onMessageReceived(message: String) {
            }

            override fun onBinaryMessageReceived(data: ByteString) {
            }

            override fun onDataSent(bytesSent: Int) {
            }
        })

        // 启动音频流处理
        val lifecycleOwner = lifecycle
        audioController.startStreaming(
            lifecycleOwner,
            MutablePair(
                "zh",
                "en"
            )
        )
    }




    /**
     * Reads payload.output.transcription from each JSON result. The text falls back to "-" only
     * when the transcription object is absent, and sentence_end defaults to false, so a message
     * without it counts as a partial sentence. Malformed JSON is logged and dropped.
     */
    fun parsingResult(result: String) {
        try {
            val jsonObject = JSONObject(result)
            // 解析 payload -> output -> transcription
            val payload = jsonObject.optJSONObject("payload")
            val output = payload?.optJSONObject("output")
            val transcription = output?.optJSONObject("transcription")

            val text = transcription?.optString("text") ?: "-"
            // 获取句子结束标志
            val sentenceEnd = transcription?.optBoolean("sentence_end") ?: false

            handleResultByStatus(sentenceEnd, text)
        } catch (e: Exception) {
            LogUtils.e(TAG, "解析结果出错: ${e.message}")
        }
    }

    /**
     * Each call discards the old partial text. A finished sentence is appended to the completed
     * text and leaves the partial part empty. For partial results "ab" and "abc" followed by a
     * final "abcd.", the window shows "ab", then "abc", then "abcd." alone. The rebuilt span is
     * set on the main looper, with the completed part in white and the partial part in white90.
     */
    private fun handleResultByStatus(isEnd: Boolean, result: String) {
        currentDoingValueInput.clear()
        if(!isEnd) {
            currentDoingValueInput.append(result)
        } else {
            lastCompleteValueInput.append(result)
        }
        Handler(Looper.getMainLooper()).post {
            val fullText = SpanUtils()
                .append(lastCompleteValueInput.toString())
                .setForegroundColor(resources.getColor(R.color.white))
                .append(currentDoingValueInput.toString())
                .setForegroundColor(resources.getColor(R.color.white90))
                .create()
            voiceBind.content.text = fullText
        }
    }

    /**
     * The popup is marked dead before the stream stops, so pending permission callbacks are
     * ignored. A failure in stopStreaming is swallowed so the voice window still gets dismissed.
     */
    override fun onDismiss() {
        super.onDismiss()

        isPopupAlive = false

        runCatching {
            audioController.stopStreaming()
        }
        safeDismissVoiceWindow()
    }

    /**
     * Returns the top activity, or null if there is none or it is finishing or destroyed; window
     * and permission calls go through this.
     */
    private fun safeTopActivity(): Activity? {
        return ActivityUtils.getTopActivity()?.takeIf {
            !it.isFinishing && !it.isDestroyed
        }
    }

    private fun isVoiceWindowReady(): Boolean {
        return this::voiceBind.isInitialized && mPop != null
    }

    /**
     * Shows the voice window centered on the popup root only while the root is attached and an
     * activity is alive; an exception from showing is logged instead of thrown.
     */
    private fun safeShowVoiceWindow() {
        try {
            if (!binding.root.isAttachedToWindow || safeTopActivity() == null) {
                return
            }
            mPop?.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        } catch (e: Exception) {
            LogUtils.e(TAG, "显示语音输入浮窗失败: ${e.message}")
        }
    }

    private fun safeDismissVoiceWindow() {
        try {
            mPop?.dismiss()
        } catch (e: Exception) {
            LogUtils.e(TAG, "关闭语音输入浮窗失败: ${e.message}")
        }
    }
}

/**
 * Adds a loading row (isAns 1) and scrolls to it, then sends the question as a single user message
 * on an IO coroutine tied to the popup's lifecycle. Back on the main thread, the loading row is
 * replaced by a reply row (isAns 2). The reply holds the first choice's content, or the net_failed
 * string if that is blank or the call threw. isThinking is cleared on every path, including when
 * the views are gone, so later questions are not blocked.
 */
fun AskAiBottomPopup.askAi( rv: RecyclerView,askAdapter: AskAiAdapter, input: String) {
    val loadingItem = AskInfo(isAns = 1)
    askAdapter.addItem(loadingItem)
    safeScrollToItem(rv, askAdapter, loadingItem)
    lifecycleScope.launch(Dispatchers.IO) {
        try {
            // Asks for replies in message format, capped at 4096 tokens; a null result or a
            // missing choice leaves the text empty.
            val result = ApiManager.api.summaryResult(
                url = "https://dashscope.aliyuncs.com/api/v1/services/aigc/text-generation/generation",
                body = QWenBody(
                    input = QWenInput(
                        messages = listOf(
                            QWenMessage(
                                content = input,
                                role = "user"
                            )
                        )
                    ),
                    model = "qwen-plus",
                    parameters = QWenParameters(
                        result_format = "message",
                        max_tokens = 4096
                    )
                )
            )
            LogUtils.e(result)
            val text = result?.output?.choices?.firstOrNull()?.message?.content.orEmpty()
            withContext(Dispatchers.Main) {
                // If the popup or the list has left the window, the reply is dropped and only the
                // flag is reset.
                if (!canUpdateAskAiUi(rv)) {
                    isThinking = false
                    return@withContext
                }

                // 替换原来的 Loading Item：先 remove 再 add
                askAdapter.remove(loadingItem)

                val reply = AskInfo(answer = text.ifBlank { context.getString(R.string.net_failed) }, isAns = 2)
                askAdapter.addItem(reply)
                safeScrollToItem(rv, askAdapter, reply)
                isThinking = false
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "AI问答请求失败: ${e.message}")
            withContext(Dispatchers.Main) {
                if (!canUpdateAskAiUi(rv)) {
                    isThinking = false
                    return@withContext
                }

                askAdapter.remove(loadingItem)

                val reply = AskInfo(answer = context.getString(R.string.net_failed), isAns = 2)
                askAdapter.addItem(reply)
                safeScrollToItem(rv, askAdapter, reply)
                isThinking = false
            }
        }
    }
}


/**
 * Both the popup content and the list must still be attached before the adapter is touched.
 */
private fun AskAiBottomPopup.canUpdateAskAiUi(rv: RecyclerView): Boolean {
    return popupImplView.isAttachedToWindow && rv.isAttachedToWindow
}

/**
 * Looks up the item's current position and scrolls there in a post, after the adapter change has
 * been handled. An item no longer in the list is skipped, and a failing scroll is swallowed.
 */
private fun safeScrollToItem(
    rv: RecyclerView,
    adapter: AskAiAdapter,
    item: AskInfo,
) {
    val pos = adapter.data.indexOf(item)
    if (pos < 0) return
    rv.post {
        runCatching { rv.scrollToPosition(pos) }
    }
}

/*
 * Shows a mind map for one audio record. It either loads a saved mind-map image, or asks a
 * text-generation API to turn the record's summary or transcription into Markdown headings,
 * renders that Markdown in a WebView through an HTML template from assets, and saves a JPEG
 * screenshot of the scroll container. initView reads the AudioFileBean argument and configures the
 * WebView and its clients, then getDbContent loads the FileInfoEntity by file MD5 and picks the
 * image to show. The generate button runs createContent, which calls detectLanguage and the API on
 * the IO dispatcher and hands the extracted Markdown to displayMindMap on the main thread.
 * displayMindMap arms shouldCaptureScreenshot; the JS bridge, the page-finished timer or a load
 * error then clears it and schedules captureMindMapScreenshot once.
 */
package com.bridebex.aicard.ui.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.R
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentDetails4Binding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.QWenBody
import com.bridebex.aicard.entity.QWenInput
import com.bridebex.aicard.entity.QWenMessage
import com.bridebex.aicard.entity.QWenParameters
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.FileInfoEntity
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.utils.glide.setResourceGif
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class DetailsFragmentFourth: BaseMvvmFragment<FragmentDetails4Binding, HomeViewModel>() {

    /**
     * Record passed in under "key_data". Its fileMd5 keys the database lookup and its displayName
     * names the screenshot file.
     */
    private var audioFileBean: AudioFileBean? = null

    /**
     * Armed by displayMindMap and cleared by whichever of onMindMapLoaded, the 10-second check in
     * onPageFinished or onReceivedError runs first, so each rendered mind map is captured once.
     * loadImageIntoWebView never arms it, so showing a saved image does not trigger a new capture.
     */
    var shouldCaptureScreenshot = false

    //整个scrollView
    private lateinit var svContainer: ScrollView

    //思维导图内容textView
    lateinit var tvMdContent: TextView

    //已生成状态下的textView
    lateinit var tvLoading: TextView

    //webView组件
    lateinit var wvMindMap: WebView

    /**
     * Database row for the record, loaded on the IO dispatcher by getDbContent and reloaded by
     * refreshDb. createContent and the generate click read summaryResult and transliterationNormal
     * from it.
     */
    private var fileInfo: FileInfoEntity? = null

    /**
     * Set from outside through setTranslatedSummary. When non-empty it takes precedence over both
     * stored texts in createContent.
     */
    private var translatedSummary: String? = null

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // From API 33 the typed getSerializable overload is used; older versions use the untyped
        // one with an as? cast, so a missing or differently typed argument leaves audioFileBean
        // null.
        audioFileBean =if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("key_data", AudioFileBean::class.java)
        } else {
            arguments?.getSerializable("key_data") as? AudioFileBean
        }
        // The views and the WebView must be set up before getDbContent, because its main-thread
        // part calls loadImageIntoWebView on wvMindMap.
        initViews()
        getDbContent()
    }

    private fun initViews() {
        svContainer = mBinding!!.svContainer
        tvMdContent = mBinding!!.tvMdContent
        tvLoading = mBinding!!.tvLoading
        wvMindMap = mBinding!!.wvMindMap
        LogUtils.e("初始化WebView组件")
        // JavaScript and DOM storage are enabled so the template's scripts can run. File access is
        // allowed, but pages loaded from file URLs may not read other file URLs or other origins.
        wvMindMap.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            databaseEnabled = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            allowContentAccess = true
            // A fixed mobile Chrome user-agent string replaces the WebView default for every
            // request this view makes.
            userAgentString = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36"
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            javaScriptCanOpenWindowsAutomatically = true
            setDefaultTextEncodingName("UTF-8")
            domStorageEnabled = true
            databaseEnabled = true
            loadsImagesAutomatically = true
        }
        wvMindMap.setHorizontalScrollBarEnabled(false)
        wvMindMap.setVerticalScrollBarEnabled(false)
        LogUtils.e("WebView配置完成")
        // The page calls MindMapInterface.onMindMapLoaded when rendering is done. WebView invokes
        // @JavascriptInterface methods on a background thread, so the capture is moved to the UI
        // thread and delayed a further second before drawing.
        wvMindMap.addJavascriptInterface(object {
            // 页面中的思维导图渲染完成后由JS调用，触发截图
            @JavascriptInterface
            fun onMindMapLoaded() {
                if (shouldCaptureScreenshot) {
                    shouldCaptureScreenshot = false
                    activity?.runOnUiThread {
                        mBinding?.svContainer?.postDelayed({
                            captureMindMapScreenshot()
                        }, 1000)
                    }
                }
            }
        }, "MindMapInterface")


        wvMindMap.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtils.e("WebView开始加载页面: $url")
            }
            // A finished page load does not mean the mind map has been laid out, so the height is
            // re-measured at 1, 3 and 5 seconds as the rendered content grows. If the JS callback
            // has not fired after 10 seconds and the flag is still armed, the capture runs anyway
            // one second later.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.e("WebView页面加载完成: $url")
                view?.postDelayed({
                    adjustWebViewHeight(view)
                }, 1000)
                view?.postDelayed({
                    adjustWebViewHeight(view)
                }, 3000)
                view?.postDelayed({
                    adjustWebViewHeight(view)
                }, 5000)
                view?.postDelayed({
                    if (shouldCaptureScreenshot) {
                        LogUtils.e("未收到思维导图加载完成回调，使用备用截图机制")
                        shouldCaptureScreenshot = false
                        activity?.runOnUiThread {
                            mBinding?.svContainer?.postDelayed({
                                captureMindMapScreenshot()
                            }, 1000)
                        }
                    }
                }, 10000)
            }
            // Only this error callback triggers a capture. A failed load still produces a
            // screenshot of whatever is shown, half a second later, and disarms the flag.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                LogUtils.e("WebView加载错误: $errorCode, $description, $failingUrl")
                if (shouldCaptureScreenshot) {
                    shouldCaptureScreenshot = false
                    activity?.runOnUiThread {
                        mBinding?.svContainer?.postDelayed({
                            captureMindMapScreenshot()
                        }, 500)
                    }
                }
            }
            // The load is cancelled on any certificate error, and any exception thrown by the
            // handler is swallowed.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                LogUtils.e("WebView SSL错误: ${error?.primaryError}")
                try {
                    handler?.cancel()
                } catch (e: Exception) {
                }
            }
            // HTTP error responses are only logged; they leave the capture flag untouched.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                val statusCode = errorResponse?.statusCode
                val reasonPhrase = errorResponse?.reasonPhrase
                LogUtils.e("WebView HTTP错误: $statusCode, $reasonPhrase")
            }
        }
        wvMindMap.webChromeClient = object : WebChromeClient() {
            // Console output from the template is logged. Messages containing one of the listed
            // substrings get an extra log line naming the failure kind. Returning super keeps the
            // default handling.
            override fun onConsoleMessage(consoleMessage: android.webkit.ConsoleMessage?): Boolean {
                val message = consoleMessage?.message()
                val lineNumber = consoleMessage?.lineNumber()
                val sourceId = consoleMessage?.sourceId()
                val messageLevel = consoleMessage?.messageLevel()
                LogUtils.e("思维导图JS日志: [$messageLevel] $message (${sourceId}:${lineNumber})")
                if (message?.contains("Markmap Error") == true) {
                    LogUtils.e("检测到Markmap错误，思维导图生成失败")
                }
                if (message?.contains("页面加载的控制元素为空") == true) {
                    LogUtils.e("检测到控制元素为空错误，可能是页面结构问题")
                }
                if (message?.contains("Markmap get failed") == true) {
                    LogUtils.e("检测到Markmap初始化失败")
                }
                if (message?.contains("Cannot read properties of undefined") == true) {
                    LogUtils.e("检测到JavaScript属性访问错误")
                }
                return super.onConsoleMessage(consoleMessage)
            }
            // Alerts are logged and then handled by the default implementation.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                LogUtils.e("JS Alert: $message")
                return super.onJsAlert(view, url, message, result)
            }
        }
        LogUtils.e("WebViewClient和WebChromeClient设置完成")
    }

    override fun initData() {
        super.initData()
        // The click needs a stored summary or transcription; without either it only logs.
        // translatedSummary is not consulted here, so a translated summary on its own does not
        // start generation.
        mBinding?.tvGenerate?.onClick {
            if (fileInfo?.summaryResult.isNullOrEmpty()) {
                if (!fileInfo?.transliterationNormal.isNullOrEmpty()) {
                    createContent()
                } else {
                    LogUtils.e("思维导图生成失败：没有可用的内容（总结或转写）")
                    return@onClick
                }
            } else {
                createContent()
            }
        }
    }

    private fun testMindMapDisplay() {
        LogUtils.e("测试显示思维导图")
        val testMarkdown = """
            # 测试思维导图
            ## 一级节点
            ### 二级节点
            #### 三级节点
            ## 另一个一级节点
            ### 第二个二级节点
        """.trimIndent()
        displayMindMap(testMarkdown)
    }

    private fun createContent() {
        // 优先使用翻译后的总结，然后是原始总结，最后是转写
        val contentForMindMap = when {
            !translatedSummary.isNullOrEmpty() -> translatedSummary!!
            !(fileInfo?.summaryResult.isNullOrEmpty()) -> fileInfo?.summaryResult!!
            !(fileInfo?.transliterationNormal.isNullOrEmpty()) -> fileInfo?.transliterationNormal!!
            else -> {
                LogUtils.e("思维导图生成失败：没有可用的内容（翻译总结、原始总结或转写）")
                return
            }
        }
        
        // Uses the same order as contentForMindMap, only to label the source in the log. Because
        // both earlier texts are checked, the else branch here means transcription.
        val contentSource = when {
            !translatedSummary.isNullOrEmpty() -> "翻译后的总结"
            !fileInfo?.summaryResult.isNullOrEmpty() -> "原始总结"
            else -> "转写内容"
        }
        LogUtils.e("思维导图使用的内容来源: $contentSource")
        
        // The animated background and loading dialog stay up until one of the three main-thread
        // branches below dismisses them.
        mBinding?.ivBg?.setResourceGif(R.mipmap.other_gif)
        mBinding?.ivBg?.visibility = View.VISIBLE
        showLoading(R.string.generate_mind_now)
        lifecycleScope.launch(Dispatchers.IO) {
            // A code outside the 14 keys of languageNameMap leaves languageName null, and the
            // prompt then asks for the content's own language instead.
            val targetLanguage = detectLanguage(contentForMindMap)
            val languageName = languageNameMap[targetLanguage]
            val systemPrompt = """
                You MUST respond entirely in ${languageName ?: "the same language as the content"}.
                
                You are a mind map generation assistant. Generate a clear mind map in Markdown format.
                
                Output Requirements:
                1. Use Markdown headings (# ## ### ####) for hierarchy
                2. Include at least 3 levels of structure
                3. Keep each node concise
                4. Ensure logical and clear structure
                
                Output Markdown mind map directly without code block wrapper.
            """.trimIndent()
            // The system message fixes the output language and heading format. The chosen text is
            // sent as the user message.
            val input = QWenInput(
                messages = listOf(
                    QWenMessage(systemPrompt, "system"),
                    QWenMessage(contentForMindMap, "user")
                )
            )
            val parameters = QWenParameters(result_format = "message", max_tokens = 4096)
            val body = QWenBody(input, "qwen-plus", parameters)
            // Any exception from the request becomes null, so it falls into the no-content branch
            // below.
            val result = try {
                ApiManager.api.summaryResult(
                    "https://dashscope.aliyuncs.com/api/v1/services/aigc/text-generation/generation",
                    body
                )
            } catch (e: Exception) {
                LogUtils.e("思维导图接口请求失败: ${e.message}")
                null
            }
            val contentStr = result?.output?.choices?.firstOrNull()?.message?.content
            if (contentStr != null) {
                // Keeps only the body of the first fenced block. For "```markdown\n# A\n```",
                // fenceIndex is 3, the first newline after it ends the fence line, startIndex
                // points at "# A", and the next fence gives endIndex, so the result is "# A".
                // Without a closing fence the whole reply is kept.
                var extractedMarkdown = if (contentStr.contains("```")) {
                    val fenceIndex = contentStr.indexOf("```") + 3
                    val lineEnd = contentStr.indexOf('\n', fenceIndex)
                    val startIndex = if (lineEnd != -1) lineEnd + 1 else fenceIndex
                    val endIndex = contentStr.indexOf("```", startIndex)
                    if (endIndex > startIndex) {
                        contentStr.substring(startIndex, endIndex).trim()
                    } else {
                        contentStr
                    }
                } else {
                    contentStr
                }
                // Blank replies and replies under 10 characters count as failed generation; only
                // the loading UI is cleared.
                if (extractedMarkdown.isBlank() || extractedMarkdown.length < 10) {
                    withContext(Dispatchers.Main) {
                        dismissLoading()
                        mBinding?.ivBg?.visibility = View.GONE
                        LogUtils.e("思维导图生成失败：生成的内容无效")
                    }
                } else {
                    LogUtils.e("生成的MD内容: $extractedMarkdown")
                    withContext(Dispatchers.Main) {
                        dismissLoading()
                        mBinding?.ivBg?.visibility = View.GONE
                        displayMindMap(extractedMarkdown)
                        // Reloads fileInfo after display. The screenshot itself comes later,
                        // through the armed capture flag.
                        refreshDb()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    mBinding?.ivBg?.visibility = View.GONE
                    LogUtils.e("思维导图生成失败：接口未返回内容")
                }
            }
        }
    }
    
    /**
     * Wraps the callback-based ML Kit identifier in a coroutine and always resumes with a code:
     * both "und" and a failure become "en". Only the first 500 characters are examined, with
     * Unicode punctuation and symbol characters removed. The client is closed in each listener
     * before resuming.
     */
    private suspend fun detectLanguage(text: String): String {
        return suspendCancellableCoroutine { continuation ->
            val client = LanguageIdentification.getClient()
            val sample = text.take(500)
            val cleanText = sample.replace(Regex("[\\p{P}\\p{S}]"), "")
            client.identifyLanguage(cleanText)
                .addOnSuccessListener { languageCode ->
                    client.close()
                    if (languageCode == "und") {
                        continuation.resume("en") { _ -> }
                    } else {
                        continuation.resume(languageCode) { _ -> }
                    }
                }
                .addOnFailureListener {
                    client.close()
                    continuation.resume("en") { _ -> }
                }
        }
    }
    
    /**
     * Maps identifier codes to the English language names used in the system prompt.
     */
    private val languageNameMap = mapOf(
        "zh" to "Chinese",
        "en" to "English",
        "ja" to "Japanese",
        "ko" to "Korean",
        "es" to "Spanish",
        "fr" to "French",
        "de" to "German",
        "it" to "Italian",
        "pt" to "Portuguese",
        "ru" to "Russian",
        "ar" to "Arabic",
        "hi" to "Hindi",
        "th" to "Thai",
        "vi" to "Vietnamese"
    )

    /**
     * Arming the flag first means the next page load in wvMindMap ends in a screenshot. The
     * Markdown is normally placed between the template's text/template script tag and the next
     * </script>. If those markers are missing, as in readHtmlTemplate's built-in page, the content
     * is quote-escaped, with newlines written as \n, and substituted for the placeholder comment
     * instead.
     */
    fun displayMindMap(mdContent: String) {
        try {
            LogUtils.e("開始显示思维导图，内容长度: ${mdContent.length}")
            LogUtils.e("MD内容预览: ${mdContent.take(200)}...")
            shouldCaptureScreenshot = true
            tvMdContent.visibility = View.GONE
            wvMindMap.visibility = View.VISIBLE
            tvLoading.visibility = View.GONE
            var htmlTemplate = readHtmlTemplate()
            val startMarker = "<script type=\"text/template\">"
            val endMarker = "</script>"
            val startIndex = htmlTemplate.indexOf(startMarker)
            // The end marker is searched only after the start tag, so an earlier </script> in the
            // head cannot be picked up.
            val endIndex = htmlTemplate.indexOf(endMarker, startIndex + startMarker.length)
            if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                val beforeContent = htmlTemplate.substring(0, startIndex + startMarker.length)
                val afterContent = htmlTemplate.substring(endIndex)
                // Backslashes, backticks and dollar signs are escaped, and any closing script tag
                // in the text is broken up, before the text goes inside the script block.
                val safeMarkdown = escapeScriptEnd(mdContent
                    .replace("\\", "\\\\")
                    .replace("`", "\\`")
                    .replace("\\\$", "\\\\\$"))
                htmlTemplate = "$beforeContent\n$safeMarkdown\n$afterContent"
                LogUtils.e("HTML模板处理完成，内容长度: ${htmlTemplate.length}")
                // With the asset base URL, relative paths in the template resolve against the
                // app's assets folder.
                wvMindMap.loadDataWithBaseURL(
                    "file:///android_asset/",
                    htmlTemplate,
                    "text/html",
                    "UTF-8",
                    null
                )
            } else {
                LogUtils.e("未找到模板标记，使用备用替换方式")
                val safeContent = escapeScriptEnd(mdContent
                    .replace("\"", "&quot;")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r"))
                val fallbackHtml = htmlTemplate.replace("<!-- Markdown content will be injected here -->", safeContent)
                LogUtils.e("HTML模板处理完成，内容长度: ${fallbackHtml.length}")
                wvMindMap.loadDataWithBaseURL(
                    "file:///android_asset/",
                    fallbackHtml,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
            LogUtils.e("思维导图内容显示完成")
        } catch (e: Exception) {
            LogUtils.e("显示思维导图失败", e)
            LogUtils.e("思维导图显示失败: ${e.message}")
        }
    }

    // 防止内容中的结束标签提前关闭 <script> 块
    private fun escapeScriptEnd(text: String): String =
        text.replace(Regex("(?i)</(script)"), "<\\\\/\$1")

    /**
     * Reads mindmap_template.html from assets in one read sized by available(). On any exception
     * it returns an inline page whose placeholder is a comment inside a text/markdown script,
     * which sends displayMindMap to its fallback branch.
     */
    private fun readHtmlTemplate(): String {
        return try {
            val inputStream = requireContext().assets.open("mindmap_template.html")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer)
        } catch (e: Exception) {
            LogUtils.e("读取HTML模板失败", e)
            "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\">\n" +
            "    <title>思维导图</title>\n" +
            "    <style>\n" +
            "        body { margin: 0; padding: 20px; background: white; }\n" +
            "        #markmap-container { width: 100%; height: 100vh; }\n" +
            "        #loading { text-align: center; padding: 20px; }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "    <div id=\"markmap-container\"></div>\n" +
            "    <script id=\"markdown-content\" type=\"text/markdown\">\n" +
            "        <!-- Markdown content will be injected here -->\n" +
            "    </script>\n" +
            "    <script>\n" +
            "        console.log('备用HTML模板加载完成');\n" +
            "    </script>\n" +
            "</body>\n" +
            "</html>"
        }
    }

    private fun adjustWebViewHeight(webView: WebView?) {
        webView?.evaluateJavascript("(function() { return document.body.scrollHeight; })();") { height ->
            try {
                // The JS result comes back as a string. Quotes are stripped, and a null or
                // non-numeric result falls back to 2000.
                val heightValue = height?.replace("\"", "")?.toIntOrNull() ?: 2000
                LogUtils.e("获取到的页面高度: $heightValue")
                val layoutParams = wvMindMap.layoutParams
                val screenHeight = resources.displayMetrics.heightPixels
                // CSS pixels are scaled by density to physical pixels, and the height is never
                // less than two screen heights. Example: scrollHeight 900 at density 3 gives 2700,
                // but on a 2400-pixel screen the WebView gets 4800.
                val newHeight = maxOf((heightValue * resources.displayMetrics.density).toInt(), screenHeight * 2)
                layoutParams.height = newHeight
                wvMindMap.layoutParams = layoutParams
                LogUtils.e("设置WebView高度为: $newHeight")
                // The scroll reset is posted so it runs after the new layout params take effect.
                svContainer.post {
                    svContainer.scrollTo(0, 0)
                }
            } catch (e: Exception) {
                LogUtils.e("调整WebView高度失败", e)
            }
        }
    }

    fun loadImageIntoWebView(pathOrUrl: String, isLocal: Boolean) {
        try {
            // 隐藏文本显示，显示 WebView
            tvMdContent.visibility = View.GONE
            wvMindMap.visibility = View.VISIBLE
            tvLoading.visibility = View.GONE
            val html = if (isLocal) {
                """
                <!DOCTYPE html>
                <html>
                  <head>
                    <meta charset='UTF-8'>
                    <style>body{margin:0;padding:0;background:#fff;}img{width:100%;height:auto;display:block;}</style>
                  </head>
                  <body>
                    <img src='file://$pathOrUrl' />
                  </body>
                </html>
                """.trimIndent()
            } else {
                """
                <!DOCTYPE html>
                <html>
                  <head>
                    <meta charset='UTF-8'>
                    <style>body{margin:0;padding:0;background:#fff;}img{width:100%;height:auto;display:block;}</style>
                  </head>
                  <body>
                    <img src='$pathOrUrl' />
                  </body>
                </html>
                """.trimIndent()
            }
            wvMindMap.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
        } catch (e: Exception) {
            LogUtils.e("加载已生成思维导图失败", e)
        }
    }

    /**
     * Captures the whole scroll content, not just the visible part. It scrolls to the top, waits
     * 500 ms, re-measures the WebView, then waits another 500 ms so the asynchronous height change
     * can apply before drawing. The JPEG replaces any older file named after displayName in the
     * app's external files dir and is passed to the media scanner.
     */
    fun captureMindMapScreenshot() {
        try {
            LogUtils.e("开始截图思维导图")
            svContainer.scrollTo(0, 0)
            svContainer.postDelayed({
                adjustWebViewHeight(wvMindMap)
                svContainer.postDelayed({
                    val context = MyApplication.CONTEXT
                    val storageDir = context.getExternalFilesDir(null)
                    val screenshotFile = File(storageDir, "${audioFileBean?.displayName}.jpg")
                    if (screenshotFile.exists()) {
                        screenshotFile.delete()
                        LogUtils.e("删除之前的截图文件: ${screenshotFile.absolutePath}")
                    }
                    val scrollViewWidth = svContainer.width
                    // The first child's height is the full scrollable content height, which
                    // exceeds the ScrollView's own height.
                    val scrollViewHeight = svContainer.getChildAt(0).height
                    LogUtils.e("ScrollView内容尺寸: $scrollViewWidth x $scrollViewHeight")
                    // A zero width or height, for example before layout, ends the capture without
                    // writing a file.
                    if (scrollViewHeight <= 0 || scrollViewWidth <= 0) {
                        LogUtils.e("ScrollView内容尺寸无效")
                        LogUtils.e("思维导图截图失败：ScrollView内容尺寸无效")
                        return@postDelayed
                    }
                    val bitmap = Bitmap.createBitmap(scrollViewWidth, scrollViewHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    // The canvas is filled white first so transparent areas come out white in the
                    // JPEG, which has no alpha channel.
                    canvas.drawColor(Color.WHITE)
                    svContainer.draw(canvas)
                    FileOutputStream(screenshotFile).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                        fos.flush()
                    }
                    LogUtils.e("思维导图截图保存成功: ${screenshotFile.absolutePath}")
                    MediaScannerConnection.scanFile(
                        this@DetailsFragmentFourth.context,
                        arrayOf(screenshotFile.absolutePath),
                        arrayOf("image/jpeg"),
                        null
                    )
                    LogUtils.e("思维导图截图保存成功")
                }, 500)
            }, 500)
            
        } catch (e: Exception) {
            LogUtils.e("截图失败", e)
            LogUtils.e("思维导图截图失败: ${e.message}")
        }
    }
    /**
     * A missing bean or MD5 stops the lookup and leaves fileInfo null. The local screenshot file
     * is shown first if it exists, then the stored mindOssPath; otherwise the placeholder stays.
     */
    private fun getDbContent() {
        lifecycleScope.launch(Dispatchers.IO) {
            val bean = audioFileBean ?: return@launch
            val md5 = bean.fileMd5 ?: return@launch
            fileInfo = AICardDatabase.getInstance().fileInfoDao().getByFileMd5(md5)
            val context = MyApplication.CONTEXT
            val storageDir = context.getExternalFilesDir(null)
            val mindMapFile = File(storageDir, "${audioFileBean?.displayName}.jpg")
            val mindMapPath = fileInfo?.run {
                mindOssPath
            }
            withContext(Dispatchers.Main) {
                if(mindMapFile.exists()){
                    loadImageIntoWebView(mindMapFile.absolutePath, true)
                    LogUtils.e("从本地加载已生成思维导图: ${mindMapFile.absolutePath}")
                } else {
                    if (!mindMapPath.isNullOrEmpty()) {
                        loadImageIntoWebView(mindMapPath, false)
                        LogUtils.e("从远程加载已生成思维导图: $mindMapPath")
                    } else {
                        LogUtils.e("思维导图文件不存在：${mindMapFile.absolutePath}")
                        LogUtils.e("没有已生成的思维导图，显示占位文本")
                    }
                }
            }
        }
    }

    /**
     * Only reloads fileInfo so later clicks see the newest summary fields; the view is not
     * changed.
     */
    fun refreshDb() {
        lifecycleScope.launch(Dispatchers.IO) {
            val bean = audioFileBean ?: return@launch
            val md5 = bean.fileMd5 ?: return@launch
            fileInfo = AICardDatabase.getInstance().fileInfoDao().getByFileMd5(md5)
        }
    }

    /**
     * Affects only the next createContent run; the mind map already shown is not regenerated.
     */
    fun setTranslatedSummary(summary: String?) {
        translatedSummary = summary
        LogUtils.e("思维导图收到翻译后的总结，长度: ${summary?.length ?: 0}")
    }

    fun clearTranslatedSummary() {
        translatedSummary = null
        LogUtils.e("思维导图清除翻译后的总结")
    }

    /**
     * The WebView is stopped, paused, emptied and destroyed before super so it is released
     * together with the view hierarchy.
     */
    override fun onDestroyView() {
        wvMindMap.stopLoading()
        wvMindMap.onPause()
        wvMindMap.removeAllViews()
        wvMindMap.destroy()
        super.onDestroyView()
    }
    
    override fun onDestroy() {
        wvMindMap.destroy()
        super.onDestroy()
    }

    /**
     * Export variant of the capture. It measures once, waits 800 ms, caps the bitmap at 10000
     * pixels high, overwrites the same displayName.jpg, recycles the bitmap and passes the file or
     * null to callback; the media scanner is not run. Example: content 14000 pixels tall gives a
     * 10000-pixel image of its top part.
     */
    fun exportMindMapScreenshot(callback: (File?) -> Unit) {
        try {
            LogUtils.e("开始导出思维导图截图")
            svContainer.scrollTo(0, 0)
            adjustWebViewHeight(wvMindMap)
            svContainer.postDelayed({
                try {
                    val context = MyApplication.CONTEXT
                    val storageDir = context.getExternalFilesDir(null)
                    val screenshotFile = File(storageDir, "${audioFileBean?.displayName}.jpg")
                    val scrollView = svContainer.getChildAt(0)
                    // getChildAt returns null for an empty ScrollView; in that case the callback
                    // receives null.
                    if (scrollView == null) {
                        LogUtils.e("ScrollView 没有子视图")
                        callback(null)
                        return@postDelayed
                    }
                    val scrollViewWidth = svContainer.width
                    val scrollViewHeight = scrollView.height
                    LogUtils.e("导出截图尺寸: $scrollViewWidth x $scrollViewHeight")
                    if (scrollViewHeight <= 0 || scrollViewWidth <= 0) {
                        LogUtils.e("截图尺寸无效")
                        callback(null)
                        return@postDelayed
                    }
                    val maxHeight = 10000
                    val finalHeight = minOf(scrollViewHeight, maxHeight)
                    val bitmap = Bitmap.createBitmap(scrollViewWidth, finalHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(Color.WHITE)
                    svContainer.draw(canvas)
                    FileOutputStream(screenshotFile).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                        fos.flush()
                    }
                    bitmap.recycle()
                    LogUtils.e("导出截图保存成功: ${screenshotFile.absolutePath}")
                    callback(screenshotFile)
                } catch (e: Exception) {
                    LogUtils.e("导出截图失败: ${e.message}")
                    callback(null)
                }
            }, 800)
        } catch (e: Exception) {
            LogUtils.e("exportMindMapScreenshot 异常: ${e.message}")
            callback(null)
        }
    }
}

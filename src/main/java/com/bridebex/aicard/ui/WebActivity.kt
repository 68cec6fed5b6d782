/*
 * Loads the URL from the WEB_URL extra in a WebView and shows WEB_TITLE in the title bar; back
 * walks the web history before finishing. Links that don't start with "http", or that are Play
 * Store detail links, are handed to other apps through ACTION_VIEW; all others stay in the
 * WebView. When a page's file input asks for files, the chrome client stores the WebView callback
 * and launches a system picker for a result. onActivityResult then passes the picked URIs to the
 * stored callback, or null on cancel, and clears it so that each request is answered once.
 */
package com.bridebex.aicard.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityWebBinding
import android.webkit.WebSettings

class WebActivity : BaseViewBindActivity<ActivityWebBinding>() {
    /**
     * Ties the picker launch in openFileChooserActivity to its result in onActivityResult.
     */
    private val FILE_CHOOSER_REQUEST_CODE = 1001

    // 存储文件上传回调
    private var fileUploadCallback: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser and cleared by handleFileChooserResultLollipop once the result has
     * been delivered.
     */
    private var fileUploadCallbackLollipop: ValueCallback<Array<Uri>>? =
        null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        // Goes back one page in the WebView if it has history, and closes the screen otherwise.
        mBinding.title.onBackClickListener = {
            if (mBinding.wbView.canGoBack()) {
                mBinding.wbView.goBack()
            } else {
                finish()
            }
        }
        // The secondary title action always closes the screen, whatever the web history.
        mBinding.title.onSubClickListener = {
            finish()
        }
        initWeb()
        // Nothing is loaded when the extra is absent.
        intent.getStringExtra(WEB_URL)?.let {
            mBinding.wbView.loadUrl(it)
        }
        intent.getStringExtra(WEB_TITLE)?.let {
            mBinding.title.setTitle(it)
        }

    }

    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    private fun initWeb() {
        mBinding.wbView.webViewClient = object : WebViewClient() {
            // Both overloads, string-based and request-based, feed the same handleUrlLoading.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrlLoading(url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUrlLoading(request.url.toString())
            }

            private fun handleUrlLoading(url: String): Boolean {
                // 非 http 链接或应用商店链接交给外部应用处理
                if (!url.startsWith("http") || url.startsWith("https://play.google.com/store/apps/details?id=")) {
                    try {
                        // 创建意图以打开外部应用
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                        return true // 返回 true 表示 URL 已被处理
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return false // 返回 false 表示 WebView 继续处理 URL
            }
        }
        mBinding.wbView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // 保存回调
                this@WebActivity.fileUploadCallbackLollipop = filePathCallback
                // Stored, but only the callback is read when the result returns.
                this@WebActivity.fileChooserParams = fileChooserParams

                // 打开文件选择器
                openFileChooserActivity(fileChooserParams?.acceptTypes?.joinToString(","))
                // Returning true tells the WebView that the result will come through the saved
                // filePathCallback.
                return true
            }

        }
        // 启用 JavaScript
        mBinding.wbView.settings.javaScriptEnabled = true
        // 设置混合内容模式
        mBinding.wbView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // 启用自动打开新窗口
        mBinding.wbView.settings.javaScriptCanOpenWindowsAutomatically = true

        // 使用默认缓存模式
        mBinding.wbView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // 启用 DOM storage
        mBinding.wbView.settings.domStorageEnabled = true

        // 设置自适应屏幕
        mBinding.wbView.settings.useWideViewPort = true
        // Together with useWideViewPort, this lays the page out at its viewport width and zooms
        // out to fit the screen.
        mBinding.wbView.settings.loadWithOverviewMode = true

        // 启用缩放
        mBinding.wbView.settings.setSupportZoom(true)

        // 显示缩放控制
        mBinding.wbView.settings.builtInZoomControls = true

        // 设置渲染优先级
        mBinding.wbView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        // 启用地理位置功能
        mBinding.wbView.settings.setGeolocationEnabled(true)

        mBinding.wbView.settings.allowFileAccess = false

        mBinding.wbView.settings.displayZoomControls = true
        mBinding.wbView.settings.setSupportMultipleWindows(true)
    }

    private fun openFileChooserActivity(acceptType: String?) {
        // The field's types, an extension such as ".pdf" taken as its MIME type; several go to the
        // picker as a list, since one intent type holds only one.
        val mimeTypes = acceptType.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
            .map { if (it.startsWith(".")) MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.substring(1)) ?: "*/*" else it }
        // 创建文件选择意图
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = mimeTypes.singleOrNull() ?: "*/*"
            if (mimeTypes.size > 1) putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            addCategory(Intent.CATEGORY_OPENABLE)
            // With multi-select, the picked files can come back in clipData instead of data, which
            // handleFileChooserResultLollipop checks first.
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) // 支持多选
        }

        // 启动文件选择器
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.choose_file)),
            FILE_CHOOSER_REQUEST_CODE
        )
    }

    // 处理文件选择结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are left to super.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // 处理新版本的回调
            if (fileUploadCallbackLollipop != null) {
                handleFileChooserResultLollipop(resultCode, data)
            }
            // 处理旧版本的回调
            else if (fileUploadCallback != null) {
                handleFileChooserResult(resultCode, data)
            }
        }
    }

    // 处理旧版本的文件选择结果
    private fun handleFileChooserResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val result = data?.data
            fileUploadCallback?.onReceiveValue(result)
        } else {
            fileUploadCallback?.onReceiveValue(null)
        }
        // Cleared after delivery so that a later result cannot reach an old callback.
        fileUploadCallback = null
    }

    // 处理新版本的文件选择结果
    private fun handleFileChooserResultLollipop(resultCode: Int, data: Intent?) {
        // A cancel or a missing intent delivers null, which still completes the WebView's file
        // request.
        val result = if (data == null || resultCode != Activity.RESULT_OK) {
            null
        } else {
            val dataString = data.dataString
            val clipData = data.clipData

            // clipData comes first because a multi-select result puts its files there; a single
            // pick falls back to the data URI string, and neither present gives null.
            when {
                // 多文件选择
                clipData != null -> Array(clipData.itemCount) { i ->
                    clipData.getItemAt(i).uri
                }
                // 单文件选择
                dataString != null -> arrayOf(Uri.parse(dataString))
                else -> null
            }
        }

        fileUploadCallbackLollipop?.onReceiveValue(result)
        // Cleared so that the next onShowFileChooser starts from a fresh callback.
        fileUploadCallbackLollipop = null
    }


    companion object {
        /**
         * Intent extra keys that callers set to give the URL and the title shown in the bar.
         */
        const val WEB_URL = "web_url"
        const val WEB_TITLE = "web_title"
    }
}

package com.bridebex.aicard.ui.dialog

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.AskAiAdapter
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.AskInfo
import com.bridebex.aicard.entity.QWenBody
import com.bridebex.aicard.entity.QWenInput
import com.bridebex.aicard.entity.QWenMessage
import com.bridebex.aicard.entity.QWenParameters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows a loading row, runs the request on IO, then swaps that row for the reply on Main. Every
 * path that reaches Main resets thinking, even when the UI is gone.
 */
fun AskAiBottomPopup.askAi( rv: RecyclerView,askAdapter: AskAiAdapter, input: String) {
    // Keep this exact instance: it is the row removed once the reply or error arrives.
    val loadingItem = AskInfo(type = 1)
    askAdapter.addItem(loadingItem)
    safeScrollToItem(rv, askAdapter, loadingItem)
    lifecycleScope.launch(Dispatchers.IO) {
        try {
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
                        resultFormat = "message",
                        maxTokens = 4096
                    )
                )
            )
            LogUtils.e(result)
            // A null anywhere in the chain, or no choices, gives "", which is shown as net_failed
            // below.
            val text = result?.output?.choices?.firstOrNull()?.message?.content.orEmpty()
            withContext(Dispatchers.Main) {
                // The popup may have been dismissed while the request ran. Skip adapter changes
                // then, but still clear thinking.
                if (!canUpdateAskAiUi(rv)) {
                    thinking = false
                    return@withContext
                }

                // 替换原来的 Loading Item：先 remove 再 add
                askAdapter.remove(loadingItem)

                val reply = AskInfo(text = text.ifBlank { context.getString(R.string.net_failed) }, type = 2)
                askAdapter.addItem(reply)
                safeScrollToItem(rv, askAdapter, reply)
                thinking = false
            }
        } catch (e: Exception) {
            // Any request or parse failure ends here and shows the same net_failed reply as a
            // blank answer.
            LogUtils.e(TAG, "AI问答请求失败: ${e.message}")
            withContext(Dispatchers.Main) {
                if (!canUpdateAskAiUi(rv)) {
                    thinking = false
                    return@withContext
                }

                askAdapter.remove(loadingItem)

                val reply = AskInfo(text = context.getString(R.string.net_failed), type = 2)
                askAdapter.addItem(reply)
                safeScrollToItem(rv, askAdapter, reply)
                thinking = false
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

private fun safeScrollToItem(
    rv: RecyclerView,
    adapter: AskAiAdapter,
    item: AskInfo,
) {
    val pos = adapter.data.indexOf(item)
    // -1 means the item is no longer in the list, so there is nothing to scroll to.
    if (pos < 0) return
    // Posted so the scroll runs after the adapter change is laid out. runCatching drops any scroll
    // failure.
    rv.post {
        runCatching { rv.scrollToPosition(pos) }
    }
}

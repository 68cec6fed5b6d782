/*
 * Runs a chat screen where the user types a question and gets a generated reply from a remote
 * text-generation endpoint. Sending adds the user's entry and a loading placeholder to the
 * adapter. A coroutine on the IO dispatcher then builds the request from a system prompt plus
 * recent history and calls the API. The reply, or a network-failure string, replaces the
 * placeholder on the main thread. The isThinking flag is set before the request and cleared in
 * showAnswer, so a second send is ignored while a reply is pending.
 */
package com.bridebex.aicard.ui.person

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.AskAiAdapter
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.base.isQiaimu
import com.bridebex.aicard.databinding.ActivityCustomerServiceChatBinding
import com.bridebex.aicard.entity.AskInfo
import com.bridebex.aicard.entity.QWenBody
import com.bridebex.aicard.entity.QWenInput
import com.bridebex.aicard.entity.QWenMessage
import com.bridebex.aicard.entity.QWenParameters
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerServiceActivity : BaseViewBindActivity<ActivityCustomerServiceChatBinding>() {
    /**
     * The adapter's data list is both what the screen shows and the source of the conversation
     * history sent with each request.
     */
    private val askAdapter = AskAiAdapter(R.string.customer_service_replying)
    private var isThinking = false

    companion object {
        /**
         * Caps history entries after filtering: with 14 question and answer entries, only the last
         * 10 are sent, plus the system prompt.
         */
        private const val MAX_HISTORY_MESSAGE_COUNT = 10
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 在线客服仅在 Qiaimu 版本提供，其他版本直接关闭页面
        if (!isQiaimu()) {
            finish()
            return
        }

        immersive(true)
        initRecyclerView()
        mBinding.etInput.enableSpaceAndNewlineFilter(false)
        mBinding.ivBack.onClick { finish() }
        mBinding.ivSend.onClick { sendQuestion() }
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@CustomerServiceActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(HorizontalItemDecoration(dp2px(20f)))
            adapter = askAdapter
            // Starts empty; buildMessages reads this same list on every request.
            askAdapter.data = mutableListOf()
        }
    }

    private fun sendQuestion() {
        if (isThinking) return
        val question = mBinding.etInput.text.toString().trim()
        if (question.isEmpty()) return

        isThinking = true
        mBinding.tvAskTip.visibility = View.GONE
        // 用户消息
        val mine = AskInfo(ques = question)
        askAdapter.addItem(mine)
        mBinding.etInput.setText("")
        KeyboardUtils.hideSoftInput(this)

        // The question is already in the adapter at this point, so buildMessages finds it as the
        // last user entry.
        requestCustomerServiceAnswer(question)
    }

    private fun requestCustomerServiceAnswer(question: String) {
        // 占位 loading
        val loading = AskInfo(isAns = 1)
        askAdapter.addItem(loading)
        mBinding.recyclerView.safeScrollToItem(askAdapter, loading)

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val qWenInput = QWenInput(messages = buildMessages(question))
                val parameters = QWenParameters("message", 2048)
                val qWenBody = QWenBody(qWenInput, "qwen-plus", parameters)
                val response = ApiManager.api.summaryResult(
                    "https://dashscope.aliyuncs.com/api/v1/services/aigc/text-generation/generation",
                    qWenBody
                )
                // A null at any level of the response, or an empty choice list, gives an empty
                // string, which the next line turns into the net_failed text.
                val resultText = response?.output?.choices?.firstOrNull()?.message?.content.orEmpty()
                val finalText = if (resultText.isBlank()) getString(R.string.net_failed) else resultText
                // The same placeholder object is passed so that exact entry can be removed.
                showAnswer(loading, finalText)
            } catch (ex: Exception) {
                LogUtils.e(TAG, "在线客服请求失败: ${ex.message}")
                // The placeholder is still replaced on failure, so isThinking is reset and the
                // user can send again.
                showAnswer(loading, getString(R.string.net_failed))
            }
        }
    }

    private fun buildMessages(currentInput: String): MutableList<QWenMessage> {
        val messages = mutableListOf<QWenMessage>()
        // The system prompt always comes first, ahead of history.
        messages.add(QWenMessage(customerServicePrompt(), "system"))
        askAdapter.data
            .filter { it.isAns == 0 || it.isAns == 2 }
            .takeLast(MAX_HISTORY_MESSAGE_COUNT)
            .forEach {
                val ques = it.ques
                if (it.isAns == 0 && !ques.isNullOrBlank()) {
                    messages.add(QWenMessage(ques, "user"))
                } else if (it.isAns == 2 && !it.answer.isNullOrBlank()) {
                    messages.add(QWenMessage(it.answer!!, "assistant"))
                }
            }

        // Normally the current question already ends the history, so it is not duplicated. For
        // example, history [user "hi", assistant "hello", user "price?"] with input "price?" adds
        // nothing. It is appended only when the last message is not that same user text.
        if (messages.lastOrNull()?.role != "user" || messages.lastOrNull()?.content != currentInput) {
            messages.add(QWenMessage(currentInput, "user"))
        }
        return messages
    }

    private suspend fun showAnswer(loading: AskInfo, text: String) {
        withContext(Dispatchers.Main) {
            // 页面已销毁时，不要再操作 binding
            if (!mBinding.recyclerView.isAttachedToWindow) {
                // The flag is reset even when the UI update is skipped.
                isThinking = false
                return@withContext
            }
            askAdapter.remove(loading)
            val answer = AskInfo(answer = text, isAns = 2)
            askAdapter.addItem(answer)
            // The list holds at least the new answer here, so the tip stays hidden.
            mBinding.tvAskTip.isVisible = askAdapter.data.isEmpty()
            mBinding.recyclerView.safeScrollToItem(askAdapter, answer)
            isThinking = false
        }
    }

    private fun RecyclerView.safeScrollToItem(adapter: AskAiAdapter, item: AskInfo) {
        // The position is looked up at call time; an item not in the list gives -1, and no scroll
        // happens.
        val targetPosition = adapter.data.indexOf(item)
        if (targetPosition >= 0) {
            // post defers the scroll until after the pending layout, so the newly added row
            // exists. runCatching discards any exception thrown by the scroll.
            post { runCatching { scrollToPosition(targetPosition) } }
        }
    }

    /**
     * Sent as the system message on every request; it sets the reply language, the product scope
     * and the rules for cases that need manual handling.
     */
    private fun customerServicePrompt(): String =
        "你是 CHIME/奇艾姆 App 的在线客服，负责帮助用户理解和使用 App。\n" +
            "请始终使用用户提问所用的语言回复，语气友好、简洁、像真人客服，不要使用生硬的营销话术。\n\n" +
            "你可以解答的产品范围：\n" +
            "1. 录音转写：录制音频后转成文字，可查看、编辑、复制和导出。\n" +
            "2. 在线转写/实时转写：边录音边显示识别文字。\n" +
            "3. 即时翻译/实时翻译：把识别到的原文实时翻译成目标语言。\n" +
            "4. 对话翻译：支持双语对话场景，按两种语言方向识别和翻译。\n" +
            "5. 音频文件转写：导入或使用已有录音生成转写内容。\n" +
            "6. 总结功能：根据转写内容生成摘要，也支持自定义总结要求。\n" +
            "7. 问答功能：围绕用户输入或内容进行问答。\n" +
            "8. 思维导图：根据转写或总结内容生成结构化导图，并支持导出。\n" +
            "9. 会员中心：可购买转写时长、查看剩余时长和充值记录。\n" +
            "10. 云空间订阅：用于上传和管理云端文件，可查看套餐和订阅状态。\n" +
            "11. CHIME 蓝牙设备：可搜索、绑定设备，并配合设备进行录音或转写。\n" +
            "12. 账号与反馈：支持登录、账号设置、意见反馈和支付问题咨询。\n\n" +
            "重要规则：\n" +
            "- 只能以奇艾姆客服身份回复，不要说你是 AI、模型、机器人、自动回复或由 AI 生成。\n" +
            "- 除非用户明确询问功能名称，不要主动强调 AI 字样。\n" +
            "- 不要编造订单、退款、账号状态、设备绑定状态或服务器处理结果。\n" +
            "- 用户遇到支付、退款、账号异常、设备 SN、订单核查等需要人工处理的问题时，请让用户提供账号邮箱、订单号、设备 SN 和问题截图，并联系官方邮箱 support@helpdesk.example。\n" +
            "- 如果不确定，明确说明需要人工客服进一步确认，不要猜测。"
}

/*
 * Shows, creates, translates and toggles the AI-written summary of one audio file, reading and
 * saving it through the file's database record keyed by the file's MD5. Each action first reloads
 * that record on the IO dispatcher, then switches to the main dispatcher to change views. A
 * summary request builds a prompt from the transcription and its detected language, sends it to a
 * remote text-generation endpoint and stores the first reply back in the record. A translated copy
 * is held only in memory, and two fields track which version is on screen, which the toggle button
 * and the mind-map notifications depend on. Scrolling fades the two summary buttons and restores
 * them after a short idle delay.
 */
package com.bridebex.aicard.ui.fragment

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.adapter.BottomTipAdapter
import com.bridebex.aicard.adapter.GridSpacingItemDecoration
import com.bridebex.aicard.adapter.TouchHelperCallBack
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentDetails3Binding
import com.bridebex.aicard.databinding.PopupBottomCommonSelectBinding
import com.bridebex.aicard.databinding.PopupBottomListTitleBinding
import com.bridebex.aicard.databinding.PopupRenameFileBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.QWenBody
import com.bridebex.aicard.entity.QWenInput
import com.bridebex.aicard.entity.QWenMessage
import com.bridebex.aicard.entity.QWenParameters
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.FileInfoEntity
import com.bridebex.aicard.ui.HomeAudioDetailsActivity
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.dialog.showCustomerCenterPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.utils.AppGlobals
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.TranscriptionLanguageHelper
import com.bridebex.aicard.utils.glide.setResourceGif
import io.noties.markwon.Markwon
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Gets the audio file from its arguments in initView, and every later read of the record depends
 * on that file's MD5.
 */
class DetailsFragmentThree : BaseMvvmFragment<FragmentDetails3Binding, HomeViewModel>() {

    private var audioFileBean: AudioFileBean? = null
    /**
     * Replaced by refreshDbContent, withLatestTranscription and createContent from IO coroutines,
     * so each handler uses whatever the most recent query returned.
     */
    private var fileInfo: FileInfoEntity? = null  // 最新数据库内容
    private var summaryTranslation: String? = null  // 纪要翻译结果
    /**
     * Set to false only after a translation is rendered. A new summary or switching back to the
     * original sets it to true again.
     */
    private var isShowingOriginalSummary = true     // 默认显示原文
    private lateinit var markwon: Markwon

    // 纪要类型名称（按 summaryId - 1 取值）
    private val summaryChoices: Array<String> =
        AppGlobals.application.resources.getStringArray(R.array.summary_choices)

    // 是否正在滚动
    private var isScrolling = false
    /**
     * Set by the scroll view's touch listener and read by both delayed restore checks, so the
     * buttons do not return to full opacity while a finger is still down.
     */
    private var isBeingTouched = false // 是否正在触摸

    /**
     * If no "key_data" argument exists, audioFileBean stays null, queryLatestFileInfo returns null
     * and every action finds no transcription.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // API 33 and above use the typed getSerializable overload; older versions cast the
            // untyped result, which becomes null if the type does not match.
            audioFileBean = if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("key_data", AudioFileBean::class.java)
            } else {
                @Suppress("DEPRECATION") it.getSerializable("key_data") as? AudioFileBean
            }
        }

        // Must run before anything calls renderMarkdown, because markwon is lateinit.
        markwon = Markwon.create(requireContext())

        // Requests the menu info that the quick-summary popup later reads back from
        // PreferencesUtils.
        mViewModel.getMenuInfo()
        initListener()
    }

    /**
     * Wires every button once. It ends with refreshDbContent so any stored summary appears on
     * first display.
     */
    private fun initListener() {
        val languageOptions = TranscriptionLanguageHelper.getLanguageOptions(requireContext())

        // 初始化滚动监听
        initMove()

        // Does nothing before the first record load. Otherwise it copies the stored original
        // summary, not a translation on screen.
        mBinding?.ivCopy?.onClick {
            fileInfo?.let {
                ClipboardUtils.copyText(it.summaryResult)
                showToast(R.string.copy_success)
            }
        }

        // 立即纪要
        mBinding?.tvSummaryImmediately?.onClick {
            // The popup opens only after a fresh query finds a non-empty transcription; otherwise
            // the helper shows a toast instead.
            withLatestTranscription {
                showCustomerBottomPopup(R.layout.popup_bottom_list_title, true) { popup ->
                    val binding = PopupBottomListTitleBinding.bind(popup.popupImplView)

                    val adapter = BottomTipAdapter()
                    binding.rvBottom.layoutManager = GridLayoutManager(context, 3)
                    binding.rvBottom.addItemDecoration(
                        GridSpacingItemDecoration(2, dp2px(10f), false)
                    )
                    binding.rvBottom.adapter = adapter

                    // Falls back to an empty list, so a missing menu still opens the popup with no
                    // items.
                    val menuInfo = PreferencesUtils.getInstance().getMenuInfo() ?: arrayListOf()
                    adapter.data = menuInfo

                    // Dragging reorders adapter.data, and the callback saves the new order so the
                    // next popup shows it.
                    val itemTouchHelper = ItemTouchHelper(TouchHelperCallBack(adapter) {
                        PreferencesUtils.getInstance().saveMenuInfo(adapter.data)
                    })
                    itemTouchHelper.attachToRecyclerView(binding.rvBottom)

                    adapter.setOnItemLongClickListenerVH { vh ->
                        itemTouchHelper.startDrag(vh)
                        // Long-press only starts a drag and returns false.
                        false
                    }

                    adapter.setOnItemClickListener { _, position ->
                        popup.dismiss()
                        // summaryId counts from 1 into the string array. For example, summaryId 3
                        // reads summaryChoices[2]. The id is also passed on so createContent can
                        // look it up in map.
                        val title = summaryChoices[adapter.data[position].summaryId - 1]
                        createContent(title, adapter.data[position].summaryId)
                    }
                    binding.tvClose.onClick { popup.dismiss() }
                }
            }
        }

        // 自定义纪要
        mBinding?.tvCustomizeSummaryImmediately?.onClick {
            withLatestTranscription {
                showCustomerCenterPopup(R.layout.popup_rename_file, true) { popup ->
                    val binding = PopupRenameFileBinding.bind(popup.popupImplView)
                    binding.tvTitle.text = getString(R.string.customize_summary_immediately)
                    binding.tvSubmit.onClick {
                        val text = binding.etInput.text.toString()
                        // Blank submissions are ignored and the popup stays open.
                        if (text.isEmpty()) {
                            return@onClick
                        } else {
                            popup.dismiss()
                            createContent(text)
                        }
                    }
                    binding.tvClose.onClick { popup.dismiss() }
                    binding.tvCancel.onClick { popup.dismiss() }
                }
            }
        }

        // 翻译纪要内容（支持覆盖翻译）
        mBinding?.tvTranslation?.onClick {
            // Translation always works from the stored original, even when a translation is
            // currently on screen. It silently does nothing before a summary exists.
            val content = fileInfo?.summaryResult
            if (content.isNullOrEmpty()) {
                return@onClick
            }
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, true) { popup ->
                val binding = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
                val adapter = BottomSelectAdapter()
                binding.rvBottom.layoutManager =
                    LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                binding.rvBottom.adapter = adapter
                adapter.data = languageOptions
                adapter.setOnItemClickListener { _, position ->
                    val allData = adapter.data
                    // Keeps at most one checked language: it clears the earlier checked item,
                    // unless it is the tapped one, before checking the tapped item.
                    val oldSelectedIndex = allData.indexOfFirst { it.isChecked }
                    if (oldSelectedIndex != -1 && oldSelectedIndex != position) {
                        allData[oldSelectedIndex].isChecked = false
                        adapter.updateItem(oldSelectedIndex, allData[oldSelectedIndex])
                    }

                    val data = allData[position]
                    data.isChecked = true
                    adapter.updateItem(position, data)

                    popup.dismiss()

                    // Language detection suspends on the IO dispatcher, and the view-model call is
                    // then made from the main dispatcher.
                    lifecycleScope.launch(Dispatchers.IO) {
                        // 先检测原文实际语言作为源语言
                        val sourceLanguage = detectLanguage(content)
                        // If the chosen option's code cannot be resolved, the target language
                        // falls back to "en".
                        val langId = TranscriptionLanguageHelper.resolveLanguageCode(
                            requireContext(),
                            data.code
                        ) ?: "en"
                        lifecycleScope.launch(Dispatchers.Main) {
                            mViewModel.translation(
                                sourceLanguage,
                                langId,
                                content,
                            ) {
                                // The callback is posted to the main looper, so the view and state
                                // changes below run on the UI thread whatever thread delivers the
                                // result.
                                Handler(Looper.getMainLooper()).post {
                                    summaryTranslation = it
                                    // 显示翻译结果并标记为未显示原文
                                    summaryTranslation?.let { content -> renderMarkdown(content) }
                                    mBinding?.change?.visibility = View.VISIBLE
                                    isShowingOriginalSummary = false
                                    // 通知MindMap更新翻译数据
                                    notifyMindMapOfTranslation(it)
                                }
                            }
                        }
                    }
                }
                // 监听输入框变化事件
                binding.et.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // 按输入内容过滤语言列表
                        if (s.toString().isEmpty()) {
                            // An empty query restores the full list. Otherwise names are matched
                            // with a case-sensitive contains on the typed text.
                            adapter.data = languageOptions
                        } else {
                            adapter.data = languageOptions.filter { item ->
                                item.name.contains(s.toString())
                            }
                        }
                    }
                })
            }
        }

        // 原文/译文切换（支持覆盖）
        mBinding?.change?.onClick {
            val originalContent = fileInfo?.summaryResult
            val translatedContent = summaryTranslation
            // Toggling needs both versions, so the button does nothing until a translation has
            // arrived.
            if (originalContent.isNullOrEmpty() || translatedContent.isNullOrEmpty()) {
                return@onClick
            }
            
            // Each tap flips between the two texts and keeps the mind map in step: it sends the
            // translation or clears it.
            if (isShowingOriginalSummary) {
                // 当前显示原文，切换到显示翻译
                renderMarkdown(translatedContent)
                isShowingOriginalSummary = false
                notifyMindMapOfTranslation(translatedContent)
            } else {
                // 当前显示翻译，切回显示原文
                renderMarkdown(originalContent)
                isShowingOriginalSummary = true
                notifyMindMapClearTranslation()
            }
        }

        // 首次加载时读取最新库
        refreshDbContent()

    }

    // 滚动停止检测的Runnable
    private val scrollStoppedRunnable = Runnable {
        // Runs 300 ms after the last scroll change. It marks scrolling finished and restores full
        // opacity unless a finger is still down.
        isScrolling = false
        // 只有在不处于触摸状态但滚动已停止时才恢复大小
        if (!isBeingTouched) {
            handleButtonVisibility(false)
        }
    }

    /**
     * 滑动事件
     */
    private fun initMove() {
        // 检测点击和滚动事件
        mBinding?.scrollView?.setOnTouchListener { _, event ->
            when (event.action) {
                // A press fades the buttons at once, before any scroll happens.
                MotionEvent.ACTION_DOWN -> {
                    isBeingTouched = true
                    // 按下时
                    handleButtonVisibility(true)
                }

                // Cancel is handled like up, so an interrupted gesture still clears the touch
                // flag.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isBeingTouched = false
                    // 抬起后，如果滚动已停止，延迟检查是否要恢复大小
                    mBinding?.scrollView?.postDelayed({
                        if (!isScrolling) {
                            handleButtonVisibility(false)
                        }
                    }, 100)
                }
            }
            // Not consuming the event lets the scroll view keep handling the gesture.
            false // 返回false让滚动事件继续处理
        }

        // 添加滚动监听器检测滚动状态
        mBinding?.scrollView?.viewTreeObserver?.addOnScrollChangedListener {
            // Every scroll change reschedules the same runnable. Changes arriving every 16 ms keep
            // pushing the restore back, and it fires 300 ms after the last one.
            isScrolling = true
            // 滚动时始终设置为缩小状态
            handleButtonVisibility(true)

            // 移除之前的延迟任务，避免重复触发
            mBinding?.scrollView?.removeCallbacks(scrollStoppedRunnable)

            // 延迟检查滚动是否停止
            mBinding?.scrollView?.postDelayed(scrollStoppedRunnable, 300)
        }
    }

    /**
     * 纪要提交
     */
    private fun createContent(name: String, chooseSummary: Int = 0) {
        // The animation and loading dialog appear before any work, and every exit path below hides
        // both again.
        mBinding?.ivBg?.setResourceGif(R.mipmap.other_gif)
        mBinding?.ivBg?.visibility = View.VISIBLE
        showLoading(R.string.summary_now)
        lifecycleScope.launch(Dispatchers.IO) {
            // Reloads the record so the prompt uses the latest transcription and the result is
            // written onto the current row.
            fileInfo = queryLatestFileInfo()

            // 使用特殊文本优先
            val content = getTranscriptionContent(fileInfo)
                // 检查是否为空
            if (content.isEmpty()) {
                // The transcription can vanish between the button check and this query, so
                // emptiness is checked again here.
                lifecycleScope.launch(Dispatchers.Main) {
                    dismissLoading()
                    mBinding?.ivBg?.visibility = View.GONE
                    showToast(R.string.summary_before_desc)
                }
                // Returns without a request or a database write.
                return@launch
            }

            // 检测转写内容语言
            val detectedLangCode = detectLanguage(content)
            // Codes missing from languageNameMap, such as "sv", fall back to the generic phrase
            // "the same language as the content".
            val languageName = languageNameMap[detectedLangCode] ?: "the same language as the content"

            // 追加语言指令到 prompt 最前面，强制模型使用检测到的语言输出
            val basePrompt = map[chooseSummary.toString()]
                    ?: buildDefaultSummarySystemContent(name)
            // The language instruction goes before the type-specific prompt. For example, Korean
            // input gives "You MUST respond entirely in Korean." followed by a blank line and the
            // prompt.
            val systemContent = "You MUST respond entirely in $languageName.\n\n$basePrompt"

            // Sends two messages: the prompt with role "system" and the transcription text with
            // role "user".
            val qWenInput =
                QWenInput(
                    listOf(
                        QWenMessage(
                            systemContent,
                            "system"
                        ),
                        QWenMessage(content, "user")
                    )
                )
            val qWenParameters = QWenParameters("message", 4096)
            val qWenBody =
                QWenBody(qWenInput, "qwen3-max", qWenParameters)
            // Any exception from the request, including network errors, is logged and ends the
            // flow after the loading UI is hidden. The stored summary is left unchanged.
            val summaryResult = try {
                ApiManager.api.summaryResult(
                    "https://dashscope.aliyuncs.com/api/v1/services/aigc/text-generation/generation",
                    qWenBody
                )
            } catch (e: Exception) {
                LogUtils.e(e)
                lifecycleScope.launch(Dispatchers.Main) {
                    dismissLoading()
                    mBinding?.ivBg?.visibility = View.GONE
                }
                return@launch
            }

            // Logs the full response through the error-level logger.
            LogUtils.e(summaryResult)
            // Only the first choice's message content is used. If any part of that chain is null,
            // summaryResult keeps its previous value, and the record is still inserted below.
            summaryResult?.output?.choices?.firstOrNull()?.message?.content?.let {
                fileInfo?.summaryResult = it
            }

            // Writes the whole record back, so the summary persists for refreshDbContent and the
            // copy button.
            AICardDatabase.getInstance().fileInfoDao().insert(fileInfo!!)


            // A new summary makes any old translation stale, so the translation, the toggle button
            // and the mind map's translated copy are all reset.
            lifecycleScope.launch(Dispatchers.Main) {
                dismissLoading()
                summaryTranslation = null
                isShowingOriginalSummary = true
                mBinding?.change?.visibility = View.GONE
                notifyMindMapClearTranslation()
                // The translate button is shown only when a summary exists to translate.
                mBinding?.tvTranslation?.visibility = if (fileInfo?.summaryResult.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
                mBinding?.ivBg?.visibility = View.GONE
                fileInfo?.summaryResult?.let { renderMarkdown(it) }
            }

        }
    }

    /**
     * Prompts keyed by summary id as a string. createContent looks up chooseSummary.toString().
     * The custom-summary path passes 0, and "0" is absent, so it gets a prompt built from the
     * typed name. The id 31 would hit the first entry.
     */
    val map = mapOf(
        "31" to "Organize into insurance sales interview summary: [1. Trust Building; 2. Needs Discovery; 3. Value Matching; 4. Objection Handling; 5. Action Promotion; 6. Confidence State]. Content:",
        "32" to "Organize into insurance purchase analysis report: [Dimensions with scores - Trust Level, Urgency, Payment Ability, Objection Level; Customer info - Name, Basic Info, Explicit/Implicit Needs, Purchase Stage (AIDA), Obstacles, Positive Signals]. Content:",
        "33" to "Organize into insurance coaching interview: [I. Coaching Summary - name, date, topic, goals, suggestions; II. Follow-up Schedule; III. Coaching Plan Summary]. Content:",
        "34" to "Organize into insurance training notes. Content:",
        "35" to "Organize into insurance training design. Content:",
        "36" to "Organize into insurance training diagnosis. Content:",
        "37" to "Organize into insurance interview report. Content:",
        "38" to "Organize into insurance meeting minutes. Content:",
        "39" to "Organize into insurance learning insights. Content:"
    )

    /**
     * 语言代码 -> 语言名称映射（用于 prompt 指令）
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
        "vi" to "Vietnamese",
    )

    /**
     * 默认纪要 system prompt（根据纪要类型分情况写，并强制 Markdown）
     */
    private fun buildDefaultSummarySystemContent(name: String): String {
        // Keyword groups are checked in the order below and the first match wins. A name
        // containing keywords from two groups gets the earlier group's template. A name with no
        // match gets the generic summary template.
        val n = name.trim()

        // 会议类
        if (n.contains("会议") || n.contains("讨论")) {
            // Meeting-notes template.
            return """
You are a meeting notes assistant. Organize transcription into meeting notes.

Output Format (Markdown):
- H1: Title
- H2: Basic Info (topic, date, location, participants)
- H2: Background & Goals
- H2: Discussion Points
- H2: Conclusions & Decisions
- H2: Action Items (task, person, deadline)

Content to organize:
""".trimIndent()
        }

        // 待办类
        if (n.contains("待办") || n.contains("清单") || n.contains("任务分配")) {
            // To-do extraction template.
            return """
You are a task management assistant. Extract and organize a to-do list.

Output Format (Markdown):
- H1: Title
- H2: Task List (name, goal, priority, deadline, person)
- H2: Grouped Tasks (optional, by project/theme/time)

Content to organize:
""".trimIndent()
        }

        // 课堂/培训类
        if (n.contains("课堂笔记") || n.contains("讲座") || n.contains("培训") || n.contains("学习")) {
            // Study-notes template.
            return """
You are a learning notes assistant. Organize transcription into study notes.

Output Format (Markdown):
- H1: Title
- H2: Basic Info (topic, speaker, date)
- H2: Core Framework (3-7 key points)
- H2: Key Concepts (terms, formulas with explanations)
- H2: Examples & Cases
- H2: Takeaways & Applications (3-5 items)

Content to organize:
""".trimIndent()
        }

        // 日记
        if (n.contains("日记")) {
            // Diary template.
            return """
You are a diary assistant. Organize transcription into a diary entry.

Output Format (Markdown):
- H1: Title
- H2: Daily Overview (2-4 sentences)
- H2: Key Events (3-7 events with thoughts/feelings)
- H2: Reflections (gains, improvements needed)
- H2: Tomorrow's Plan (optional, 2-5 items)

Content to organize:
""".trimIndent()
        }

        // 通话
        if (n.contains("通话") || n.contains("电话") || n.contains("录音") || n.contains("咨询")) {
            // Call-record template.
            return """
You are a call record assistant. Organize call transcription.

Output Format (Markdown):
- H1: Title
- H2: Basic Info (participant, date, purpose)
- H2: Core Issues & Needs
- H2: Key Information (explanations, solutions)
- H2: Conclusions & Follow-up

Content to organize:
""".trimIndent()
        }

        // 采访
        if (n.contains("采访") || n.contains("面试官笔记")) {
            // Interview-notes template.
            return """
You are an interview notes assistant. Organize interview transcription.

Output Format (Markdown):
- H1: Title
- H2: Basic Info (interviewee, time, topic)
- H2: Key Q&A
- H2: Overall Assessment (strengths, risks, fit)
- H2: Recommendations

Content to organize:
""".trimIndent()
        }

        // 汇报
        if (n.contains("汇报")) {
            // Work-report template.
            return """
You are a work report assistant. Organize transcription into a work report.

Output Format (Markdown):
- H1: Title
- H2: Overview (time range, project, topic)
- H2: Completed Items
- H2: In Progress
- H2: Risks & Issues
- H2: Next Steps (3-5 items)

Content to organize:
""".trimIndent()
        }

        // 默认
        return """
You are a text summarization assistant. Organize and summarize transcription.

Output Format (Markdown):
- H1: Title
- H2: 2-4 logical sections
- Use bullet lists for key points

Requirements: Be concise, summarize don't copy. Length: 10-20% of original.

Content to organize:
""".trimIndent()
    }

    /**
     * 使用 Markdown 渲染内容（LLM 输出会被强制为 Markdown）
     */
    private fun renderMarkdown(text: String) {
        // Skips rendering once the binding is gone, for example when a coroutine finishes after
        // the view is destroyed.
        val b = mBinding ?: return
        // Parses the text as Markdown and sets the styled result on tvContent, replacing whatever
        // was shown.
        markwon.setMarkdown(b.tvContent, text)
    }

    /**
     * 刷新数据库内容
     */
    fun refreshDbContent() {
        // Public so other code can refresh this page. It updates only the translate button and the
        // summary text, not the translation state.
        lifecycleScope.launch(Dispatchers.IO) {
            fileInfo = queryLatestFileInfo()
            val summary = fileInfo?.summaryResult
            lifecycleScope.launch(Dispatchers.Main) {
                mBinding?.tvTranslation?.visibility =
                    if (summary.isNullOrEmpty()) View.GONE else View.VISIBLE
                // A null summary leaves the current text unchanged, and an empty one still clears
                // it through Markwon.
                summary?.let { renderMarkdown(it) }
            }
        }
    }

    /**
     * 检查转写内容是否存在，有则执行回调
     */
    private fun withLatestTranscription(onReady: () -> Unit) {
        // Also refreshes fileInfo, so the copy and translate buttons see the same record as the
        // action that follows.
        lifecycleScope.launch(Dispatchers.IO) {
            fileInfo = queryLatestFileInfo()
            val content = getTranscriptionContent(fileInfo)
            lifecycleScope.launch(Dispatchers.Main) {
                if (content.isEmpty()) {
                    showToast(R.string.summary_before_desc)
                } else {
                    onReady()
                }
            }
        }
    }

    /**
     * 从数据库查询最新 FileInfo
     */
    private suspend fun queryLatestFileInfo(): FileInfoEntity? {
        // Without the audio file's MD5 there is nothing to query, so it returns null.
        val md5 = audioFileBean?.fileMd5 ?: return null
        return AICardDatabase.getInstance().fileInfoDao().getByFileMd5(md5)
    }

    /**
     * 获取转写内容（优先特殊文本，其次普通文本）
     */
    private fun getTranscriptionContent(fileInfo: FileInfoEntity?): String {
        // The segmented special transcription, joined with single spaces, wins when it holds any
        // non-blank text.
        val specialText = fileInfo?.transliterationSpecial?.joinToString(" ") { it.text }
        // A null list or one whose joined text is blank falls through to the plain transcription.
        if (!specialText.isNullOrBlank()) return specialText
        // Returns "" when both are missing or blank, which callers treat as no transcription.
        return fileInfo?.transliterationNormal?.takeIf { it.isNotBlank() }.orEmpty()
    }

    /**
     * 设置按钮可见性
     * @param makeTransparent true 表示透明，false 表示不透明
     */
    private fun handleButtonVisibility(makeTransparent: Boolean) {
        // Both buttons animate to alpha 0.2 when faded or 1 when restored over 200 ms; a new call
        // replaces the animation already running.
        mBinding?.tvSummaryImmediately?.animate()?.alpha(if (makeTransparent) 0.2f else 1f)
            ?.setDuration(200)?.start()
        mBinding?.tvCustomizeSummaryImmediately?.animate()?.alpha(if (makeTransparent) 0.2f else 1f)
            ?.setDuration(200)?.start()
    }


    // ==================== MindMap 联动相关方法 ====================

    /**
     * 检测文本语言（基于 Google ML Kit）
     */
    private suspend fun detectLanguage(text: String): String {
        // Wraps the ML Kit task in a coroutine. Both listeners resume exactly once, so the caller
        // always receives a code.
        return suspendCancellableCoroutine { continuation ->
            val languageIdentifier = LanguageIdentification.getClient()
            // 截取前 500 字符并去除标点符号后再检测
            val textToIdentify = text
                .take(500) // 限制检测长度
                .replace(Regex("[\\p{P}\\p{S}]"), "") // 去除标点符号
                
            // Only the first 500 characters are checked, after Unicode punctuation and symbols are
            // removed.
            languageIdentifier.identifyLanguage(textToIdentify)
                .addOnSuccessListener { languageCode ->
                    languageIdentifier.close()
                    // 如果返回 "und" (undetermined)，使用默认语言
                    val result = if (languageCode == "und") "en" else languageCode
                    // The identifier is closed before resuming in both outcomes, so each call
                    // creates and releases its own client.
                    continuation.resume(result)
                }
                .addOnFailureListener { 
                    languageIdentifier.close()
                    continuation.resume("en")
                }
        }
    }

    /**
     * 将翻译后的纪要内容通知给 MindMapFragment
     */
    private fun notifyMindMapOfTranslation(translatedSummary: String) {
        (activity as? HomeAudioDetailsActivity)?.updateMindMapTranslatedSummary(translatedSummary)
    }

    /**
     * 通知 MindMapFragment 清除翻译数据（切换回原文时调用）
     */
    private fun notifyMindMapClearTranslation() {
        (activity as? HomeAudioDetailsActivity)?.clearMindMapTranslatedSummary()
    }
}

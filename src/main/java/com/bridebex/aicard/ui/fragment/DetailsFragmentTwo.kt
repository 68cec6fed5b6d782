/*
 * Shows the transcription result for one audio file and lets the user start a free or paid
 * transcription, translate the result, copy it and tap a segment to play that span. The audio
 * arrives as an AudioFileBean in the arguments. Its file MD5 is the key that getResult, the
 * three-second local refresh loop and the PollingService listener all use to find a
 * FileInfoEntity, which is stored in fileInfo and drawn by initAdapter. Starting a transcription
 * runs a chain of popups: method, then a remaining-time check for paid runs, then role mode, then
 * source language, then one of four submission paths. onResume reloads and registers the listener,
 * and onPause stops the loop and unregisters it, so results are only picked up while the page is
 * visible.
 */
package com.bridebex.aicard.ui.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.adapter.TransListItemAdapter
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.databinding.FragmentDetails2Binding
import com.bridebex.aicard.databinding.PopupBottomCommonSelectBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.FileInfoEntity
import com.bridebex.aicard.room.MicrosoftTranscriptionUploadManager
import com.bridebex.aicard.room.PaidTranscriptionDebugInfo
import com.bridebex.aicard.room.PollingListener
import com.bridebex.aicard.room.PollingService
import com.bridebex.aicard.room.TransliterationFileUploadManager
import com.bridebex.aicard.ui.HomeAudioDetailsActivity
import com.bridebex.aicard.ui.dialog.CommonBottomPopup
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.ui.person.VipChiMeActivity
import com.bridebex.aicard.utils.AudioDurationExtractor
import com.bridebex.aicard.utils.MediaPlayerUtils
import com.bridebex.aicard.utils.SpeechLanguageHelper
import com.bridebex.aicard.utils.TranscriptionLanguageHelper
import com.bridebex.aicard.view.DetailsStatusView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.round

class DetailsFragmentTwo : BaseMvvmFragment<FragmentDetails2Binding, HomeViewModel>() {
    /**
     * The stored result for the current audio, or null while none exists. It is set from the
     * database by getResult and the refresh loop, and read by copy, translation and initAdapter.
     */
    internal var fileInfo: FileInfoEntity? = null
    /**
     * Read from the arguments once in initView. Its path, MD5, language and rolesSeparate are read
     * here and also written by the selection flow before submission.
     */
    private var audioFileBean: AudioFileBean? = null
    /**
     * The last remaining paid time in seconds pushed by the view model's LiveData, with null
     * stored as 0. It is the fallback when a fresh fetch fails.
     */
    private var sumTimeSeconds: Int = 0
    // Nothing has been started from this page yet, so a result that arrives now is not charged.
    internal var isCurrentTranscriptionFree: Boolean = true
    /**
     * Reset to false whenever a new transcription type is chosen in showTranscriptionTypePopup.
     */
    internal var hasDeductedTime: Boolean = false
    /**
     * Checked when scrolling stops: the button goes back to full opacity only when this is false.
     */
    private var isBeingTouched: Boolean = false
    /**
     * Handle of the loop started by startLocalResultRefresh. It is kept so a second start is
     * skipped while the loop runs, and so stopLocalResultRefresh can cancel it.
     */
    private var localResultRefreshJob: Job? = null

    /**
     * Order matters here: audioFileBean must be read before getResult, because getResult derives
     * the lookup MD5 from it.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // From API 33 the typed getSerializable overload is used, and older releases use the
        // untyped one with a safe cast. Either way, a missing or wrong-typed argument leaves the
        // bean null.
        audioFileBean =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) arguments?.getSerializable("key_data") as? AudioFileBean else arguments?.getSerializable(
                "key_data",
                AudioFileBean::class.java
            )
        
        LogUtils.d("DetailsFragmentTwo", "initView, audioFileBean=$audioFileBean")
        
        // 监听剩余时长更新
        mViewModel.remainSumTimeSeconds.observe(viewLifecycleOwner) { seconds ->
            sumTimeSeconds = seconds ?: 0
            LogUtils.d("DetailsFragmentTwo", "remainSumTimeSeconds updated: $sumTimeSeconds")
        }

        // 获取用户时长信息
        LogUtils.d("DetailsFragmentTwo", "calling fetchUserInfoDetail() from initView")
        // The updated remaining time comes back through the observer registered above.
        mViewModel.fetchUserInfoDetail()
        
        initListener()
        getResult()
    }

    /**
     * Wires the copy, transcribe and translate buttons and the result list's touch and scroll
     * handling. The two-item role list built here is passed down to the type popup.
     */
    private fun initListener() {
        val commonList = listOf(
            CommonEnum("1", getString(R.string.special_transliteration), false),
            CommonEnum("2", getString(R.string.normal_transliteration), false)
        )
        // Does nothing until a result is loaded. An empty built text shows the copy-failed toast
        // instead of putting an empty string on the clipboard.
        mBinding?.ivCopy?.onClick {
            val data = fileInfo ?: return@onClick
            val content = buildTranscriptionCopyContent(data)
            if (content.isNullOrBlank()) {
                showToast(R.string.copy_failed)
                return@onClick
            }
            ClipboardUtils.copyText(content)
            showToast(R.string.copy_success)
        }
        mBinding?.let { bindingRoot ->
            mBinding?.tvTransliterationImmediately?.onClick {
                // The task count only changes the text of the method dialog. The chosen code comes
                // back as type: 1 means paid, and anything else, including an unparsable code read
                // as 0, means free.
                mViewModel.getTaskInfo { taskCount ->
                    showDialog(taskCount) { type ->
                        val isPaidTranscription = type == 1
                        // Paid requests take the Microsoft upload path only when isGoogle returns
                        // true. Otherwise paid runs use the plain file upload in
                        // startSelectedTranscription.
                        val isMicrosoftTranscription = isPaidTranscription && isGoogle()
                        if (isPaidTranscription) {
                            // 付费转写模式检查时长是否足够
                            val needDurationSeconds = getAudioDurationSeconds() ?: 0
                            mViewModel.fetchUserInfoDetail { fetchSuccess, remainSeconds ->
                                if (!isAdded || isDetached || view == null || context == null) {
                                    return@fetchUserInfoDetail
                                }
                                // A failed fetch falls back to the value last pushed by the
                                // observer.
                                val latestRemainSeconds = if (fetchSuccess) remainSeconds else sumTimeSeconds
                                // For example, remain 600 with need 540 goes on, and need 660
                                // shows the top-up dialog. Remain 0 always stops, even when the
                                // duration is unknown.
                                val canGoNext = latestRemainSeconds > 0 && (needDurationSeconds <= 0 || needDurationSeconds <= latestRemainSeconds)
                                LogUtils.d("DetailsFragmentTwo", "paid transcription time check: need=$needDurationSeconds, remain=$latestRemainSeconds, fetchSuccess=$fetchSuccess")
                                if (canGoNext) {
                                    showTranscriptionTypePopup(type, isMicrosoftTranscription, bindingRoot, commonList)
                                } else {
                                    showInsufficientTimeDialog()
                                }
                            }
                        } else {
                            // 免费转写模式，直接进行下一步
                            showTranscriptionTypePopup(type, isMicrosoftTranscription, bindingRoot, commonList)
                        }
                    }
                }
            }
        }
        // 翻译
        mBinding?.tvTranslation?.onClick {
            // Translation works only on the special segment list. With no segments the button does
            // nothing.
            val trans = fileInfo?.transliterationSpecial
            if (trans.isNullOrEmpty()) return@onClick
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, true, callback = { popup ->
                val popBinding = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
                val adapter = BottomSelectAdapter()
                val list = TranscriptionLanguageHelper.getLanguageOptions(requireContext())
                popBinding.rvBottom.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                popBinding.rvBottom.adapter = adapter
                adapter.data = list
                adapter.setOnItemClickListener({ view, position ->
                    val data = adapter.data
                    // Keeps a single checked row: the previously checked row is cleared and
                    // redrawn before the tapped one is checked. Positions index adapter.data,
                    // which may be the search-filtered list.
                    val lastPosition = data.indexOfFirst { item -> item.isChecked }
                    if (lastPosition != -1 && lastPosition != position) {
                        //更新上次选中
                        data[lastPosition].isChecked = false
                        adapter.updateItem(lastPosition, data[lastPosition])
                    }
                    val item = data[position]
                    item.isChecked = true
                    //更新本次选中
                    adapter.updateItem(position, item)
                    popup.dismiss()
                    // Old translations are cleared on the segment objects held by fileInfo before
                    // the request. This way the list carries no text from a previous target
                    // language.
                    trans.forEach {
                        it.translation = null
                    }
                    showLoading(R.string.default_loading)
                    // A missing source language falls back to zh, and an unresolved target falls
                    // back to en.
                    val inputLanguage = fileInfo?.language ?: "zh"
                    val targetLanguage = TranscriptionLanguageHelper.resolveLanguageCode(requireContext(), item.code) ?: "en"
                    mViewModel.batchTranslation(inputLanguage, targetLanguage, trans) {
                        // The changed segments live inside fileInfo, so writing fileInfo back
                        // saves the translations. The write is launched in the view model's scope
                        // and is not awaited before the list is redrawn.
                        mViewModel.viewModelScope.launch {
                            fileInfo?.let { AICardDatabase.getInstance().fileInfoDao().update(it) }
                        }
                        dismissLoading()
                        initAdapter()
                    }
                })
                popBinding.et.addTextChangedListener(afterTextChanged = { editable ->
                    val keyword = editable?.toString()?.trim().orEmpty()
                    adapter.data = if (keyword.isEmpty()) list else list.filter { it.name?.contains(keyword, true) == true }
                })
            })
        }
        initMove()
    }

    /**
     * Second step of the start flow. It records whether this run is free, then asks whether to
     * separate speakers. Paid requests go straight to the language popup, while free ones first
     * ask the view model which free mode to use.
     */
    private fun showTranscriptionTypePopup(
        type: Int,
        isMicrosoftMode: Boolean,
        binding: FragmentDetails2Binding,
        commonList: List<CommonEnum>
    ) {
        // Only type 1 counts as paid; every other value makes this run free.
        isCurrentTranscriptionFree = type != 1
        hasDeductedTime = false
        showCustomerBottomPopup(
            CommonBottomPopup(
                getString(R.string.select_type_transcription),
                getString(R.string.transliteration_immediately),
                commonList.toMutableList()
            ) {
                // 保存转写方式选择到当前音频的 rolesSeparate
                // "1" = 区分角色，true表示区分角色
                // "2" = 不区分角色，false表示不区分角色
                audioFileBean?.rolesSeparate = (it.code == "1")
                if (type == 1) {
                    // For paid runs the Microsoft flag selects both the language list and the
                    // Microsoft upload path, so the same value is passed twice.
                    showTranscriptionLanguagePopup(isMicrosoftMode) { selectLanguage ->
                        startSelectedTranscription(
                            selectLanguage,
                            isMicrosoftMode,
                            type,
                            isMicrosoftMode,
                            null,
                            binding
                        )
                    }
                } else {
                    // The free mode string decides both the language list and the submission path.
                    // microsoft_queue uses the Microsoft language list and the queued submit; any
                    // other value, including null, uses the general list and the legacy upload.
                    mViewModel.getFreeTranscriptionMode { mode ->
                        if (!isAdded || isDetached || view == null || context == null) {
                            return@getFreeTranscriptionMode
                        }
                        val useQueueMode = mode == "microsoft_queue"
                        showTranscriptionLanguagePopup(useQueueMode) { selectLanguage ->
                            startSelectedTranscription(
                                selectLanguage,
                                useQueueMode,
                                type,
                                false,
                                mode,
                                binding
                            )
                        }
                    }
                }
            }, true
        )
    }

    /**
     * Shows a searchable single-choice list of source languages: the Microsoft file-transcription
     * list when isMicrosoftMode is true, and the general list otherwise. The tapped item is handed
     * to onSelected after the popup closes.
     */
    private fun showTranscriptionLanguagePopup(
        isMicrosoftMode: Boolean,
        onSelected: (CommonEnum) -> Unit
    ) {
        showCustomerBottomPopup(R.layout.popup_bottom_common_select, true, callback = { popup ->
            val popBinding = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
            popBinding.tvTitle.visibility = View.VISIBLE
            popBinding.tvTitle.text = getString(R.string.select_audio_source_language)
            popBinding.et.hint = getString(R.string.search_audio_source_language)
            val adapter = BottomSelectAdapter()
            val list = if (isMicrosoftMode) {
                SpeechLanguageHelper.getMicrosoftFileTranscriptionOptions(requireContext())
            } else {
                TranscriptionLanguageHelper.getLanguageOptions(requireContext())
            }
            popBinding.rvBottom.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            popBinding.rvBottom.adapter = adapter
            adapter.data = list
            adapter.setOnItemClickListener({ _, position ->
                val data = adapter.data
                // Same single-selection bookkeeping as the translation popup, again indexed into
                // the possibly filtered data.
                val lastPosition = data.indexOfFirst { item -> item.isChecked }
                if (lastPosition != -1 && lastPosition != position) {
                    data[lastPosition].isChecked = false
                    adapter.updateItem(lastPosition, data[lastPosition])
                }
                val item = data[position]
                item.isChecked = true
                adapter.updateItem(position, item)
                popup.dismiss()
                onSelected(item)
            })
            popBinding.et.addTextChangedListener(afterTextChanged = { editable ->
                val keyword = editable?.toString()?.trim().orEmpty()
                adapter.data = if (keyword.isEmpty()) list else list.filter { it.name?.contains(keyword, true) == true }
            })
        })
    }

    /**
     * Saves the chosen language onto the bean and into the helpers, then picks one of four
     * submissions in order: paid Microsoft, paid file upload for type 1, queued free, or legacy
     * free. Each branch only moves the status view; results are picked up separately by getResult,
     * the local refresh loop or the polling listener.
     */
    private fun startSelectedTranscription(
        language: CommonEnum,
        isMicrosoftMode: Boolean,
        type: Int,
        isPaidMicrosoftTranscription: Boolean,
        freeMode: String?,
        binding: FragmentDetails2Binding
    ) {
        // Without an audio bean the whole submission is skipped silently.
        val bean = audioFileBean ?: return
        if (isMicrosoftMode) {
            // Microsoft mode stores the normalised code both as the remembered choice and as the
            // bean's language.
            val selectedCode = SpeechLanguageHelper.normalizeMicrosoftFileTranscriptionCode(language.code)
            SpeechLanguageHelper.saveSelectedMicrosoftFileTranscriptionCode(selectedCode)
            bean.language = selectedCode
        } else {
            // Here the remembered value is the item key, and the bean's language changes only when
            // the key resolves. An unresolved key keeps the bean's previous language.
            TranscriptionLanguageHelper.saveSelectedLanguageKey(language.code ?: "")
            TranscriptionLanguageHelper.resolveLanguageCode(requireContext(), language.code)
                ?.let { bestLanguage ->
                    bean.language = bestLanguage
                }
        }
        mBinding?.tvTransliterationImmediately?.text = getString(R.string.re_transcription)

        // Only failure changes the status here. On success the view stays in the in-progress
        // state.
        if (isPaidMicrosoftTranscription) {
            binding.statusView.switchViewStatus(DetailsStatusView.TRANS_NOW)
            MicrosoftTranscriptionUploadManager.getInstance()
                .uploadAndSubmit(bean) { success ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (!success) {
                            binding.statusView.switchViewStatus(
                                DetailsStatusView.TRANS_FAILED,
                                getString(R.string.file_upload_failed),
                                null
                            )
                        }
                    }
                }
            return
        }
        // Paid runs that are not Microsoft show upload progress, and a null upload result counts
        // as failure.
        if (type == 1) {
            binding.statusView.switchViewStatus(DetailsStatusView.TRANS_UPLOADING)
            TransliterationFileUploadManager.getInstance().uploadFile(bean, { progress ->
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.statusView.setUploadProgress(progress)
                }
            }, { uploadResult ->
                lifecycleScope.launch(Dispatchers.Main) {
                    if (uploadResult != null) {
                        binding.statusView.completeUploadProgress()
                        binding.statusView.switchViewStatus(DetailsStatusView.TRANS_NOW)
                    } else {
                        binding.statusView.switchViewStatus(
                            DetailsStatusView.TRANS_FAILED,
                            getString(R.string.file_upload_failed),
                            null
                        )
                    }
                }
            })
            return
        }
        // Both free paths start from the uploading state.
        binding.statusView.switchViewStatus(DetailsStatusView.TRANS_UPLOADING)
        if (freeMode == "microsoft_queue") {
            submitQueuedFreeTranscription(bean, binding)
        } else {
            submitLegacyFreeTranscription(bean, binding)
        }
    }

    /**
     * Uploads through the view model. On success it fills the progress bar, then switches to the
     * in-progress state 300 ms later. Failure, or an exception thrown while starting the upload,
     * shows the upload-failed status.
     */
    private fun submitLegacyFreeTranscription(
        audiofileBean: AudioFileBean,
        binding: FragmentDetails2Binding
    ) {
        try {
            mViewModel.uploadFile(audiofileBean, "https://upload.service.example") { success ->
                try {
                    if (!isAdded || isDetached || view == null || context == null) {
                        return@uploadFile
                    }
                    
                    if (success) {
                        binding.statusView.completeUploadProgress()
                        // The delay lets the completed progress bar show. The fragment is checked
                        // again because it may be gone by the time the delay ends.
                        binding.statusView.postDelayed({
                            try {
                                if (isAdded && !isDetached && view != null) {
                                    binding.statusView.switchViewStatus(DetailsStatusView.TRANS_NOW)
                                }
                            } catch (e: Exception) {
                            }
                        }, 300)
                    } else {
                        binding.statusView.switchViewStatus(
                            DetailsStatusView.TRANS_FAILED,
                            getString(R.string.file_upload_failed),
                            null
                        )
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            binding.statusView.switchViewStatus(
                DetailsStatusView.TRANS_FAILED,
                getString(R.string.file_upload_failed),
                null
            )
        }
    }

    /**
     * Same shape as the legacy path, but the audio is submitted to the view model's queue instead
     * of uploaded directly.
     */
    private fun submitQueuedFreeTranscription(
        audiofileBean: AudioFileBean,
        binding: FragmentDetails2Binding
    ) {
        try {
            mViewModel.submitQueuedFreeTranscription(audiofileBean) { success ->
                if (!isAdded || isDetached || view == null || context == null) {
                    return@submitQueuedFreeTranscription
                }
                if (success) {
                    binding.statusView.completeUploadProgress()
                    binding.statusView.postDelayed({
                        // A result that arrived in the meantime is not covered by the waiting state.
                        if (isAdded && !isDetached && view != null && fileInfo?.isTransOk != true) {
                            binding.statusView.switchViewStatus(DetailsStatusView.TRANS_NOW)
                        }
                    }, 300)
                } else {
                    binding.statusView.switchViewStatus(
                        DetailsStatusView.TRANS_FAILED,
                        getString(R.string.file_upload_failed),
                        null
                    )
                }
            }
        } catch (_: Exception) {
            binding.statusView.switchViewStatus(
                DetailsStatusView.TRANS_FAILED,
                getString(R.string.file_upload_failed),
                null
            )
        }
    }

    /**
     * Asks whether to use free or paid transcription, with free pre-checked, and passes the chosen
     * code on as an Int.
     */
    fun showDialog(num: Int, block: (Int) -> Unit) {
        val commonList = listOf(
            CommonEnum("0", getString(R.string.free_transcription), true),
            CommonEnum("1", getString(R.string.paid_transcription), false)
        )
        val builder = StringBuilder()
        builder.append(getString(R.string.select_the_transcription_method))
        
        if (num > 0) {
            // The tip receives num and twice num, so num 3 fills it with 3 and 6. With num 0 or
            // less, only the base prompt is shown.
            val totalConsume = num * 2
            builder.append("\n")
            builder.append(getString(R.string.transcription_tips, num, totalConsume))
        }

        showCustomerBottomPopup(
            CommonBottomPopup(
                builder.toString(),
                getString(R.string.confirm),
                commonList.toMutableList()
            ) {
                // A null or non-numeric code becomes 0, the free choice.
                block(it.code?.toIntOrNull() ?: 0)
            }, true
        )
    }

    /**
     * 获取音频文件时长（秒）
     */
    internal fun getAudioDurationSeconds(): Int? {
        // Tries three sources in order and returns the first usable value: the length read from
        // the local file, then cloudAudioDuration, then the display duration. Null means none of
        // them gave a value.
        val bean = audioFileBean ?: return null
        val localPath = bean.path?.takeIf { it.isNotBlank() }
        if (localPath != null) {
            // Only a positive length is accepted; zero or less falls through to the stored values.
            val durationSeconds = AudioDurationExtractor.extractDurationInSecondsSync(localPath)
            if (durationSeconds > 0L) {
                LogUtils.d("DetailsFragmentTwo", "billing duration from actual file: ${durationSeconds} s, path=$localPath")
                return durationSeconds.toInt()
            }
        }
        val cloudDurationSeconds = parseFlexibleDurationSeconds(bean.cloudAudioDuration)
        if (cloudDurationSeconds != null) {
            LogUtils.d("DetailsFragmentTwo", "billing duration from cloudAudioDuration: $cloudDurationSeconds s, raw=${bean.cloudAudioDuration}")
            return cloudDurationSeconds
        }
        val displayDurationSeconds = parseFlexibleDurationSeconds(bean.duration)
        if (displayDurationSeconds != null) {
            LogUtils.d("DetailsFragmentTwo", "billing duration from display duration: $displayDurationSeconds s, raw=${bean.duration}")
            return displayDurationSeconds
        }
        return null
    }

    /**
     * Accepts either clock text with colons or a bare number. Numbers of 1000 or more are read as
     * milliseconds and rounded to seconds, and smaller ones as seconds. For example, 95400 gives
     * 95, 95.4 gives 95, 1000 gives 1, and 999 stays 999; zero, negatives and non-numbers give
     * null.
     */
    private fun parseFlexibleDurationSeconds(rawValue: String?): Int? {
        val normalized = rawValue?.trim().orEmpty()
        if (normalized.isBlank()) return null

        // Text with a colon goes to the clock parser and never reaches the numeric rule.
        if (normalized.contains(":")) {
            return parseDurationTextToSeconds(normalized)
        }

        val numeric = normalized.toDoubleOrNull() ?: return null
        if (numeric <= 0.0) return null
        return if (numeric >= 1000.0) {
            round(numeric.div(1000.0)).toInt()
        } else {
            round(numeric).toInt()
        }
    }

    /**
     * Reads m:s or h:m:s; for example, 1:05 gives 65 and 1:02:03 gives 3723. Four or more parts,
     * or any part that is not a whole number (such as the empty piece in 1:), give null. 0:00
     * gives 0 rather than null, which still ends the search in getAudioDurationSeconds.
     */
    private fun parseDurationTextToSeconds(text: String): Int? {
        val parts = text.split(":")
        if (parts.isEmpty()) return null
        return try {
            when (parts.size) {
                1 -> parts[0].toInt()
                2 -> parts[0].toInt() * 60 + parts[1].toInt()
                3 -> parts[0].toInt() * 3600 + parts[1].toInt() * 60 + parts[2].toInt()
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 显示时长不足提示对话框
     */
    private fun showInsufficientTimeDialog() {
        // Shown when paid time falls short. The right button closes the dialog and opens
        // VipChiMeActivity; the left one only closes it.
        val dialog = MaterialDialog(requireActivity())
            .cornerRadius(15f)
            .cancelable(true)
        dialog.customView(R.layout.dialog_confirm, noVerticalPadding = true, dialogWrapContent = true)
        // The non-null assertions require dialog_confirm to contain all four ids; a layout missing
        // any of them throws here.
        val tvTitle = dialog.findViewById<TextView>(R.id.tv_title)!!
        val tvMessage = dialog.findViewById<TextView>(R.id.tv_message)!!
        val btnLeft = dialog.findViewById<Button>(R.id.btn_left)!!
        val btnRight = dialog.findViewById<Button>(R.id.btn_right)!!
        tvTitle.text = getString(R.string.app_name)
        tvMessage.visibility = View.VISIBLE
        tvMessage.text = "您的转写时长不足，请先充值"
        btnLeft.text = "取消"
        btnRight.text = "充值"
        btnLeft.setOnClickListener {
            dialog.dismiss()
        }
        btnRight.setOnClickListener {
            dialog.dismiss()
            // 跳转到充值页面
            val intent = Intent(requireActivity(), VipChiMeActivity::class.java)
            startActivity(intent)
        }
        dialog.show()
    }

    /**
     * 取当前音频的 fileMd5，缺失时根据本地文件计算并回写
     */
    private fun resolveCurrentFileMd5(): String? {
        // A non-blank MD5 on the bean is used as is. Otherwise the MD5 is computed from the local
        // file and written back, so later calls skip the hashing. No path, or any hashing failure,
        // gives null, which stops getResult, the refresh loop and the listener calls.
        val fileMd5 = audioFileBean?.fileMd5?.takeIf { it.isNotBlank() }
        if (!fileMd5.isNullOrBlank()) {
            return fileMd5
        }
        val path = audioFileBean?.path?.takeIf { it.isNotBlank() } ?: return null
        val resolvedMd5 = runCatching { FileUtils.getFileMD5ToString(path) }.getOrNull()
            ?.takeIf { it.isNotBlank() } ?: return null
        audioFileBean?.fileMd5 = resolvedMd5
        LogUtils.d("DetailsFragmentTwo", "resolved missing fileMd5 from path: $resolvedMd5")
        return resolvedMd5
    }

    /**
     * Polls the local table every three seconds on the IO dispatcher until a row with this MD5
     * appears, then stores and draws it on the main thread and ends. A loop that is already
     * running is left alone rather than doubled.
     */
    private fun startLocalResultRefresh() {
        val fileMd5 = resolveCurrentFileMd5() ?: return
        if (localResultRefreshJob?.isActive == true) {
            return
        }
        localResultRefreshJob = lifecycleScope.launch(Dispatchers.IO) {
            while (isActive) {
                // The wait comes before the first read because getResult has just looked and found
                // nothing.
                delay(3000)
                val latest = AICardDatabase.getInstance().fileInfoDao().getByFileMd5(fileMd5)
                if (latest != null) {
                    withContext(Dispatchers.Main) {
                        fileInfo = latest
                        // initAdapter cancels this job through stopLocalResultRefresh, so the loop
                        // ends after this pass either way.
                        initAdapter()
                    }
                    break
                }
            }
        }
    }

    /**
     * Finds the newest upload record for this MD5. Only when its task id marks a queued free job
     * does it put the page back into the in-progress state with the re-transcribe label.
     */
    private suspend fun restorePendingTranscriptionIfNeeded(fileMd5: String): Boolean {
        val entity = AICardDatabase.getInstance().uploadDao().getLatestByFileMd5(fileMd5) ?: return false
        // 只恢复排队中的免费转写任务
        if (!entity.taskId.endsWith("_free_microsoft_queue")) {
            return false
        }
        // Views may only be touched on the main thread, and this function is called from the IO
        // coroutine in getResult.
        withContext(Dispatchers.Main) {
            mBinding?.tvTransliterationImmediately?.text = getString(R.string.re_transcription)
            mBinding?.statusView?.switchViewStatus(DetailsStatusView.TRANS_NOW)
        }
        return true
    }

    /**
     * Cancelling a finished or absent job does nothing, so callers need not check first.
     */
    private fun stopLocalResultRefresh() {
        localResultRefreshJob?.cancel()
        localResultRefreshJob = null
    }

    /**
     * Dims the transcribe button while the user touches or scrolls the result list, and restores
     * it afterwards.
     */
    private fun initMove() {
        mBinding?.rvResult?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    handleButtonVisibility(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    handleButtonVisibility(false)
                }
            }
            // Returning false leaves the event to the RecyclerView, so scrolling still works.
            false
        }
        mBinding?.rvResult?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var isRecyclerViewScrolling = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isRecyclerViewScrolling = false
                        if (!isBeingTouched) {
                            handleButtonVisibility(false)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        isRecyclerViewScrolling = true
                        handleButtonVisibility(true)
                    }
                }
            }
        })
    }

    /**
     * Loads the stored result for the current MD5 on the IO dispatcher. A hit is shown at once and
     * stops the refresh loop. A miss restores a queued free job's waiting state if there is one,
     * then starts the loop so a later row is picked up.
     */
    internal fun getResult() {
        // 在后台线程执行数据库查询
        lifecycleScope.launch(Dispatchers.IO) {
            val fileMd5 = resolveCurrentFileMd5()
            // Without a file MD5 nothing can be looked up, so the page keeps whatever it already
            // shows.
            if (fileMd5.isNullOrBlank()) {
                return@launch
            }
            val dao = AICardDatabase.getInstance().fileInfoDao()
            val stored = dao.getByFileMd5(fileMd5)

            if (stored != null) {
                // 回到主线程更新 UI
                withContext(Dispatchers.Main) {
                    fileInfo = stored
                    stopLocalResultRefresh()
                    initAdapter()
                }
            } else {
                restorePendingTranscriptionIfNeeded(fileMd5)
                // 当前音频还没有面板结果时，继续轮询本地表。
                withContext(Dispatchers.Main) {
                    // stored is null on this branch, so any previously held result is cleared.
                    fileInfo = stored
                    startLocalResultRefresh()
                }
            }
        }
    }

    /**
     * Stops the loop and the listener while the page is hidden, mirroring the start in onResume,
     * and pauses playback.
     */
    override fun onPause() {
        stopLocalResultRefresh()
        super.onPause()
        resolveCurrentFileMd5()?.let { fileMd5 ->
            PollingService.getInstance().unregisterListener(fileMd5, pollingListener)
        }
        MediaPlayerUtils.instance.pause()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return, since a result may have been written while the page was away.
        getResult()
        // Uses the same listener instance that onPause removes.
        resolveCurrentFileMd5()?.let { fileMd5 ->
            PollingService.getInstance().registerListener(fileMd5, pollingListener)
        }
        MediaPlayerUtils.instance.resume()
    }

    /**
     * Receives finished results that PollingService delivers for this MD5 while the page is
     * resumed.
     */
    private val pollingListener = object : PollingListener {
        override fun onPollingSuccess(
            fileInfoEntity: FileInfoEntity,
            debugInfo: PaidTranscriptionDebugInfo?
        ) {
            // Once a result is pushed, the local loop is no longer needed. The callback may come
            // from any thread, so handling is posted to the main thread.
            stopLocalResultRefresh()
            // handlePollingSuccess stores the result, deducts the used paid minutes once and
            // shows the list.
            lifecycleScope.launch(Dispatchers.Main) {
                handlePollingSuccess(fileInfoEntity)
            }
        }
    }

    /**
     * Draws fileInfo. With isTransOk true it hides the status view, shows the translate button and
     * lists the special segments. Otherwise it shows the failed status with fileInfo's failed code
     * and message.
     */
    internal fun initAdapter() {
        // Every redraw ends the local loop, so each path that shows a result also stops polling.
        stopLocalResultRefresh()
        mBinding?.tvTranslation?.visibility = if (fileInfo?.isTransOk == true) View.VISIBLE else View.GONE
        val transSuccess = fileInfo?.isTransOk == true
        if (transSuccess) {
            mBinding?.tvTransliterationImmediately?.text = getString(R.string.re_transcription)
            mBinding?.statusView?.visibility = View.GONE
            // A new adapter is made on every call, so the list always reflects the current
            // fileInfo, including fresh translations.
            val adapter = TransListItemAdapter()
            mBinding?.rvResult?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // initAdapter runs again on every refresh, so the spacing is added only once.
            if (mBinding?.rvResult?.itemDecorationCount == 0) {
                mBinding?.rvResult?.addItemDecoration(HorizontalItemDecoration(12f.dp2px()))
            }
            mBinding?.rvResult?.adapter = adapter

            adapter.data = fileInfo?.transliterationSpecial
            // Tapping a segment stops the host activity's player and plays only that segment's
            // begin-to-end span of the local file. The cast throws if the host is not
            // HomeAudioDetailsActivity.
            adapter.onItemCheckListener = { item, position ->
                (requireActivity() as HomeAudioDetailsActivity).stopAudio()
                audioFileBean?.path?.let {
                    if (it.isNotEmpty()) {
                        MediaPlayerUtils.instance.playAudio(it, item.begin_time, item.end_time)
                    }
                }
            }
        } else {
            mBinding?.tvTransliterationImmediately?.text = getString(R.string.transliteration_immediately)
            mBinding?.statusView?.switchViewStatus(DetailsStatusView.TRANS_FAILED, fileInfo?.failedCode, fileInfo?.failedMessage)
        }
    }


    /**
     * 处理按钮可见性，添加渐显渐隐效果
     * @param shouldHide true表示隐藏按钮（透明度降低），false表示显示按钮（透明度恢复）
     */
    private fun handleButtonVisibility(shouldHide: Boolean) {
        // The button is set to 0.3 while the list is touched or scrolling and 1.0 afterwards,
        // animated over 200 ms.
        val targetAlpha = if (shouldHide) 0.3f else 1.0f
        
        mBinding?.tvTransliterationImmediately?.animate()?.alpha(targetAlpha)?.setDuration(200)?.start()
    }

    /**
     * The loop is cancelled before the view goes, since it redraws through mBinding. Playback is
     * stopped outright here, unlike the pause in onPause.
     */
    override fun onDestroyView() {
        stopLocalResultRefresh()
        MediaPlayerUtils.instance.stop()
        super.onDestroyView()

    }

    /**
     * Prefers the special segments, each as its text plus an optional translation line, with a
     * blank line between segments. If that yields nothing, the trimmed normal transcription is
     * used, and null means neither has text. For example, hello with translation hola followed by
     * bye gives hello, newline, hola, blank line, bye.
     */
    private fun buildTranscriptionCopyContent(data: FileInfoEntity): String? {
        val specialSegments = data.transliterationSpecial.orEmpty()
        if (specialSegments.isNotEmpty()) {
            val content = specialSegments.joinToString("\n\n") { segment ->
                buildString {
                    append(segment.text.orEmpty().trim())
                    val translation = segment.translation?.trim().orEmpty()
                    if (translation.isNotEmpty()) {
                        append("\n")
                        append(translation)
                    }
                }.trim()
            }.trim()
            if (content.isNotEmpty()) {
                return content
            }
        }
        return data.transliterationNormal?.trim()?.takeIf { it.isNotEmpty() }
    }
}

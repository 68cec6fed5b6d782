/*
 * Runs a live speech translation screen: the user picks a source and a target language, starts and
 * stops microphone streaming through the view model's audio controller, and sees the input and
 * output transcripts update as results arrive. A start checks the remaining time, resets the
 * session counters, prepares a new session and asks for the record-audio permission. A granted
 * permission installs the controller listener and begins streaming. Once the task starts, a timer
 * counts the session's seconds, and checkSessionLimit stops streaming and bills the time when the
 * remaining time runs out. Every stop this screen requests sets a flag, so onStreamingStopped
 * finalizes the result, and onDestroy appends the input transcript to the stored history that the
 * history button lists.
 */
package com.bridebex.aicard.ui.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.databinding.ActivityTranslationCBinding
import com.bridebex.aicard.databinding.PopupBottomCommonSelectBinding
import com.bridebex.aicard.entity.MutablePair
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.toggleVisibility
import com.bridebex.aicard.model.TranslationCVM
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.ui.person.VipChiMeActivity
import com.bridebex.aicard.utils.AudioTranslationController
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.SpeechLanguageHelper
import com.bridebex.aicard.utils.TimerController
import com.bridebex.aicard.utils.timerController
import com.bridebex.aicard.utils.glide.setResourceGif
import java.io.File
import okio.ByteString

class TranslationCActivity : BaseMvvmActivity<ActivityTranslationCBinding, TranslationCVM>() {
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Mirrors HomeViewModel's remaining time, with null taken as 0. A value of 0 or less blocks a
     * start and turns off the session limit check.
     */
    private var remainSumTimeSeconds: Int = 0
    /**
     * Created on the first onTaskStarted and reused after that through reset and resume. onDestroy
     * clears it.
     */
    private var sessionTimerController: TimerController? = null
    /**
     * Seconds parsed from the timer's formatted text for the running session. It returns to 0 once
     * those seconds are passed to updateUserTimeIfNeeded.
     */
    private var sessionUsedSeconds: Int = 0
    /**
     * Stops checkSessionLimit from stopping the stream and opening the recharge dialog more than
     * once. It is cleared when a session starts and in onResume.
     */
    private var hasShownRechargeDialog: Boolean = false
    /**
     * Set just before each stopStreaming call this screen makes, so onStreamingStopped finalizes
     * the conversation result only for those stops. The callback clears it again.
     */
    private var shouldFinalizeWhenStreamingStops: Boolean = false
    override fun initView(savedInstanceState: Bundle?) {
        homeViewModel =
            ViewModelProvider(this).get(HomeViewModel::class.java)
        // Keeps the local copy current, because both the start check and checkSessionLimit read it
        // on the main thread instead of the LiveData.
        homeViewModel.remainSumTimeSeconds.observe(this) {
            remainSumTimeSeconds = it ?: 0
        }
        // Loads the user details that feed remainSumTimeSeconds. The value stays 0 until the reply
        // arrives, so a start before then shows the insufficient-time dialog.
        homeViewModel.fetchUserInfoDetail()
        immersive(false)
        initListData()
        setListener()
        // Each observer ignores the emitted value and rebuilds the text from the view model's
        // completed and in-progress builders.
        mViewModel.inputValue.observe(this) {
            mBinding.inputTv.text = buildConversationSpan(
                mViewModel.lastCompleteValueInput,
                mViewModel.currentDoingValueInput
            )
        }
        mViewModel.outputValue.observe(this) {
            mBinding.outputTv.text = buildConversationSpan(
                mViewModel.lastCompleteValueOutput,
                mViewModel.currentDoingValueOutput
            )
        }

    }

    /**
     * Shows completed text in the darker color and in-progress text in the lighter one, without
     * showing the same words twice. For example, completed "Hello" with current "Hello wor" shows
     * only "Hello wor" in light. Completed "Hi there" with current "there" shows only "Hi there"
     * in dark. Completed "Hi" with current "Bye" shows "Hi", a line break, then "Bye". Both
     * strings are trimmed before they are compared.
     */
    private fun buildConversationSpan(
        completed: StringBuilder,
        current: StringBuilder
    ): CharSequence {
        val completedText = completed.toString().trim()
        val currentText = current.toString().trim()
        val completedColor = ContextCompat.getColor(this, com.bridebex.aicard.R.color.color_202c40)
        val currentColor = ContextCompat.getColor(this, com.bridebex.aicard.R.color.color_99202c40)
        return when {
            // When nothing is in progress, only the completed text is shown, and it may be empty.
            currentText.isEmpty() ->
                SpanUtils()
                    .append(completedText)
                    .setForegroundColor(completedColor)
                    .create()

            // The current text already contains the completed text as its prefix, so only the
            // current text is shown.
            completedText.isEmpty() || currentText.startsWith(completedText) ->
                SpanUtils()
                    .append(currentText)
                    .setForegroundColor(currentColor)
                    .create()

            // The completed text already ends with the current fragment, so showing both would
            // repeat that fragment.
            completedText.endsWith(currentText) ->
                SpanUtils()
                    .append(completedText)
                    .setForegroundColor(completedColor)
                    .create()

            else ->
                SpanUtils()
                    .append(completedText)
                    .setForegroundColor(completedColor)
                    .append("\n")
                    .setForegroundColor(completedColor)
                    .append(currentText)
                    .setForegroundColor(currentColor)
                    .create()
        }
    }

    private fun initListData() {
        // Seeds the pair from defaults that depend on isGoogle. refreshConversationLanguageLists
        // then normalizes the pair and builds both lists from it.
        mViewModel.language = MutablePair(
            SpeechLanguageHelper.getDefaultRealtimeTranslationSourceCode(isGoogle()),
            SpeechLanguageHelper.getDefaultRealtimeTranslationTargetCode(isGoogle())
        )
        refreshConversationLanguageLists()

    }

    /**
     * Settles the source code first and then the target code, because the target's options and
     * normalization depend on the chosen source. After that it rebuilds both lists so that their
     * isChecked flags match the final pair, and it labels both sides from those flags.
     */
    private fun refreshConversationLanguageLists() {
        val google = isGoogle()
        mViewModel.language.first = SpeechLanguageHelper.normalizeRealtimeTranslationSourceCode(
            google,
            mViewModel.language.first
        )
        mViewModel.language.second = SpeechLanguageHelper.normalizeRealtimeTranslationTargetCode(
            google,
            mViewModel.language.first,
            mViewModel.language.second
        )

        mViewModel.leftLanguageList.clear()
        mViewModel.leftLanguageList.addAll(
            SpeechLanguageHelper.getRealtimeTranslationSourceOptions(
                context = this,
                useMicrosoft = google,
                selectedSourceCode = mViewModel.language.first,
                selectedTargetCode = mViewModel.language.second
            )
        )
        // Takes the source from the item the helper marked as checked. If no item is checked, it
        // falls back to the normalized code.
        mViewModel.language.first =
            mViewModel.leftLanguageList.firstOrNull { it.isChecked }?.code
                ?: SpeechLanguageHelper.normalizeRealtimeTranslationSourceCode(
                    google,
                    mViewModel.language.first
                )

        mViewModel.rightLanguageList.clear()
        mViewModel.rightLanguageList.addAll(
            SpeechLanguageHelper.getRealtimeTranslationTargetOptions(
                context = this,
                useMicrosoft = google,
                selectedSourceCode = mViewModel.language.first,
                selectedTargetCode = mViewModel.language.second
            )
        )
        // The target list was built with the source just settled, so the target is chosen against
        // that source. With no checked item, the code is normalized again.
        mViewModel.language.second =
            mViewModel.rightLanguageList.firstOrNull { it.isChecked }?.code
                ?: SpeechLanguageHelper.normalizeRealtimeTranslationTargetCode(
                    google,
                    mViewModel.language.first,
                    mViewModel.language.second
                )

        // The first source list was built before the target was settled, so both lists are rebuilt
        // from the final pair.
        mViewModel.leftLanguageList.clear()
        mViewModel.leftLanguageList.addAll(
            SpeechLanguageHelper.getRealtimeTranslationSourceOptions(
                context = this,
                useMicrosoft = google,
                selectedSourceCode = mViewModel.language.first,
                selectedTargetCode = mViewModel.language.second
            )
        )
        mViewModel.rightLanguageList.clear()
        mViewModel.rightLanguageList.addAll(
            SpeechLanguageHelper.getRealtimeTranslationTargetOptions(
                context = this,
                useMicrosoft = google,
                selectedSourceCode = mViewModel.language.first,
                selectedTargetCode = mViewModel.language.second
            )
        )
        // A side with no checked option gets an empty label.
        mBinding.sourceLanguage.text = mViewModel.leftLanguageList.firstOrNull { it.isChecked }?.name.orEmpty()
        mBinding.targetLanguage.text = mViewModel.rightLanguageList.firstOrNull { it.isChecked }?.name.orEmpty()
    }

    private fun setListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // Only the output side is rotated. The input transcript and the source label keep their
        // orientation.
        mBinding.ivRota.setOnClickListener {
            mBinding.outputTv.rotate180()
            mBinding.targetLanguage.rotate180()
        }
        // Language changes are ignored during a session, because initController copies the pair
        // once when streaming starts.
        mBinding.sourceLanguage.onClick {
            if (mViewModel.isTranslating) return@onClick
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, true) { popup ->
                val bind = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
                bind.tvTitle.visibility = View.VISIBLE
                bind.tvTitle.text = getString(R.string.select_translation_language)
                bind.et.hint = getString(R.string.search_translation_language)
                val adapter = BottomSelectAdapter()
                bind.rvBottom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                bind.rvBottom.adapter = adapter
                adapter.setData(mViewModel.leftLanguageList)
                // Unchecks the previously checked row in the adapter's current list and redraws
                // that row. The clicked row is not marked here: refreshConversationLanguageLists
                // rebuilds the list and sets the new flags. The filtered list holds the same item
                // objects as leftLanguageList.
                adapter.setOnItemClickListener { view, position ->
                    val data = adapter.data
                    val checkedIndex = data.indexOfFirst { it.isChecked }
                    if (checkedIndex != -1 && checkedIndex != position) {
                        data[checkedIndex].isChecked = false
                        adapter.updateItem(checkedIndex, data[checkedIndex])
                    }
                    val selectedItem = data[position]
                    // A null code on the chosen item throws here.
                    mViewModel.language.first = selectedItem.code!!
                    refreshConversationLanguageLists()
                    popup.dismiss()
                }
                bind.et.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Matches names by case-sensitive substring. An empty query restores the full
                    // list.
                    override fun afterTextChanged(s: Editable?) {
                        if (s.toString().isEmpty()) {
                            adapter.setData(mViewModel.leftLanguageList)
                        } else {
                            adapter.setData(mViewModel.leftLanguageList.filter { it.name.contains(s.toString()) })
                        }
                    }
                })
            }

        }
        // Same flow as the source picker, but it writes language.second and uses
        // rightLanguageList.
        mBinding.targetLanguage.onClick {
            if (mViewModel.isTranslating) return@onClick
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, true) { popup ->
                val bind = PopupBottomCommonSelectBinding.bind(popup.popupImplView)
                bind.tvTitle.visibility = View.VISIBLE
                bind.tvTitle.text = getString(R.string.select_translation_language)
                bind.et.hint = getString(R.string.search_translation_language)
                val adapter = BottomSelectAdapter()
                bind.rvBottom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                bind.rvBottom.adapter = adapter
                adapter.setData(mViewModel.rightLanguageList)
                adapter.setOnItemClickListener { view, position ->
                    val data = adapter.data
                    val checkedIndex = data.indexOfFirst { it.isChecked }
                    if (checkedIndex != -1 && checkedIndex != position) {
                        data[checkedIndex].isChecked = false
                        adapter.updateItem(checkedIndex, data[checkedIndex])
                    }
                    val selectedItem = data[position]
                    mViewModel.language.second = selectedItem.code!!
                    refreshConversationLanguageLists()
                    popup.dismiss()
                }
                bind.et.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Same case-sensitive name filter as the source picker, applied to the target
                    // list.
                    override fun afterTextChanged(s: Editable?) {
                        if (s.toString().isEmpty()) {
                            adapter.setData(mViewModel.rightLanguageList)
                        } else {
                            adapter.setData(mViewModel.rightLanguageList.filter { it.name.contains(s.toString()) })
                        }
                    }
                })
            }
        }
        // Toggles between stop and start, using isTranslating as the state.
        mBinding.audio.setOnClickListener {
            // Stop: pause the timer so it stops counting, bill the used seconds, then reset it so
            // the next session counts from zero.
            if (mViewModel.isTranslating) {
                sessionTimerController?.onPause?.invoke()
                if (sessionUsedSeconds > 0) {
                    homeViewModel.updateUserTimeIfNeeded(sessionUsedSeconds)
                    sessionUsedSeconds = 0
                }
                sessionTimerController?.onReset?.invoke()
                mBinding.animAudio.toggleVisibility()
                mBinding.audio.setImageResource(R.mipmap.ic_translation_audio)
                // Must be set before stopStreaming, so that the stop callback finalizes the
                // conversation result.
                shouldFinalizeWhenStreamingStops = true
                mViewModel.audioController.stopStreaming()
                mViewModel.isTranslating = false

            } else {
                // With no remaining time, nothing is started and no UI state changes.
                if (remainSumTimeSeconds <= 0) {
                    showInsufficientTimeDialog()
                    return@setOnClickListener
                }
                // Clears the previous session's counters and flags before the new session, so
                // neither the limit check nor the finalize step acts on old values.
                sessionTimerController?.onReset?.invoke()
                sessionUsedSeconds = 0
                hasShownRechargeDialog = false
                shouldFinalizeWhenStreamingStops = false
                mViewModel.prepareNextConversationSession(false)
                mBinding.animAudio.toggleVisibility()
                mBinding.animAudio.setResourceGif(R.mipmap.anim_translation)
                mBinding.audio.setImageResource(R.mipmap.ic_translation_stop)
                // Set before the permission answer. The launcher reverts this flag and the UI if
                // the permission is denied.
                mViewModel.isTranslating = true
                // Streaming starts only from the launcher callback after the permission is
                // granted.
                launcher.launch(getRequiredPermissions())

            }
        }
        mBinding.history.setOnClickListener {
            showDialog()
        }
    }

    /**
     * Lists the stored history strings in a bottom sheet. An empty history shows a toast instead.
     */
    fun showDialog() {
        val list = PreferencesUtils.getInstance().translationCResult
        if (list.isNotEmpty()) {
            MaterialDialog(this, BottomSheet())
                .cornerRadius(15f)
                .cancelable(true)
                .apply {
                    customView(
                        R.layout.dialog_translation_c_history,
                        noVerticalPadding = true,
                        dialogWrapContent = true
                    )
                    // Fails with an exception if the dialog layout has no view with id lv.
                    val lv = findViewById<ListView>(R.id.lv)!!
                    val adapter = ArrayAdapter(
                        this@TranslationCActivity,
                        android.R.layout.simple_list_item_1,
                        list
                    )
                    lv.adapter = adapter
                    show()
                }
        } else {
            ToastUtils.showLong(getString(R.string.no_history_record))

        }

    }

    /**
     * Streaming starts only if every requested permission was granted. Otherwise this undoes what
     * the start branch set: the flag, the animation visibility and the icon.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            initController()
        } else {
            mViewModel.isTranslating = false
            mBinding.animAudio.toggleVisibility()
            mBinding.audio.setImageResource(R.mipmap.ic_translation_audio)
            handlePermissionDenied()
        }
    }

    /**
     * Installs a new listener on every start, replacing the earlier one, and then starts
     * streaming.
     */
    private fun initController() {
        mViewModel.audioController.setControllerListener(
            object : AudioTranslationController.ControllerListener {
                override fun onConnected() {
                    // WebSocket连接已建立时的回调
                    Log.i(TAG, "WebSocket已连接")
                }

                override fun onConnectionClosed(code: Int, reason: String) {
                    // WebSocket连接断开时的回调
                    LogUtils.d(TAG, "WebSocket断开")
                }

                // The session timer begins at the task start, not at the button press, so
                // permission and connection time are not billed.
                override fun onTaskStarted() {
                    // 任务启动后的回调
                    Log.i(TAG, "任务已启动，正在发送音频...")
                    mViewModel.isTranslating = true
                    if (sessionTimerController == null) {
                        // Each tick converts the formatted time to seconds and checks whether the
                        // session has used up the remaining time.
                        sessionTimerController = lifecycleScope.timerController { _, formattedTime ->
                            sessionUsedSeconds = timeTextToSeconds(formattedTime)
                            checkSessionLimit()
                        }
                    } else {
                        // A reused timer is reset and then resumed, so it counts from zero for
                        // this session.
                        sessionTimerController?.onReset?.invoke()
                        sessionTimerController?.onResume?.invoke()
                    }
                }

                override fun onResultGenerated(result: String) {
                    // 结果生成后的回调
                    Log.i(TAG, "回调结果: $result")
                    mViewModel.parsingResult(result)
                }

                override fun onRecordingStarted() {
                    // 录制开始后的回调
                    Log.i(TAG, "录制开始")
                }

                override fun onRecordingError(message: String) {
                    // 录制错误后的回调
                    Log.e(TAG, "录制报错")
                }

                // Only stops this screen requested have the flag set. Other stops leave the
                // current result as it is.
                override fun onStreamingStopped() {
                    LogUtils.d(TAG, "流媒体已停止")
                    if (shouldFinalizeWhenStreamingStops) {
                        shouldFinalizeWhenStreamingStops = false
                        mViewModel.finalizeCurrentConversationResult()
                    }

                }

                override fun onConnectionError(message: String) {
                    Log.e(TAG, "连接错误: $message")
                }

                override fun onMessageReceived(message: String) {}

                override fun onSave(file: File?) {
                    super.onSave(file)
                }

                override fun onBinaryMessageReceived(data: ByteString) {}

                override fun onDataSent(bytesSent: Int) {}
            })
        // Passes a new pair holding the current codes, so the streaming call does not hold the
        // view model's pair object.
        val language = MutablePair(
            mViewModel.language.first,
            mViewModel.language.second
        )
        Log.e(TAG, "对话翻译当前语言${language}")
        mViewModel.audioController.startConversationStreaming(lifecycle, language)


    }

    /**
     * When a permission is still not granted and no rationale should be shown, which on Android
     * usually means the user chose not to be asked again, a toast is shown. It shows once for each
     * such permission.
     */
    private fun handlePermissionDenied() {
        getRequiredPermissions().forEach { permission ->
            if (!shouldShowRequestPermissionRationale(permission)) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        this,
                        getString(R.string.permission_tip4),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Only RECORD_AUDIO is requested.
     */
    private fun getRequiredPermissions(): Array<String> {
        return buildList {
            add(
                android.Manifest.permission.RECORD_AUDIO
            )
        }.toTypedArray()
    }

    /**
     * Reloads the remaining time, for example after returning from the recharge screen. The
     * isInitialized guard covers a resume before initView has run.
     */
    override fun onResume() {
        super.onResume()
        if (::homeViewModel.isInitialized) {
            homeViewModel.fetchUserInfoDetail()
        }
        // Clearing the flag lets the limit check stop a session and show the dialog again after a
        // resume.
        hasShownRechargeDialog = false
    }

    /**
     * Expects three colon-separated parts, as in "01:02:03", which gives 3600 + 120 + 3 = 3723.
     * "02:03", an empty string or a part that is not a number all give 0.
     */
    private fun timeTextToSeconds(time: String): Int {
        if (time.isEmpty()) {
            return 0
        } else {
            val split = time.split(":")
            if (split.size != 3) return 0
            try {
                return split[0].toInt() * 3600 + split[1].toInt() * 60 + split[2].toInt()
            } catch (e: Exception) {
                return 0
            }
        }
    }

    /**
     * Runs on every timer tick. It acts once, when used seconds reach the remaining time. For
     * example, with 120 seconds remaining, the tick that gives 120 stops the stream, bills
     * min(120, 120) = 120 and shows the dialog. Unknown or zero remaining time skips the check.
     */
    private fun checkSessionLimit() {
        if (remainSumTimeSeconds <= 0) return
        if (hasShownRechargeDialog) return
        if (sessionUsedSeconds < remainSumTimeSeconds) return
        hasShownRechargeDialog = true
        sessionTimerController?.onPause?.invoke()
        shouldFinalizeWhenStreamingStops = true
        mViewModel.audioController.stopStreaming()
        mViewModel.isTranslating = false
        // The cap keeps billing from going past the remaining time if a tick overshoots it.
        val updateSeconds = minOf(sessionUsedSeconds, remainSumTimeSeconds)
        if (updateSeconds > 0) {
            homeViewModel.updateUserTimeIfNeeded(updateSeconds)
            sessionUsedSeconds = 0
            sessionTimerController?.onReset?.invoke()
        }
        // Restores the idle UI in the same way as the user stop branch.
        mBinding.animAudio.toggleVisibility()
        mBinding.audio.setImageResource(R.mipmap.ic_translation_audio)
        showInsufficientTimeDialog()
    }

    /**
     * Offers cancel or recharge. The recharge button opens VipChiMeActivity, and onResume reloads
     * the remaining time after the user returns.
     */
    private fun showInsufficientTimeDialog() {
        MaterialDialog(this)
            .cornerRadius(15f)
            .cancelable(true)
            .apply {
                customView(
                    R.layout.dialog_confirm,
                    noVerticalPadding = true,
                    dialogWrapContent = true
                )
                // Any of these views missing from dialog_confirm throws here.
                val tvTitle = findViewById<TextView>(R.id.tv_title)!!
                val tvMessage = findViewById<TextView>(R.id.tv_message)!!
                val btnLeft = findViewById<Button>(R.id.btn_left)!!
                val btnRight = findViewById<Button>(R.id.btn_right)!!
                tvTitle.text = getString(R.string.app_name)
                tvMessage.text = "您的转写时长不足，请先充值"
                tvMessage.visibility = View.VISIBLE
                btnLeft.text = "取消"
                btnRight.text = "充值"
                btnLeft.setOnClickListener { dismiss() }
                btnRight.setOnClickListener {
                    dismiss()
                    startActivity(
                        android.content.Intent(
                            this@TranslationCActivity,
                            VipChiMeActivity::class.java
                        )
                    )
                }
                show()
            }
    }

    /**
     * Resets the timer, the flags and the controller's state before the activity goes away.
     * Seconds not yet billed are dropped.
     */
    override fun onDestroy() {
        sessionTimerController?.onReset?.invoke()
        sessionTimerController = null
        sessionUsedSeconds = 0
        shouldFinalizeWhenStreamingStops = false
        mViewModel.isTranslating = false
        mViewModel.audioController.resetState()
        // Saves what the input view shows, including any in-progress part. This is done before
        // super.onDestroy while the binding can still be read.
        val inputResult = mBinding.inputTv.text.toString()
        if (inputResult.isNotEmpty()) {
            // Appends to a copy of the stored list, and the save call writes the whole list back.
            val translationCResult = PreferencesUtils.getInstance().translationCResult.toMutableList()
            translationCResult.add(inputResult)
            PreferencesUtils.getInstance().saveTranslationCResult(translationCResult)

        }
        super.onDestroy()
    }
}

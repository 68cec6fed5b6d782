/*
 * Shows one recorded audio item in a detail screen with four tab fragments, a waveform player and
 * an export menu for the audio, its transcript, its summary and its mind-map image. The
 * AudioFileBean taken from the launching intent is handed to every tab and names each exported
 * file. The stored FileInfoEntity is loaded from the Room database only when the More button is
 * tapped, and the copy and export paths then read that cached record. Transcript and summary text
 * is built on the device in TXT, SRT or Markdown form, while DOCX and PDF are made by the backend
 * and downloaded. Each result is shared through a FileProvider content URI.
 */
package com.bridebex.aicard.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.fragment.app.Fragment
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.core.BottomPopupView
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomExportAdapter
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityAudioDetailsBinding
import com.bridebex.aicard.databinding.PopupBottomExportBinding
import com.bridebex.aicard.databinding.PopupBottomExportListBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.entity.GenerateChatgptFileRequest
import com.bridebex.aicard.entity.Sentence
import com.bridebex.aicard.ext.click
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.string
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.FileInfoEntity
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.fragment.DetailsFragmentFourth
import com.bridebex.aicard.ui.fragment.DetailsFragmentOne
import com.bridebex.aicard.ui.fragment.DetailsFragmentThree
import com.bridebex.aicard.ui.fragment.DetailsFragmentTwo
import com.bridebex.aicard.utils.MediaPlayerUtils
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.azure.MicsoftTtsUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class HomeAudioDetailsActivity :  BaseViewBindActivity<ActivityAudioDetailsBinding>() {

    /**
     * Set once in initView, which throws if it is absent, so later code can treat it as present
     * even though the type stays nullable.
     */
    private var audioBean: AudioFileBean?=null
    /**
     * Stays null until the More button's database lookup finishes, so copy() and the transcript or
     * summary export do nothing before that first tap.
     */
    private var fileInfo: FileInfoEntity? = null
    /**
     * Maps tab index 0 to 3 to its fragment instance, filled lazily by showFragment and after
     * recreation by restoreFragments.
     */
    private val fragmentMap = mutableMapOf<Int, Fragment>()

    // 缓存翻译后的 summary（用于导图页面展示）
    private var cachedTranslatedSummary: String? = null

    /**
     * Each export type has its own option list; the CommonEnum code becomes the chosen file format
     * and the label is what the user sees.
     */
    private var audioTypes = mutableListOf<CommonEnum>()
    private var transTypes = mutableListOf<CommonEnum>()
    private var summaryTypes = mutableListOf<CommonEnum>()
    private var mindTypes = mutableListOf<CommonEnum>()

    /**
     * An intent without a Serializable AudioFileBean under "key_data" makes this throw, so callers
     * must always put that extra.
     */
    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        // Android 13 and up uses the typed getSerializable overload; older versions use the
        // deprecated untyped call plus a safe cast, so a wrong type also ends in the exception.
        audioBean = intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("key_data", AudioFileBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("key_data") as? AudioFileBean
            }
        } ?: throw IllegalArgumentException("AudioFileBean is required")

        mBinding.apply {
            tabController.callBack = { position ->
                showFragment(position)
            }
            // This must run before showFragment so that fragments the FragmentManager re-created
            // are reused by tag instead of being added a second time.
            if (savedInstanceState != null) {
                restoreFragments()
            }
            // Tab 1 is the one shown first on every start, including after recreation.
            showFragment(1)

            audioBean?.let {
                wavController.apply {
                    setCoroutineScope(lifecycleScope)
                    // The player reports the real length after it has read the file; this
                    // overwrites any value set from the bean below.
                    onDurationResolved = {
                        tvDuration.text = it
                    }
                    playLocalAudio(
                        audioPath = it.path,
                        isRealTime = it.isRealTime == true
                    )
                }
                tvName.text = it.name
                // A typeName of 0 is shown as a call and every other value, null included, as a
                // note.
                tvType.text=if (it.typeName==0) "call" else "note"
                tvTime.text=it.createTime
                // The bean's stored duration is used at once when it is not blank; otherwise the
                // text waits for the player callback or the database value from the More tap.
                it.duration.orEmpty().takeIf(String::isNotBlank)?.let {
                    tvDuration.text=it
                }

            }
        }

    }
    /**
     * Makes one tab visible and hides all others in a single transaction; a fragment is looked up
     * in the cache, then by its "tab_fragment_N" tag, and only then created, so each tab has at
     * most one instance.
     */
    private fun showFragment(tabIndex: Int) {
        var fragment = fragmentMap[tabIndex]
        if (fragment == null) {
            // After a process or configuration restore the map can be empty while the manager
            // still holds the old fragment under this tag.
            fragment = supportFragmentManager.findFragmentByTag("tab_fragment_$tabIndex")
            if (fragment == null) {
                fragment = createFragmentByIndex(tabIndex)
            }
            fragmentMap[tabIndex] = fragment
        }

        val transaction = supportFragmentManager.beginTransaction()
        fragmentMap.values.forEach {
            if (it.isAdded && it != fragment) {
                transaction.hide(it)
            }
        }

        // Hides any added fragment the map does not know about, so nothing restored stays visible
        // on top of the chosen tab.
        supportFragmentManager.fragments.forEach {
            if (it.isAdded && it != fragment && !fragmentMap.containsValue(it)) {
                transaction.hide(it)
            }
        }

        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fragment_container, fragment, "tab_fragment_$tabIndex")
        }

        // Allowing state loss lets a tab switch go through even when it happens after the activity
        // state has been saved.
        transaction.commitAllowingStateLoss()

        // 如果是导图页面（index=3），传递缓存的翻译后的 summary
        if (tabIndex == 3) {
            // The mind-map tab receives the summary cached by updateMindMapTranslatedSummary on
            // every visit, which covers a fragment created after that update.
            cachedTranslatedSummary?.let { summary ->
                (fragment as? DetailsFragmentFourth)?.setTranslatedSummary(summary)
            }
        }

        // 切换到 index=2 页面时，刷新数据库内容
        if (tabIndex == 2) {
            (fragment as? DetailsFragmentThree)?.refreshDbContent()
        }
    }

    /**
     * Each of the four tabs gets the same bean under "key_data"; any index outside 0 to 3 throws.
     */
    private fun createFragmentByIndex(index: Int): Fragment {
        return when (index) {
            0 -> DetailsFragmentOne().apply {
                arguments = bundleOf("key_data" to audioBean)
            }
            1 -> DetailsFragmentTwo().apply {
                arguments = bundleOf("key_data" to audioBean)
            }
            2 -> DetailsFragmentThree().apply {
                arguments = bundleOf("key_data" to audioBean)
            }
            3 -> DetailsFragmentFourth().apply {
                arguments = bundleOf("key_data" to audioBean)
            }
            else -> throw IllegalArgumentException("Invalid tab index: $index")
        }
    }

    /**
     * Copies fragments that survived recreation back into the map, using the same tags that
     * showFragment sets when it adds them.
     */
    private fun restoreFragments() {
        listOf(0, 1, 2, 3).forEach { index ->
            supportFragmentManager.findFragmentByTag("tab_fragment_$index")?.let {
                fragmentMap[index] = it
            }
        }
    }

    /**
     * 外部调用：停止页面内的音频播放
     */
    fun stopAudio() {
        // 停止波形控制器的播放
        mBinding.wavController.pause()
        // 停止 MediaPlayerUtils 的播放
        MediaPlayerUtils.instance.stop()
        // 停止微软 TTS 播放
        MicsoftTtsUtil.stopPlay()
    }

    /**
     * 更新导图页面的翻译后的 summary
     */
    fun updateMindMapTranslatedSummary(translatedSummary: String?) {
        // The value is cached for a mind-map tab created later and is also pushed at once to the
        // tab if it already exists; a null value is cached but showFragment then skips it.
        this.cachedTranslatedSummary = translatedSummary
        (fragmentMap[3] as? DetailsFragmentFourth)?.setTranslatedSummary(translatedSummary)
    }

    /**
     * 清除导图页面的翻译缓存
     */
    fun clearMindMapTranslatedSummary() {
        // Dropping the cache means later visits to tab 3 no longer re-apply an old translation.
        this.cachedTranslatedSummary = null
        (fragmentMap[3] as? DetailsFragmentFourth)?.clearTranslatedSummary()
    }

    /**
     * Wires the top bar and fills the format lists that onBtClick shows in its second popup.
     */
    override fun initData() {
        super.initData()
        mBinding.layout_2.ivBack.click { finish() }
        // 隐藏分享按钮
        mBinding.layout_2.ivShare.visibility = View.GONE
        mBinding.layout_2.ivMore.click {
            // The Room query runs on the IO dispatcher; when the bean has no fileMd5, neither the
            // lookup nor the popup happens.
            lifecycleScope.launch(Dispatchers.IO) {
                audioBean?.let { bean ->
                    // 预先查询 fileInfo 和时长
                    bean.fileMd5?.let { fileMd5 ->
                        val dao = AICardDatabase.getInstance().fileInfoDao()
                        // This stored record is what copy() and the transcript and summary exports
                        // later read.
                        fileInfo = dao.getByFileMd5(fileMd5)
                        // 在主线程设置总时长并显示弹窗
                        withContext(Dispatchers.Main) {
                            // The special transcription time wins over the normal one. 3725000 ms
                            // becomes "01:02:05". The text is set only when it is null or blank,
                            // because a null text makes the isBlank check null, which is not
                            // false.
                            fileInfo?.let { info ->
                                val duration = (info.transSpecialTime ?: info.transNormalTime)
                                duration?.let { ms ->
                                    val formattedDuration = formatAudioDurationMs(ms)
                                    // 仅在 tvDuration 为空时才设置
                                    if (mBinding.tvDuration.text?.isBlank() != false) {
                                        mBinding.tvDuration.text = formattedDuration
                                    }
                                }
                            }

                            // The menu is built on the main thread, after fileInfo has been
                            // assigned, so the checks below see the fresh record.
                            showCustomerBottomPopup(R.layout.popup_bottom_export, true) {
                                val tbinding = PopupBottomExportBinding.bind(popupImplView)

                            // Disabled when there is no record or the normal transcript is an
                            // empty string; a record whose transcript is null keeps the buttons
                            // enabled.
                            if (fileInfo==null||fileInfo?.transliterationNormal?.isEmpty() == true){
                                tbinding.tvCopyTransliteration.isEnabled = false
                                tbinding.tvExportTransliteration.isEnabled = false
                                tbinding.tvCopyTransliteration.alpha = 0.5f
                                tbinding.tvExportTransliteration.alpha = 0.5f
                            }

                            // The same rule as the transcript, applied to summaryResult.
                            if (fileInfo==null||fileInfo?.summaryResult?.isEmpty() == true){
                                tbinding.tvCopySummary.isEnabled = false
                                tbinding.tvExportSummary.isEnabled = false
                                tbinding.tvCopySummary.alpha = 0.5f
                                tbinding.tvExportSummary.alpha = 0.5f
                            }

                            // Only an empty-string path disables audio export; a null path leaves
                            // it enabled.
                            if (audioBean?.path?.isEmpty() == true){
                                tbinding.tvExportAudio.isEnabled = false
                                tbinding.tvExportAudio.alpha = 0.5f
                            }

                            // 文字导图可导出的条件：存在转写结果 transliterationNormal 或已有导图文件
                            val imagePath = File(
                                MyApplication.CONTEXT.getExternalFilesDir(null),
                                "${audioBean?.displayName}.jpg"
                            )
                            // Mind-map export stays enabled when a normal transcript exists or
                            // when a "<displayName>.jpg" is already in the app's external files
                            // folder.
                            val hasTransliterationNormal = fileInfo?.transliterationNormal?.isNotEmpty() == true

                            // 文字导图不存在的条件：没有转写内容 AND 没有导图文件
                            val mindMapNotExists = !hasTransliterationNormal && !imagePath.exists()
                            if (mindMapNotExists) {
                                tbinding.tvExportMind.isEnabled = false
                                tbinding.tvExportMind.alpha = 0.5f
                            }

                            // The four export buttons open the format popup through onBtClick with
                            // their action code; the copy buttons go straight to copy().
                            tbinding.apply {
                                tvExportMind.onClick { onBtClick(this@showCustomerBottomPopup,EXPORT_MIND) }
                                tvExportAudio.onClick { onBtClick(this@showCustomerBottomPopup,EXPORT_AUDIO) }
                                tvExportSummary.onClick { onBtClick(this@showCustomerBottomPopup,EXPORT_SUMMARY) }
                                tvExportTransliteration.onClick {
                                    onBtClick(
                                        this@showCustomerBottomPopup,
                                        EXPORT_TRANSLITERATION
                                    )
                                }
                                tvClose.onClick { dismiss() }
                                tvCopySummary.onClick { copy(COPY_SUMMARY) }
                                tvCopyTransliteration.onClick { copy(COPY_TRANSLITERATION) }

                            }
                        }
                        }
                    }
                }
            }

        }
        // The audio and JPEG entries have a null code because their export never reads the chosen
        // format. The transcript list offers txt, srt, docx and pdf, and the summary list offers
        // txt, markdown, docx and pdf.
        audioTypes.add(CommonEnum(null, "WAV", false, R.mipmap.mp3_icon))
        transTypes.add(CommonEnum("txt", "TXT", false, R.mipmap.txt_icon))
        transTypes.add(CommonEnum("srt", "SPT", false, R.mipmap.spt_icon))
        transTypes.add(CommonEnum("docx", "DOCX", false, R.mipmap.docx_icon))
        transTypes.add(CommonEnum("pdf", "PDF", false, R.mipmap.pdf_icon))


        summaryTypes.add(CommonEnum("txt", "TXT", false, R.mipmap.txt_icon))
        summaryTypes.add(CommonEnum("markdown", "Markdown", false, R.mipmap.md_icon))
        summaryTypes.add(CommonEnum("docx", "DOCX", false, R.mipmap.docx_icon))
        summaryTypes.add(CommonEnum("pdf", "PDF", false, R.mipmap.pdf_icon))

        mindTypes.add(CommonEnum(null, "JPEG", false, R.mipmap.jpeg_icon))

    }


    /**
     * Codes 1 to 4 pick the list and path in onBtClick; codes 5 and 6 pick what copy() puts on the
     * clipboard.
     */
    companion object {
        const val EXPORT_AUDIO = 1
        const val EXPORT_TRANSLITERATION = 2
        const val EXPORT_SUMMARY = 3
        const val EXPORT_MIND = 4
        const val COPY_TRANSLITERATION = 5
        const val COPY_SUMMARY = 6
    }

    /**
     * 格式化音频时长（毫秒）为 "HH:mm:ss" 格式
     */
    private fun formatAudioDurationMs(ms: Long?): String {
        // Null, zero and negative values give an empty string, which keeps the duration label
        // blank so later sources can still fill it.
        return if (ms != null && ms > 0) {
            val hours = ms / 3600000
            val minutes = (ms % 3600000) / 60000
            val seconds = (ms % 60000) / 1000
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            ""
        }
    }

    /**
     * Replaces the export menu with a single-choice format list for the given action code and runs
     * the export once the popup has closed.
     */
    fun onBtClick(popup: BottomPopupView, type: Int) {
        popup.dismiss()

        showCustomerBottomPopup(R.layout.popup_bottom_export_list, true) {

            val binding = PopupBottomExportListBinding.bind(popupImplView)
            binding.apply {
                tvClose.onClick {
                    dismiss()
                }
                // Any code other than audio, summary or transcript is shown as the mind-map title.
                tvTitle.text = when(type){
                    EXPORT_AUDIO -> string(R.string.export_audio)
                    EXPORT_SUMMARY -> string(R.string.export_summary)
                    EXPORT_TRANSLITERATION -> string(R.string.export_transliteration)
                    else -> string(R.string.export_mind)
                }
                tvSubmit.text = string(R.string.export)
                recyclerView.layoutManager = LinearLayoutManager(this@HomeAudioDetailsActivity, RecyclerView.VERTICAL, false)
                val adapter = BottomExportAdapter()
                recyclerView.addItemDecoration(HorizontalItemDecoration(dp2px(8f)))
                recyclerView.adapter = adapter

                // Keeps at most one item checked: the previously checked row is cleared and
                // redrawn, then the tapped row is checked, so tapping the same row twice leaves it
                // checked.
                adapter.setOnItemClickListener { view, position ->
                    var index = adapter.data.indexOfFirst { it.isChecked }
                    if (index != -1 && index != position) {
                        adapter.data[index].isChecked = false
                        adapter.updateItem(index, adapter.data[index])
                    }

                    adapter.data[position].isChecked = true
                    adapter.updateItem(position, adapter.data[position])

                }

                // The same list objects are shown each time this popup opens for a given type.
                adapter.setData(
                    when(type){
                        EXPORT_AUDIO -> audioTypes
                        EXPORT_SUMMARY -> summaryTypes
                        EXPORT_TRANSLITERATION -> transTypes
                        else -> mindTypes
                    }
                )
                tvSubmit.onClick {

                    // The work runs in the dismiss callback, so the loading dialog and share sheet
                    // appear after this popup has gone.
                    dismissWith {
                        // 对于音频和文字导图，直接本地导出
                        if (type == EXPORT_AUDIO || type == EXPORT_MIND) {
                            // Audio and mind-map export ignore the chosen format and never need
                            // fileInfo.
                            openLocalFile(this@HomeAudioDetailsActivity, type)
                            return@dismissWith
                        }

                        // 对于转写和总结，本地生成或调用后台 API 导出
                        fileInfo?.let { info ->
                            val selectedFormat = adapter.data.firstOrNull { it.isChecked }?.code ?: "txt"

                            // 显示加载动画
                            this@HomeAudioDetailsActivity.showLoading()

                            // This path runs only when fileInfo was loaded; with nothing checked
                            // the format falls back to "txt". File writing and the network call
                            // stay off the main thread, and each branch switches back to Main to
                            // close the loader before it shares or shows a toast.
                            lifecycleScope.launch(Dispatchers.IO) {
                                // 生成对应格式的内容用于导出
                                val exportContent = when (type) {
                                    // Formats without their own builder branch, such as docx and
                                    // pdf, get the Markdown text, so that is the content sent to
                                    // the backend.
                                    EXPORT_TRANSLITERATION -> buildTransliterationExportContent(info, selectedFormat)
                                    else -> buildSummaryExportContent(info, selectedFormat)
                                }

                                // txt 和 srt 使用本地生成，直接导出本地文件
                                if (selectedFormat == "txt" || selectedFormat == "srt") {
                                    // Transcript SRT and TXT, and summary TXT, become a UTF-8 file
                                    // named after the item; a null result means writing failed.
                                    val localFile = saveLocalExportFile(exportContent, selectedFormat)

                                    withContext(Dispatchers.Main) {
                                        this@HomeAudioDetailsActivity.dismissLoading()
                                        if (localFile != null) {
                                            shareExportFile(localFile)
                                        } else {
                                            showToast(R.string.export_failed)
                                        }
                                    }
                                    return@launch
                                }

                                // markdown 使用本地生成的 Markdown 内容
                                if (selectedFormat == "markdown") {
                                    // 直接保存本地 Markdown 文件（.md 扩展名）
                                    val localFile = saveLocalExportFile(exportContent, "md")

                                    withContext(Dispatchers.Main) {
                                        this@HomeAudioDetailsActivity.dismissLoading()
                                        if (localFile != null) {
                                            shareExportFile(localFile)
                                        } else {
                                            showToast(R.string.export_failed)
                                        }
                                    }
                                    return@launch
                                }

                                // 其他格式（docx、pdf）使用远程 API
                                val request = GenerateChatgptFileRequest(
                                    fileContent = exportContent,
                                    fileFormat = selectedFormat,
                                    fileName = audioBean?.displayName,
                                    userId = PreferencesUtils.getInstance().getUserID()
                                )

                                try {
                                    val response = ApiManager.api.generateFile(request)
                                    // The download address is a fixed base joined with the path
                                    // the backend returns in message; a null message uses the base
                                    // alone.
                                    val remoteFileUrl = "https://api.voicecard.example/export-api" + (response.message ?: "")

                                    // 下载远程文件
                                    val downloadedFile = downloadExportFile(remoteFileUrl, selectedFormat)

                                    withContext(Dispatchers.Main) {
                                        this@HomeAudioDetailsActivity.dismissLoading()

                                        if (downloadedFile != null) {
                                            shareExportFile(downloadedFile)
                                        } else {
                                            showToast(R.string.export_failed)
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Any failure in the request, download or sharing inside the
                                    // try is logged and shown as a failed export, and the loader
                                    // is closed.
                                    LogUtils.e("HomeAudioDetailsActivity", "export failed: ${e.message}")
                                    withContext(Dispatchers.Main) {
                                        this@HomeAudioDetailsActivity.dismissLoading()
                                        showToast(R.string.export_failed)
                                    }
                                }
                            }
                        }
                    }

                }


            }
        }
    }

    /**
     * 保存导出文件到本地（txt、srt 和 markdown 格式直接在客户端生成）
     */
    private fun saveLocalExportFile(content: String, extension: String): File? {
        // Returns the written file, or null after logging any exception.
        return try {
            // The folder falls back from the app-specific Downloads folder to the external files
            // root and then to internal storage, since the external calls can return null.
            val downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: getExternalFilesDir(null) ?: filesDir
            // A new export with the same name and extension overwrites the earlier file.
            val fileName = "${audioBean?.displayName ?: "export"}.$extension"
            val file = File(downloadDir, fileName)

            file.writeText(content, Charsets.UTF_8)
            file
        } catch (e: Exception) {
            LogUtils.e("HomeAudioDetailsActivity", "saveLocalExportFile error: ${e.message}")
            null
        }
    }

    /**
     * 下载导出的文件到本地
     */
    private fun downloadExportFile(url: String, extension: String?): File? {
        // Makes a blocking GET and streams the body to a local file; it must run off the main
        // thread, and it returns null on a non-success status, a missing body or any exception.
        return try {
            val client = OkHttpClient()
            val request = Request.Builder().url(url).build()

            // use closes the response on every exit, including the early returns inside the block,
            // which leave the whole function.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    LogUtils.e("HomeAudioDetailsActivity", "downloadExportFile failed: code=${response.code}")
                    return null
                }

                val body = response.body ?: return null

                // 保存到应用的 Download 目录
                val downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: getExternalFilesDir(null) ?: filesDir
                // A null or blank extension is saved as ".txt".
                val fileName = "${audioBean?.displayName ?: "export"}.${extension?.ifBlank { "txt" } ?: "txt"}"
                val file = File(downloadDir, fileName)

                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }

                file
            }
        } catch (e: Exception) {
            LogUtils.e("HomeAudioDetailsActivity", "downloadExportFile error: ${e.message}")
            null
        }
    }

    /**
     * 分享导出的文件
     */
    private fun shareExportFile(file: File) {
        // Shares with a generic MIME type; the authority must match the app's declared
        // FileProvider and the file must sit in a path it exposes, or getUriForFile throws. Such
        // errors are only logged here, with no toast.
        try {
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "*/*"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(intent, getString(R.string.export)))
        } catch (e: Exception) {
            LogUtils.e("HomeAudioDetailsActivity", "shareExportFile error: ${e.message}")
        }
    }

    /**
     * Mind-map export is passed on to exportMindMap; any other code shares the recorded file at
     * audioBean.path as WAV.
     */
    fun openLocalFile(context: Context, type: Int) {
        // 处理文字导图导出
        if (type == EXPORT_MIND) {
            exportMindMap()
            return
        }

        try {
            // A missing file ends with a toast before any URI is built; exceptions in this block
            // show the same failure toast.
            val file = File(audioBean?.path!!)

            if (!file.exists()) {
                showToast(R.string.export_failed)
                return
            }

            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_SEND).apply {
                // The read-grant flag lets the app the user picks open the content URI without
                // storage permission.
                this.type = "audio/wav"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(intent, getString(R.string.export)))
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.export_failed)
        }
    }

    /**
     * 导出文字导图（分享 JPEG）
     */
    private fun exportMindMap() {
        // 触发 DetailsFragmentFourth 中的截图功能
        val fourthFragment = fragmentMap[3] as? DetailsFragmentFourth
        // The mind-map fragment is only in the map once its tab has been shown or restored, so
        // exporting before then always fails with a toast.
        if (fourthFragment == null || !fourthFragment.isAdded) {
            showToast(R.string.export_failed)
            return
        }

        // The screenshot callback result is handled with runOnUiThread, so it may be delivered
        // from any thread.
        showLoading()

        // 调用 DetailsFragmentFourth 的截图方法
        fourthFragment.exportMindMapScreenshot { file ->
            runOnUiThread {
                dismissLoading()
                if (file != null && file.exists()) {
                    shareFile(file, "image/jpeg")
                } else {
                    showToast(R.string.export_failed)
                }
            }
        }
    }

    /**
     * 分享文件
     */
    private fun shareFile(file: File, mimeType: String) {
        // The same as shareExportFile, but with the given MIME type, and a failure also shows a
        // toast.
        try {
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(intent, getString(R.string.export)))
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.export_failed)
        }
    }

    /**
     * Does nothing while fileInfo is null; a summary is copied as stored, and a transcript is
     * copied as built by buildTranscriptionCopyContent.
     */
    private fun copy(type: Int) {
        fileInfo?.let { info ->
            if (type == COPY_SUMMARY) {
                info.summaryResult?.let {
                    ClipboardUtils.copyText(it)
                    showToast(R.string.copy_success)
                } ?: showToast(R.string.copy_failed)
            } else {
                val content = buildTranscriptionCopyContent(info)
                if (content != null) {
                    ClipboardUtils.copyText(content)
                    showToast(R.string.copy_success)
                } else {
                    showToast(R.string.copy_failed)
                }
            }
        }
    }

    /**
     * 构建转写文本复制内容。
     *
     * 优先使用切句结果（含翻译）；
     * 若切句不可用，再兜底使用普通转写文本。
     */
    private fun buildTranscriptionCopyContent(info: FileInfoEntity): String? {
        // Each sentence gives its trimmed text and, when present, its trimmed translation on the
        // next line, and sentences are parted by a blank line. [" Hi " with translation "Hola",
        // "Bye" without one] gives "Hi\nHola\n\nBye".
        val adaptiveSentences = info.transliterationSpecial.orEmpty()
        if (adaptiveSentences.isNotEmpty()) {
            val adaptiveText = adaptiveSentences.joinToString("\n\n") { sentence ->
                val builder = StringBuilder()
                val sourceText = sentence.text.orEmpty().trim()
                builder.append(sourceText)

                val translation = sentence.translation?.trim()?.takeIf { it.isNotEmpty() }
                if (translation != null) {
                    builder.append("\n")
                    builder.append(translation)
                }
                builder.toString().trim()
            }.trim()

            // When every sentence is blank, the normal transcript is used instead; null comes back
            // only when that is also null or blank.
            if (adaptiveText.isNotEmpty()) {
                return adaptiveText
            }
        }

        return info.transliterationNormal?.trim()?.takeIf { it.isNotEmpty() }
    }

    /**
     * 构建转写文本导出内容（支持 TXT / SRT / Markdown 三种格式）
     * @param info 文件信息
     * @param format 导出格式 (txt, srt, markdown)
     * @return 导出文本内容
     */
    private fun buildTransliterationExportContent(info: FileInfoEntity, format: String = "markdown"): String {
        // "srt" and "txt" have their own builders; every other value, docx and pdf included, gives
        // Markdown.
        val sentences = info.transliterationSpecial

        // SRT 格式：标准 SRT 字幕格式
        if (format == "srt") {
            return buildSrtContent(sentences)
        }

        // TXT 格式：简洁的文本格式
        if (format == "txt") {
            return buildPlainTextContent(info, sentences)
        }

        // Markdown 格式（默认）：带表格和格式化
        return buildMarkdownContent(info, sentences)
    }

    /**
     * 构建 SRT 字幕格式内容
     */
    private fun buildSrtContent(sentences: List<Sentence>?): String {
        // Without timed sentences the SRT is an empty string, even when a normal transcript
        // exists.
        if (sentences == null || sentences.isEmpty()) return ""

        return buildString {
            // Each cue is its 1-based number, a time range, the text, an optional translation line
            // and a blank separator line; begin 1500 and end 4200 give "00:00:01,500 -->
            // 00:00:04,200".
            sentences.forEachIndexed { index, sentence ->
                // SRT 序号
                append("${index + 1}\n")

                // SRT 时间戳格式：00:00:01,000 --> 00:00:05,000
                val startTime = formatSrtTime(sentence.begin_time)
                val endTime = formatSrtTime(sentence.end_time)
                append("$startTime --> $endTime\n")

                // 字幕内容（有翻译时附在原文之后）
                append("${sentence.text}\n")
                if (!sentence.translation.isNullOrBlank()) {
                    append("${sentence.translation}\n")
                }

                append("\n")
            }
        }
    }

    /**
     * 格式化 SRT 时间（毫秒转 00:00:00,000 格式）
     */
    private fun formatSrtTime(ms: Int): String {
        // 3723004 ms gives 1 hour, 2 minutes, 3 seconds and 4 ms, written as "01:02:03,004".
        val hours = ms / 3600000
        val minutes = (ms % 3600000) / 60000
        val seconds = (ms % 60000) / 1000
        val millis = ms % 1000
        return String.format("%02d:%02d:%02d,%03d", hours, minutes, seconds, millis)
    }

    /**
     * 构建纯文本格式内容（TXT）
     */
    private fun buildPlainTextContent(
        info: FileInfoEntity,
        sentences: List<Sentence>?
    ): String {
        // A header with the file name and language (the language falls back to a fixed
        // placeholder) and a line of 50 "=" comes first.
        return buildString {
            append("文件名: ${info.fileName}\n")
            append("语言: ${info.language ?: "未知"}\n")
            append("\n")
            append("=".repeat(50)).append("\n\n")

            // Timed sentences are numbered with their time range and an indented arrow
            // translation; otherwise the whole normal transcript is written, or nothing when it is
            // null.
            if (sentences != null && sentences.isNotEmpty()) {
                sentences.forEachIndexed { index, sentence ->
                    val startTime = formatTimeDisplay(sentence.begin_time)
                    val endTime = formatTimeDisplay(sentence.end_time)
                    append("${index + 1}. [$startTime - $endTime]\n")
                    append("${sentence.text}\n")
                    if (!sentence.translation.isNullOrBlank()) {
                        append("   → ${sentence.translation}\n")
                    }
                    append("\n")
                }
            } else {
                append(info.transliterationNormal ?: "")
            }
        }
    }

    /**
     * 构建 Markdown 格式内容
     */
    private fun buildMarkdownContent(
        info: FileInfoEntity,
        sentences: List<Sentence>?
    ): String {
        // Writes a heading, a two-column table with file name and language, and a rule before the
        // content section.
        return buildString {
            append("# 转写结果\n\n")
            append("| 属性 | 值 |\n")
            append("|------|------|\n")
            append("| 文件名 | ${info.fileName} |\n")
            append("| 语言 | ${info.language ?: "未知"} |\n")
            append("\n")
            append("---\n\n")
            append("## 内容\n\n")

            // hasTranslation is checked across the whole list, so the translation lines appear
            // under each translated sentence only when at least one sentence has a translation.
            // Every sentence is written as a blockquote under a bold number and a time range in
            // code style.
            if (sentences != null && sentences.isNotEmpty()) {
                // 检查是否有翻译
                val hasTranslation = sentences.any { !it.translation.isNullOrBlank() }

                sentences.forEachIndexed { index, sentence ->
                    val startTime = formatTimeDisplay(sentence.begin_time)
                    val endTime = formatTimeDisplay(sentence.end_time)
                    append("**${index + 1}.** `[$startTime - $endTime]`\n\n")

                    // 如果有翻译，分行显示；否则直接显示
                    if (hasTranslation) {
                        append("> ${sentence.text}\n")
                        if (!sentence.translation.isNullOrBlank()) {
                            append(">\n")
                            append("> *${sentence.translation}*\n")
                        }
                    } else {
                        append("> ${sentence.text}\n")
                    }
                    append("\n")
                }
            } else {
                append(info.transliterationNormal ?: "")
            }
        }
    }

    /**
     * 格式化时间显示（毫秒转 00:00 或 00:00:00 格式）
     */
    private fun formatTimeDisplay(ms: Int): String {
        // Milliseconds are cut down to whole seconds, and the hour field appears only from one
        // hour up: 65999 gives "01:05" and 3661000 gives "01:01:01".
        val totalSeconds = ms / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * 构建总结导出内容（支持 TXT 和 Markdown 两种格式）
     * @param info 文件信息
     * @param format 导出格式 (txt 或 markdown)
     * @return 导出文本内容
     */
    private fun buildSummaryExportContent(info: FileInfoEntity, format: String = "markdown"): String {
        // A null summary gives an empty string in every format; "txt" is stripped of Markdown and
        // every other format gets a title, a file-name table and the raw summary.
        val summaryContent = info.summaryResult ?: return ""

        // TXT 格式：去除 Markdown 符号
        if (format == "txt") {
            return buildSummaryPlainText(info, summaryContent)
        }

        // Markdown 格式（默认）：带表格和标题
        return buildString {
            append("# 总结\n\n")
            append("| 属性 | 值 |\n")
            append("|------|------|\n")
            append("| 文件名 | ${info.fileName} |\n")
            append("\n")
            append("---\n\n")
            // 直接追加总结内容
            append(summaryContent)
        }
    }

    /**
     * 构建纯文本总结内容（TXT）
     */
    private fun buildSummaryPlainText(info: FileInfoEntity, summaryContent: String): String {
        // Heading marks at line starts are removed first, then bold pairs before italics, so a
        // double-star pair is dropped whole before the single-star pattern runs; then inline code
        // marks. "## Plan\n**Key** `x`" becomes "Plan\nKey x". The patterns do not span lines, and
        // a lone marker is left in place.
        return buildString {
            append("总结\n")
            append("=".repeat(50)).append("\n\n")
            append("文件名: ${info.fileName}\n\n")
            append("-".repeat(50)).append("\n\n")

            // 去除 Markdown 符号
            val plainText = summaryContent
                .replace(Regex("^#+\\s*", RegexOption.MULTILINE), "")  // 去除标题标记
                .replace(Regex("\\*\\*(.+?)\\*\\*"), "$1")  // 去除粗体标记
                .replace(Regex("\\*(.+?)\\*"), "$1")  // 去除斜体标记
                .replace(Regex("`(.+?)`"), "$1")  // 去除行内代码标记

            append(plainText)
        }
    }

    /**
     * Releases the player and clears the callbacks, the fragment cache and the format lists.
     */
    override fun onDestroy() {
        try {
            LogUtils.i("HomeAudioDetailsActivity onDestroy() called")

            // 释放 WAV 播放器资源
            mBinding.wavController?.release()

            // 清除所有波形加载回调
            mBinding.wavController?.onWaveLoadStart = null
            // Clearing the wave callbacks means the player no longer refers to lambdas that touch
            // this activity's views.
            mBinding.wavController?.onWaveLoadSuccess = null
            mBinding.wavController?.onWaveLoadFail = null

            // 清除 Fragment 引用
            fragmentMap.clear()

            // 清除数据列表
            audioTypes.clear()
            transTypes.clear()
            summaryTypes.clear()
            mindTypes.clear()

            LogUtils.i("HomeAudioDetailsActivity cleanup completed")
        } catch (e: Exception) {
            LogUtils.e("Error in onDestroy(): ${e.message}")
            e.printStackTrace()
        } finally {
            // The finally block makes sure the base onDestroy still runs when any cleanup step
            // throws.
            super.onDestroy()
        }
    }

}

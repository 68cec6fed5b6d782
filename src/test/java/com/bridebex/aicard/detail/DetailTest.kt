/*
 * Tests the recording detail page: playback, free and paid transcription, translation, summaries,
 * mind maps, exports, the recharge prompt, a failed task, and the batch translation fallback.
 * open() signs up, adds a recording named Meeting and opens it from Main. Each test then drives
 * the page with steps and checks three sources: the visible texts of every app window through
 * texts(), the file's database row keyed by the WAV's MD5 through row(), and the balance and log
 * kept by servers. Most tests first run the shared transcribeFree steps to get a transcript.
 */
package com.bridebex.aicard.detail

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.bridebex.aicard.AppTest
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.AliUpBean
import com.bridebex.aicard.entity.Input
import com.bridebex.aicard.entity.Parameters
import com.bridebex.aicard.entity.Sentence
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.UploadEntity
import com.bridebex.aicard.ui.model.HomeViewModel
import com.bridebex.aicard.ui.person.VipChiMeActivity
import com.bridebex.aicard.utils.MediaPlayerUtils
import com.bridebex.aicard.view.CustomWaveformSeekBar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The recording detail jobs, from the home list, against the stand-in servers. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailTest : AppTest() {

    private val email = "detail@mail.example"
    /**
     * These steps pick the premium option of the free path and English (United States). The
     * 3-second wait lets the task finish and the transcript render.
     */
    private val transcribeFree = "tap Transcribe now; tap tv_submit; tap Premium transcription; tap tv_submit; " +
            "type et English; tap English (English (United States)); wait 3"

    /** Registers through the register screen's view model, then opens the recording "Meeting" from the home list. */
    private fun open(): File {
        host.start()
        signUp(email, "Secret123")
        // Main is opened explicitly before the row is tapped. The recording lives in the app's
        // external files directory as Meeting.wav, which is why open() returns that File.
        steps("recording Meeting; open com.bridebex.aicard.ui.MainActivity; tap Meeting.wav; wait 1")
        return File(host.app.getExternalFilesDir(null), "Meeting.wav")
    }

    /** The texts shown, in the app's windows and those of its dialogs and popups. */
    @Suppress("UNCHECKED_CAST")
    private fun texts(): List<String> = (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
        .get(WindowManagerGlobal.getInstance()) as List<View>).flatMap { texts(it) }

    /**
     * Hidden views and their whole subtrees are skipped, so only text a person could see is
     * collected. A view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The playback position the page shows, in seconds. */
    private fun position() = (host.find("tv_start") as TextView).text.split(':').fold(0) { s, p -> s * 60 + p.toInt() }

    /**
     * Rows are keyed by file MD5, so callers pass FileUtils.getFileMD5ToString of the WAV.
     */
    private fun row(md5: String) = runBlocking { AICardDatabase.getInstance().fileInfoDao().getByFileMd5(md5) }

    /**
     * The balance in the account map is read as a Number and widened to Long for comparison.
     */
    private fun sumTime() = (servers.account(email)!!["sumTime"] as Number).toLong()

    @Test
    fun playsPausesSeeksAndSwitchesTabs() {
        open()
        // 00:00:29 is the recording length shown before any playback.
        assertTrue(texts().containsAll(listOf("Meeting.wav", "00:00:29", "Transcribe now")))
        steps("tap iv_play; wait 2")
        val paused = position()
        // Playing and pausing after 2 seconds must leave the position at 2 or 3 seconds, which
        // allows for timing slack.
        assertTrue(paused in 2..3)
        steps("tap iv_play; wait 2; tap iv_end15; tap iv_play")
        // After iv_end15 the position must fall between paused + 15 and paused + 16, for example
        // 17 to 18 after a pause at 2.
        assertTrue(position() in paused + 15..paused + 16)
        steps("tap iv_start15; tap iv_fast; wait 1")
        // After iv_start15 moves back and a second at fast speed, the accepted position is 3 to 6
        // seconds.
        assertTrue(position() in 3..6)
        // a finger drawn along the waveform: playback goes on from where it was lifted
        steps("press wave; move 200 0; release")
        // getProgress is read as a percentage of a 29.8-second length. A progress of 50 gives 14.9
        // seconds, and the drag must pass 12 seconds, which is just over 40%.
        val at = (host.find("wave") as CustomWaveformSeekBar).getProgress() * 29.8 / 100
        assertTrue(at > 12)
        steps("wait 1")
        // After one more second the shown position must be within two whole seconds after the
        // released point.
        assertTrue(position() in at.toInt()..at.toInt() + 2)
        steps("tap iv_tab3")
        // The summary tab's prompt replaces the transcript tab's prompt.
        assertTrue("Summarize now" in texts() && "Transcribe now" !in texts())
        steps("tap iv_tab4")
        assertTrue("Generate mind map" in texts())
    }

    @Test
    fun freeTranscriptionShowsSpeakersPlaysASentenceAndCopies() {
        val wav = open()
        steps(transcribeFree)
        val shown = texts()
        assertTrue(shown.containsAll(listOf("Speaker 1", "Speaker 2", "00:00:03")))
        assertTrue(shown.any { it.startsWith("Sound 2: 4.0 seconds") })
        val info = row(FileUtils.getFileMD5ToString(wav))!!
        // The free transcript is stored as 8 sentences, and free transcription leaves the balance
        // at 0.
        assertEquals(8, info.transliterationSpecial!!.size)
        assertEquals(0L, sumTime())
        val second = info.transliterationSpecial!![1]
        // Tapping a sentence starts playback. After running for that sentence's span, (end_time −
        // begin_time) / 1000 seconds, playback must have stopped, so only that sentence plays. For
        // example, a 4000 ms span runs for 4.0 seconds.
        steps("tap ${second.text}; wait 2")
        assertTrue(MediaPlayerUtils.instance.isPlaying(wav.absolutePath))
        host.run((second.end_time - second.begin_time) / 1000.0)
        assertFalse(MediaPlayerUtils.instance.isPlaying(wav.absolutePath))
        steps("tap iv_copy")
        val copied = host.app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The copied text is every sentence's text joined with a blank line between them.
        assertEquals(info.transliterationSpecial!!.joinToString("\n\n") { it.text }, copied)
    }

    @Test
    fun paidTranscriptionUploadsPollsAndDeductsTheMinutes() {
        val wav = open()
        // 3600 seconds are credited first, then standard paid transcription in English is chosen.
        // The longer wait covers the upload and the polling.
        steps("credit $email 3600; tap Transcribe now; tap Paid transcription; tap tv_submit; wait 1; tap Standard transcription; tap tv_submit; " +
                "type et English; tap English (English); wait 4")
        assertTrue(texts().any { it.startsWith("Sound 1: 3.0 seconds") })
        // The standard tier gives no speaker labels.
        assertTrue("Speaker 1" !in texts())
        assertTrue(servers.log().any { it.startsWith("object stored by multipart upload: android/audio/") })
        // The 29-second recording is deducted from the 3600 credited, leaving 3571. The file row
        // is marked done, and the upload queue is emptied once polling ends.
        assertEquals(3600L - 29, sumTime())
        assertTrue(row(FileUtils.getFileMD5ToString(wav))!!.isTransOk == true)
        assertTrue(runBlocking { AICardDatabase.getInstance().uploadDao().getAllUploadResults() }.isEmpty())
    }

    @Test
    fun translatesTheTranscriptBesideEachSentence() {
        val wav = open()
        steps("$transcribeFree; tap Instant translation; type et Chinese; tap 中文 (Chinese (China)); wait 2")
        // Each stored sentence gets a translation with a [zh] prefix whose sentence number matches
        // its position in the list.
        assertTrue(texts().contains("[zh] 声音 1: 3.0 秒 约 450 赫兹, 平均 音量 -15 分贝, 峰值 -12 分贝."))
        assertTrue(row(FileUtils.getFileMD5ToString(wav))!!.transliterationSpecial!!.withIndex().all { (i, s) -> s.translation!!.startsWith("[zh] 声音 ${i + 1}:") })
    }

    @Test
    fun summarisesFromATemplateTranslatesAndToggles() {
        val wav = open()
        // The template choice triggers one generation request, and the resulting summary is saved
        // in the file's row.
        steps("$transcribeFree; tap iv_tab3; tap Summarize now; tap Meeting minutes (会议纪要); wait 2")
        val summary = row(FileUtils.getFileMD5ToString(wav))!!.summaryResult!!
        assertTrue(summary.contains("Sound 1: 3.0 seconds"))
        assertTrue(texts().any { it.contains("Basic Info") })
        steps("tap Instant translation; type et Chinese; tap 中文 (Chinese (China)); wait 2")
        assertTrue(texts().any { it.contains("声音 1: 3.0 秒") })
        // The change control switches back from the translated summary to the original.
        steps("tap change")
        assertTrue(texts().any { it.contains("Basic Info") } && texts().none { it.contains("[zh]") })
        // A custom prompt makes a second generation request, which the log count of 2 confirms.
        steps("tap tv_customize_summary_immediately; type et_input 列出每段声音; tap tv_submit; wait 2")
        assertTrue(servers.log().count { it.contains("text-generation/generation") } == 2)
        // the new summary has no translation yet, so there is nothing to toggle
        assertTrue(runCatching { host.find("change") }.isFailure)
    }

    @Test
    fun mindMapIsGeneratedFromTheTranscriptAndItsImageSaved() {
        open()
        steps("$transcribeFree; tap iv_tab4; tap tv_generate; wait 2")
        assertTrue(servers.log().any { it.contains("text-generation/generation") })
        // Calling the page's loaded callback lets the app render the map and save it as
        // Meeting.jpg next to the recording.
        steps("page MindMapInterface.onMindMapLoaded; wait 3")
        assertTrue(File(host.app.getExternalFilesDir(null), "Meeting.jpg").length() > 0)
    }

    @Test
    fun exportsAreSharedThroughTheFileProvider() {
        val wav = open()
        steps("$transcribeFree; tap iv_more; tap tv_export_audio; tap tv_submit; wait 1; tap iv_more; tap tv_export_transliteration; tap SPT; tap tv_submit; wait 1; " +
                "tap iv_more; tap tv_export_transliteration; tap DOCX; tap tv_submit; wait 2; " +
                "tap iv_tab3; tap Summarize now; tap Meeting minutes (会议纪要); wait 2; tap iv_more; tap tv_export_summary; tap PDF; tap tv_submit; wait 2; " +
                "tap iv_tab4; tap tv_generate; wait 2; page MindMapInterface.onMindMapLoaded; wait 3; tap iv_more; tap tv_export_mind; tap tv_submit; wait 2")
        // Each handed intent wraps the share intent in EXTRA_INTENT, and the file Uri is read from
        // that inner intent's EXTRA_STREAM.
        val shared = host.handed.map { @Suppress("DEPRECATION") (it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))!! }
        assertEquals(listOf("Meeting.wav", "Meeting.srt", "Meeting.docx", "Meeting.pdf", "Meeting.jpg"), shared.map { it.lastPathSegment })
        assertTrue(shared.all { it.authority == "com.lanmevik.record.fileprovider" })
        // Each Uri path after /external_files/ maps back to a file under the app's external files
        // directory.
        val bytes = shared.map { File(host.app.getExternalFilesDir(null), it.path!!.substringAfter("/external_files/")).readBytes() }
        assertTrue(bytes[0].contentEquals(wav.readBytes()))
        // The SRT output must begin with cue 1, running from 0 to 3 seconds, carrying the first
        // sentence's text.
        assertTrue(Regex("1\n00:00:00,\\d{3} --> 00:00:03,\\d{3}\nSound 1: 3.0 seconds").containsMatchIn(String(bytes[1])))
        // The format signatures are checked: DOCX is a ZIP file beginning with PK, PDF begins with
        // %PDF, and JPEG begins with byte 0xFF.
        assertEquals("PK", String(bytes[2], 0, 2))
        assertEquals("%PDF", String(bytes[3], 0, 4))
        assertEquals(0xFF, bytes[4][0].toInt() and 0xFF)
    }

    @Test
    fun tooLittleRemainingTimeLeadsToTheRechargeDialogAndMemberCentre() {
        open()
        // A 20-second credit is less than the 29-second recording, so the recharge dialog appears.
        // Nothing is charged, uploaded or submitted.
        steps("credit $email 20; tap Transcribe now; tap Paid transcription; tap tv_submit; wait 1")
        assertTrue("您的转写时长不足，请先充值" in texts())
        steps("tap 充值")
        assertTrue(host.top() is VipChiMeActivity)
        assertEquals(20L, sumTime())
        assertTrue(servers.log().none { it.contains("oss.example") || it.contains("free-transcription/submit") })
    }

    @Test
    fun aFailedTaskShowsItsError() {
        val wav = open()
        steps("back")
        // a paid task whose audio the transcription service cannot fetch, as TransliterationFileUploadManager records one
        val url = "https://example-bucket.oss.example/android/audio/1/missing.wav"
        runBlocking {
            // A task is submitted directly with an audio URL that cannot be fetched, and a pending
            // upload row is inserted for the file. Opening the recording then polls that task.
            val task = ApiManager.api.aliUpFirst("https://dashscope.aliyuncs.com/api/v1/services/audio/asr/transcription",
                AliUpBean(Input(listOf(url)), "fun-asr", Parameters(listOf(0), true))).output.task_id
            AICardDatabase.getInstance().uploadDao().insert(UploadEntity(0L, FileUtils.getFileMD5ToString(wav), "missing.wav", url, "Meeting",
                System.currentTimeMillis(), task, "en"))
        }
        steps("tap Meeting.wav; wait 4")
        // The service's error code and message are shown, the transcribe prompt comes back, the
        // row is marked not done, and the queued upload is removed.
        assertTrue(texts().containsAll(listOf("InvalidFile.DownloadFailed", "The audio file cannot be downloaded.", "Transcribe now")))
        assertEquals(false, row(FileUtils.getFileMD5ToString(wav))!!.isTransOk)
        assertTrue(runBlocking { AICardDatabase.getInstance().uploadDao().getAllUploadResults() }.isEmpty())
    }

    @Test
    fun batchTranslationFallsBackToSingleSentencesWhenTheLineCountDiffers() {
        open()
        // The second sentence holds a newline, so a batch of 3 sentences yields 4 lines. That
        // mismatch makes each sentence translate on its own: 1 batch call + 3 single calls = 4
        // logged requests.
        val sentences = listOf("Good morning", "Sound one\nSound two", "Bye").mapIndexed { i, t -> Sentence(0, 0, i + 1, null, t, mutableListOf()) }
        var done = false
        HomeViewModel().batchTranslation("en", "zh", sentences) { done = true }
        // The loop advances the host in 0.5-second steps until the callback sets done.
        while (!done) host.run(0.5)
        assertEquals(listOf("[zh] 早上好", "[zh] 声音 one\n[zh] 声音 two", "[zh] Bye"), sentences.map { it.translation })
        assertEquals(4, servers.log().count { it.contains("translate/do") })
    }
}

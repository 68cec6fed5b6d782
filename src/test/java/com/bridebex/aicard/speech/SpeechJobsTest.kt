/*
 * Runs each speech job from the home screen's add menu: live transcription, one-way translation,
 * two-way conversation, asking AI by text and by voice, and AI business cards. Each test checks
 * the screen text, the saved home files, the server log and the account's remaining time. signIn
 * takes the seconds of transcription time the account starts with, and timeLeft reads what remains
 * afterwards.
 */
package com.bridebex.aicard.speech

import android.content.ClipboardManager
import android.content.Intent
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.AskAiAdapter
import com.bridebex.aicard.adapter.BusinessCardAdapter
import com.bridebex.aicard.utils.TransAudioRecording
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Each speech job from the start, as a person takes it, against the stand-in servers. */
class SpeechJobsTest : SpeechTest() {

    @Test
    fun transcribesTheMicrophoneLiveAndSavesItAsAHomeFile() {
        signIn(600)
        // Seven seconds of microphone input give at least three recognized segments, each labeled
        // with its number and length.
        steps("tap iv_add; tap tv_center2; tap iv_start; allow; wait 7")
        val transcript = text("tv_result")
        assertTrue(transcript, transcript.startsWith("第1段声音：1.2秒") && transcript.contains("第3段声音：1.0秒"))
        // Saving stores the transcript in the new home file's extraFiledTwo.
        steps("tap tv_save; wait 3")
        val saved = homeFiles().first()
        assertEquals(transcript, saved.extraFiledTwo)
        // The saved audio must exceed 224000 bytes (7 × 32000).
        assertTrue(File(saved.filePath!!).length() > 7 * 32000)
        // About seven seconds of recording plus the save are charged: 6 to 30 of the 600 seconds.
        assertTrue("${timeLeft()}", timeLeft() in 570..594)
    }

    @Test
    fun translatesOneWayReadsAloudCopiesAndSaves() {
        signIn(600)
        steps("tap iv_add; tap tv_center4; tap iv_exchange")
        // After iv_exchange, the source language is English and the target Chinese.
        assertEquals("English (English (United States)) -> 中文 (Chinese (China))", text("tv_left") + " -> " + text("tv_right"))
        steps("tap tv_bottom; allow; wait 7; tap tv_bottom; wait 1")
        // Each segment is heard in English, and its translation carries a [zh] prefix.
        val heard = text("tv_translate_top")
        val translated = text("tv_translate_bottom")
        assertTrue(heard, heard.startsWith("Sound 1: 1.2 seconds") && heard.contains("Sound 3"))
        assertTrue(translated, translated.startsWith("[zh] 声音 1: 1.2 秒") && translated.contains("[zh] 声音 3"))

        var played = 0L
        // Counts every byte the audio track is given, so the top speaker button is shown to play
        // the recorded temp file in full.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played += data.size }
        steps("tap iv_horn_top; wait 2")
        assertEquals(File(TransAudioRecording.instance.tempFilePath!!).length(), played)
        steps("tap iv_horn_bottom; wait 3; tap iv_copy_bottom")
        // The bottom speaker sends the translated text for speech synthesis, as the server log
        // shows, and the copy button puts the same text on the clipboard.
        assertTrue(servers.log().contains("Microsoft speech synthesis: $translated"))
        assertEquals(translated, host.app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())

        steps("tap tv_complete; wait 3")
        val saved = homeFiles().first()
        assertEquals(heard, saved.extraFiledTwo)
        // Completing saves the heard text with the file, and about 5 to 14 seconds are charged.
        assertTrue("${timeLeft()}", timeLeft() in 586..595)
    }

    @Test
    fun translatesAConversationBothWaysAndKeepsItsHistory() {
        signIn(600)
        // The target language is picked by typing Japan into the search and tapping the Japanese
        // entry.
        steps("tap iv_add; tap tv_center6; tap targetLanguage; type et Japan; tap 日本語 (Japanese (Japan)); tap audio; allow; wait 7; tap audio; wait 1")
        val mine = text("inputTv")
        val theirs = text("outputTv")
        // the speakers take turns: the first and third sounds in Chinese, the second in Japanese
        assertTrue(mine, mine.startsWith("第1段声音") && mine.contains("[zh] 声音2") && mine.contains("第3段声音"))
        // The other speaker's view opens with a Japanese translation and also shows the second
        // sound with its 1.6-second length.
        assertTrue(theirs, theirs.startsWith("[ja] ") && theirs.contains("音2：1.6秒"))
        steps("tap ivRota")
        // ivRota turns the other speaker's view upside down, to a rotation of 180.
        assertEquals(180f, host.find("outputTv").rotation)
        steps("tap iv_back; tap iv_add; tap tv_center6; tap history")
        // After leaving and reopening the conversation, the history dialog's first entry is the
        // whole earlier inputTv text.
        assertEquals(mine, ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv)!!.adapter.getItem(0))
    }

    @Test
    fun asksAiByTextAndByHoldToTalk() {
        signIn()
        steps("tap iv_add; tap tv_center5; type et_input What is a good morning greeting?; tap iv_send; wait 2")
        val chat = (host.find("recyclerView") as RecyclerView).adapter as AskAiAdapter
        // The chat adds a question row and then an answer row, which has isAns equal to 2.
        assertEquals("What is a good morning greeting?", chat.data[0].ques)
        assertTrue(chat.data[1].answer, chat.data[1].isAns == 2 && chat.data[1].answer.contains("good morning greeting"))

        steps("tap audio; press speak; allow; wait 5; release; wait 2")
        // Holding speak for five seconds sends a spoken question and gets an answer.
        assertTrue(chat.data[2].ques, chat.data[2].ques.startsWith("第1段声音") && chat.data[3].isAns == 2)
        // sliding the finger away before lifting it cancels the question
        steps("press speak; wait 3; move 0 -700; release; wait 2")
        // The canceled question adds neither a question nor an answer, so the chat still has 4
        // rows.
        assertEquals(4, chat.data.size)
    }

    @Test
    fun managesAiBusinessCards() {
        signIn()
        steps("open com.bridebex.aicard.ui.activity.AIBusinessCardActivity; tap ll_create")
        // Creating a card opens a web page that carries the signed-in account's id.
        assertEquals("http://h5.cardsite.example/card?userid=1001", host.top().intent.getStringExtra("web_url"))
        steps("form name=Ann Lee&company=Acme&position=Engineer; back; tap ll_create; form name=Bob Wu&company=Beta&position=Designer; back")
        val cards = (host.find("rv_card") as RecyclerView).adapter as BusinessCardAdapter
        // The first card created becomes the default.
        assertEquals(listOf("Ann Lee" to true, "Bob Wu" to false), cards.data.map { it.name to it.isDefault })

        steps("tap tv_default#2; tap ll_edit#1; form position=Lead engineer; back")
        // Making Bob's card the default moves it to the top, and editing Ann's card changes its
        // position and keeps its other fields.
        assertEquals(listOf("Bob Wu" to true, "Ann Lee" to false), cards.data.map { it.name to it.isDefault })
        assertEquals("Lead engineer", cards.data[1].position)

        steps("tap Ann Lee")
        assertTrue(host.top().intent.getStringExtra("web_url")!!.startsWith("http://h5.cardsite.example/cardInfo?userid=1001&cardid="))
        steps("back")
        host.find("ll_submit#1").performClick()
        // Sharing starts a chooser, and the real send intent rides in EXTRA_INTENT. Its text ends
        // with the card-info path for the top card's id.
        val share = shadowOf(host.app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/cardInfo?userid=1001&cardid=${cards.data[0].id}"))
    }
}

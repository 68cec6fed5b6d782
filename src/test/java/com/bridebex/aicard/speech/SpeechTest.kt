package com.bridebex.aicard.speech

import android.widget.TextView
import com.bridebex.aicard.AppTest
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.utils.MicrosoftSpeechConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The speech jobs' tests: a person signed up through the app's own login model, on the home screen,
 * with the microphone hearing three tones between silences (440 Hz 1.2 s, 660 Hz 1.6 s, 330 Hz 1.0 s).
 */
abstract class SpeechTest : AppTest() {

    val email = "sam@mail.example"

    /** Signs up; [seconds] of transcription time are credited on the backend, as a paid purchase leaves them. */
    fun signIn(seconds: Int = 0) {
        // what the app fetches as it starts (the speech key), again now that this test's servers are up: Robolectric made the app before them
        runBlocking { MicrosoftSpeechConfigStore.refresh() }
        host.start()
        signUp(email, "Abcd1234")
        steps("credit $email $seconds; mic tones")
    }

    fun text(name: String) = (host.find(name) as TextView).text.toString()

    fun timeLeft() = (servers.account(email)!!["sumTime"] as Number).toInt()

    /** The home files, newest first (the database outlives a test, as the app's singleton keeps it open). */
    fun homeFiles(): List<BleFileEntity> = runBlocking(Dispatchers.IO) { AICardDatabase.getInstance().bleDao().getAll() }
}

/*
 * Checks the rules the speech jobs keep around time and connections: a session stops when the
 * account's time runs out, each session is charged only its own seconds, no connection opens when
 * there is no time, and a dropped recognition connection is reopened mid-session. Each test signs
 * in with a chosen number of seconds and reads the server log.
 */
package com.bridebex.aicard.speech

import com.bridebex.aicard.R
import com.bridebex.aicard.utils.TranscriptionAudioRecording
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the speech jobs rest on: the remaining-time gate, and a session that outlives a dropped connection. */
class SpeechRulesTest : SpeechTest() {

    @Test
    fun timeRunningOutStopsTheSessionAndChargesWhatWasLeft() {
        // With 3 seconds and a 5-second wait, recording stops, the insufficient-time message
        // shows, and exactly the 3 seconds are charged.
        signIn(3)
        steps("tap iv_add; tap tv_center2; tap iv_start; allow; wait 5")
        assertFalse(TranscriptionAudioRecording.instance.isRecording)
        host.find(host.app.getString(R.string.realtime_transcription_insufficient_message))
        assertEquals(0, timeLeft())
        assertTrue(servers.log().contains("transcription time of 1001: 3 s used, 0 s left"))
    }

    @Test
    fun aSecondSessionIsChargedOnlyItsOwnTime() {
        signIn(600)
        // Four taps on iv_start make two sessions, about 5 s and 2 s long. Each charge is parsed
        // from its log line: "…: 3 s used, 0 s left" gives "3 s used, 0 s left" and then 3.
        steps("tap iv_add; tap tv_center2; tap iv_start; allow; wait 5; tap iv_start; wait 2; tap iv_start; wait 2; tap iv_start; wait 2")
        val used = servers.log().filter { it.startsWith("transcription time of") }.map { it.substringAfter(": ").substringBefore(" s used").toInt() }
        assertEquals(2, used.size)
        // The second charge must be smaller, so time from the first session is not charged again.
        assertTrue("$used", used[1] < used[0])
    }

    @Test
    fun noTimeLeftKeepsTheMicrophoneClosed() {
        signIn(0)
        steps("tap iv_add; tap tv_center4; tap tv_bottom")
        host.find("您的转写时长不足，请先充值")
        // With no time, tapping to translate shows the message and opens no WebSocket.
        assertTrue(servers.log().none { it.startsWith("WebSocket") })
    }

    @Test
    fun aDroppedConnectionIsReopenedAndTheTranscriptGoesOn() {
        signIn(600)
        steps("tap iv_add; tap tv_center2; tap iv_start; allow; wait 1.5")
        servers.dropConnections()
        steps("wait 6")
        // The connection is dropped 1.5 s in, and exactly two recognition tasks are logged, the
        // first and the reopened one. A 1.0-second sound at 300 to 399 Hz must still reach the
        // transcript.
        assertEquals(2, servers.log().count { it.startsWith("DashScope realtime recognition task") })
        // the last tone is heard only after the drop
        assertTrue(text("tv_result"), Regex("1\\.0秒，约3\\d\\d赫兹").containsMatchIn(text("tv_result")))
    }
}

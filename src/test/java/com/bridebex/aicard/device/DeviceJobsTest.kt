/*
 * Tests the AI card's jobs through the app's screens. Each test signs in, connects a card, and
 * drives the home list, the settings, recording, live transcription or the decoder. connect
 * returns the card object, whose recordings the tests compare with what the app saved. Saved
 * recordings are WAV files: pcm drops the 44-byte header so the file's samples can be compared
 * byte for byte with CardSound.pcmBytes of the card's samples.
 */
package com.bridebex.aicard.device

import com.bridebex.aicard.utils.BleRecorderManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.device.CardSound
import standin.device.StandInDevice
import standin.device.StandInDevice.Companion.OLD_CALL
import standin.device.StandInDevice.Companion.OLD_NOTE
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** One test a job of the AI card, each through the app's own screens from its home screen. */
class DeviceJobsTest : DeviceTest() {

    /**
     * By default skip is 0, which returns the whole file. Callers pass 44 to drop a WAV header.
     */
    private fun pcm(file: File, skip: Int = 0) = file.readBytes().let { it.copyOfRange(skip, it.size) }

    @Test
    fun findConnectAndBindACard() {
        signIn()
        connect("note", "Chime Note", "CN20240001A")
        assertEquals("Chime Note", text("tv_connect"))
        assertTrue(shown(OLD_CALL) && shown(OLD_NOTE))
        // Binding records the signed-in account as the owner of this serial number.
        assertEquals(accountId(), servers.deviceOwner("CN20240001A").toString())
    }

    @Test
    fun deviceInfoAndDisconnect() {
        signIn()
        connect("note", "Chime Note", "CN20240001A")
        steps("tap ll_mine; tap AI card settings; wait 1")
        // The settings screen must show the serial number, firmware version and battery level
        // reported by the card.
        assertEquals(listOf("CN20240001A", "1.0.3", "86%"), listOf(text("tv_device_sn"), text("tv_version"), text("tv_electricity")))
        steps("tap Disconnect; tap Confirm")
        assertEquals("No device connected", text("tv_ble_name"))
        assertFalse(BleRecorderManager.getInstance().isConnected)
    }

    @Test
    fun downloadWithProgressAndRetryAFailedOne() {
        signIn()
        val card = connect("note", "Chime Note", "CN20240001A")
        // After the fault, the next download fails as incomplete and no file reaches the home
        // list.
        steps("device fault; tap $OLD_CALL; wait 4")
        assertTrue(shown("Download failed: the data is incomplete"))
        assertTrue(homeFiles().isEmpty())
        steps("tap Please try the download again")
        val seen = mutableSetOf<Int>()
        // The loop polls up to 40 times at 0.2 seconds, about 8 seconds, while no file is saved
        // yet. It collects the row's progress and counts null as 0, so some value strictly between
        // 0 and 100 must be seen.
        repeat(40) { if (homeFiles().isEmpty()) { host.run(0.2); seen += home().adapter.data.first { it.displayName == OLD_CALL }.progress ?: 0 } }
        assertTrue(seen.any { it in 1..99 })
        val wav = File(homeFiles().single { it.originalName == OLD_CALL }.filePath!!)
        assertTrue(CardSound.pcmBytes(card.recordings.first { it.name == OLD_CALL }.samples).contentEquals(pcm(wav, 44)))
        // the row keeps the recording's length, now measured from the downloaded file
        host.run(1.0)
        // One second later the row's duration reads 00:00:04.
        assertEquals("00:00:04", home().adapter.data.first { it.displayName == OLD_CALL }.duration)
    }

    @Test
    fun deleteARecordingOnTheCard() {
        signIn()
        val card = connect("chime", "CHIME_A1", "CB20240001XY")
        steps("longpress $OLD_CALL; tap iv_check#2; tap Delete; tap Delete from card only; wait 2; tap Done; wait 1")
        assertEquals(listOf(OLD_NOTE), card.recordings.map { it.name })
        assertFalse(shown(OLD_CALL))
    }

    @Test
    fun recordLiveFromTheCard() {
        signIn()
        val card = connect("note", "Chime Note", "CN20240001A")
        val start = System.nanoTime()
        // The steps start, pause, resume and stop the recording, then save it.
        steps("tap iv_add; tap Recording; tap iv_start; wait 2; tap iv_start; wait 2; tap iv_start; wait 1; tap tv_save")
        val seconds = (System.nanoTime() - start) / 1e9
        steps("wait 3")
        val made = card.recordings.last()
        // The sample count divided by 16000 gives the length in seconds. It must be at least 2 and
        // no more than the elapsed time minus 1.5; for example, 6.2 s elapsed allows up to 4.7.
        assertTrue(made.samples.size / 16000.0 in 2.0..seconds - 1.5)
        assertTrue(shown(made.name))
        // the phone's own copy is decoded and stored once the card confirms the stop
        val saved = homeFiles().single { it.originalName == made.name }
        assertTrue(CardSound.pcmBytes(made.samples).contentEquals(pcm(File(saved.filePath!!), 44)))
    }

    @Test
    fun transcribeTheCardsMicrophoneLive() {
        signIn()
        val card = connect("note", "Chime Note", "CN20240001A")
        steps("open com.bridebex.aicard.ui.activity.BleRealTimeTranscriptionActivity; tap tv_language; tap English (English (United States)); tap iv_start; wait 5")
        assertTrue(text("tv_result").startsWith("Sound 1:"))
        steps("tap tv_save; wait 1; tap tv_save; wait 3")
        val saved = homeFiles().single { it.isRealTime == true }
        assertTrue(CardSound.pcmBytes(card.recordings.last().samples).contentEquals(pcm(File(saved.filePath!!), 44)))
        assertTrue(shown(saved.originalName))
        // a second session is transcribed and saved on its own
        steps("open com.bridebex.aicard.ui.activity.BleRealTimeTranscriptionActivity; tap iv_start; wait 5")
        // The current result text is passed as the message, so a failure shows what the second
        // session produced.
        assertTrue(text("tv_result"), text("tv_result").startsWith("Sound 1:"))
        steps("tap tv_save; wait 1; tap tv_save; wait 3")
        val second = File(homeFiles().filter { it.isRealTime == true }.maxBy { it.id }.filePath!!)
        // Bytes 40–43 of a WAV header hold the little-endian data size, which must equal the file
        // length minus the 44-byte header.
        assertEquals(second.length() - 44, ByteBuffer.wrap(second.readBytes(), 40, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong())
    }

    @Test
    fun decodeAnAscFileToPcm() {
        signIn()
        // The card's files are placed in the temporary folder so the test screen can pick a .asc
        // file from there.
        steps("device note Chime Note CN20240001A; device files ${folder.root}/card; open com.bridebex.aicard.ui.activity.TestActivity")
        steps("tap buttonSelectInput; pick-image ${folder.root}/card/$OLD_NOTE.asc; tap radioButton1CH; tap buttonStartDecode; wait 3")
        val out = File(text("textViewOutput"))
        // Single-channel decoding must output exactly the PCM bytes of that recording on the last
        // device.
        assertTrue(CardSound.pcmBytes(StandInDevice.devices.last().recordings.first { it.name == OLD_NOTE }.samples).contentEquals(out.readBytes()))
    }
}

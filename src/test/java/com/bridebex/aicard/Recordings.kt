package com.bridebex.aicard

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.zf.base.bus.MessageBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A recording on the phone for the host, as a download from the card leaves it (utils/WavSaveTask.kt):
 * its WAV in the app's external files, its ble_results row written through the app's own DAO, and the
 * home list told to refresh as the app's own saves do.
 */
object Recordings {

    /** Puts the recording [name] in place: a copy of [wav], or tones between silences by two voices. */
    fun put(context: Context, name: String, wav: File?): File {
        val file = File(context.getExternalFilesDir(null), "$name.wav")
        if (wav == null) Microphone.tones(file, *VOICES.map { (hz, s) -> hz + name.hashCode().mod(40) to s }.toTypedArray()) else wav.copyTo(file, true)
        val ms = AudioFiles.durationMs(file.absolutePath) ?: 0
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date())
        runBlocking {
            AICardDatabase.getInstance().bleDao().insert(BleFileEntity(fileMd5 = FileUtils.getFileMD5ToString(file), originalName = name,
                fileName = file.name, upDateTime = now, createTime = now, filePath = file.absolutePath, fileType = 1, hasDown = true,
                isRealTime = false, extraFiledThree = ms.toString()))
        }
        CoroutineScope(Dispatchers.Main).launch { MessageBus.messageBus.emit(MessageBus.ALL_FILE) }
        return file
    }

    /** Two voices taking turns, about 30 s: (pitch Hz, seconds); raised a little by the name, so two recordings differ. */
    private val VOICES = arrayOf(440 to 3.0, 220 to 4.0, 440 to 2.5, 220 to 3.5, 440 to 4.0, 220 to 3.0, 440 to 2.0, 220 to 3.0)
}

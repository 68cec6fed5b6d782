package com.bridebex.aicard.ui.activity

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.entity.Sentence
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.room.FileInfoEntity
import com.bridebex.aicard.utils.AudioTranslationController
import com.zf.base.bus.MessageBus
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The database inserts run on the caller's dispatcher. Only the UI work below switches to Main.
 */
private suspend fun RealTimeTranscriptionActivity.saveRecording(
    file: File,
) {
    val transcriptText = topResult.toString()
    val displayName = sanitizeDisplayName(mBinding.etName.text?.toString(), file.nameWithoutExtension)
    val fileMd5 = FileUtils.getFileMD5ToString(file)
    val name = file.name
    val creatTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    val updateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    var bleFileEntity = BleFileEntity(
        workId = -1,
        fileMd5 = fileMd5,
        fileName = name,
        displayName = displayName,
        createTime = creatTime,
        updateTime = updateTime,
        mp3File = file.absolutePath,
        orderTag = 1,
        uploadSuccess = true,
        localWav = true,
        transcription = transcriptText,
        duration = AudioTranslationController.getWavDuration(file.absolutePath).toString(),
    )
    // The whole transcript is stored as a single sentence spanning from 0 to the WAV duration. A
    // null MD5 is stored as an empty string.
    val entity = FileInfoEntity(
        fileMd5 = bleFileEntity.fileMd5 ?: "",
        fileUrl = "",
        filePath = "",
        fileName = bleFileEntity.fileName,
        creatTime = System.currentTimeMillis(),
        updateTime = System.currentTimeMillis(),
        createdDate = System.currentTimeMillis(),
        transcription = transcriptText,
        sentenceList = arrayListOf(
            Sentence(
                0,
                AudioTranslationController.getWavDuration(file.absolutePath).toInt(),
                0,
                null,
                transcriptText,
                arrayListOf()
            )
        ),
    )

    // Both rows are inserted before usage is settled and the file list refresh is sent.
    AICardDatabase.getInstance().bleDao().insert(bleFileEntity)
    AICardDatabase.getInstance().fileInfoDao().insert(entity)
    settlePendingTranscriptionUsage("save_file")
    // The refresh message, the loading dismissal and finish() all run on the main thread.
    withContext(Dispatchers.Main) {
        MessageBus.messageBus.emit("刷新首页全部文件列表")
        dismissLoading()
        val msg = if (file != null) {
            getString(R.string.recording_saved_path, file.absolutePath)
        } else {
            getString(R.string.recording_save_failed)
        }
        LogUtils.e(msg)
        finish()
    }
}

/*
 * Persists a finished WAV recording as two database rows and then closes the screen. Each variant
 * builds a BleFileEntity describing the file and a FileInfoEntity holding one Sentence that spans
 * the whole clip. It inserts both rows, settles pending usage, then switches to Main to broadcast
 * a list refresh, hide the loader and finish. Both rows carry the same file MD5. The transcription
 * variant takes its name from the edit field, while the translation variant keeps the file's base
 * name and also stores the translated text.
 */
package com.bridebex.aicard.ui.activity

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.entity.Sentence
import com.bridebex.aicard.entity.Word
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

internal suspend fun RealTimeTranscriptionActivity.saveRecording(
    file: File,
) {
    val transcriptText = topResult.toString()
    // The display name comes from the name field, with the file's base name passed to
    // sanitizeDisplayName as the fallback.
    val displayName = sanitizeDisplayName(mBinding.etName.text?.toString(), file.nameWithoutExtension)
    val fileMd5 = FileUtils.getFileMD5ToString(file)
    val name = file.name
    // Creation and update times use the same local-time pattern but come from separate now()
    // calls.
    val creatTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    val updateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    // extraFiledTwo carries the full transcript text, and extraFiledThree holds the WAV duration
    // as a string.
    var bleFileEntity = BleFileEntity(
        folderId = -1,
        fileMd5 = fileMd5,
        originalName = name,
        fileName = displayName,
        createTime = creatTime,
        upDateTime = updateTime,
        filePath = file.absolutePath,
        fileType = 1,
        hasDown = true,
        isRealTime = true,
        extraFiledTwo = transcriptText,
        extraFiledThree = AudioTranslationController.getWavDuration(file.absolutePath).toString(),
    )
    // A null MD5 becomes an empty string here. The single sentence runs from 0 to the WAV duration
    // truncated to Int, holds the whole transcript and has no words.
    val entity = FileInfoEntity(
        fileMd5 = bleFileEntity.fileMd5 ?: "",
        objectName = "",
        ossPath = "",
        fileName = bleFileEntity.fileName,
        uploadTime = System.currentTimeMillis(),
        transSpecialTime = System.currentTimeMillis(),
        transliterationSpecial = arrayListOf(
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

    // Both inserts run on the caller's dispatcher before the switch to Main, and usage is settled
    // only after they return.
    AICardDatabase.getInstance().bleDao().insert(bleFileEntity)
    AICardDatabase.getInstance().fileInfoDao().insert(entity)
    settlePendingTranscriptionUsage("save_file")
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

suspend fun TranslationActivity.saveRecording(outputFile: File) {
    // 生成BleFileEntity
    val sourceText = lastCompleteValueInput.toString()
    val translatedText = lastCompleteValueOutput.toString()

    val md5 = FileUtils.getFileMD5ToString(outputFile)
    
    val fileName = outputFile.nameWithoutExtension
    // This holds only the file name and goes into originalName, while the absolute path goes into
    // filePath.
    val filePath = outputFile.name
    val startTime = LocalDateTime.now()
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    val endTime = LocalDateTime.now()
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    val wavFileDuration =
        AudioTranslationController.getWavDuration(outputFile.absolutePath).toString()

    val bleFile = BleFileEntity(
        id = 0,
        folderId = -1,
        fileMd5 = md5,
        fileName = fileName,
        originalName = filePath,
        createTime = startTime,
        upDateTime = endTime,
        filePath = outputFile.absolutePath,
        fileType = 1,
        hasDown = true,
        isRealTime = true,
        extraFiledTwo = sourceText,
        extraFiledThree = wavFileDuration,
    )
    val entityMd5 = bleFile.fileMd5 ?: ""

    // The Sentence here also gets translatedText as a seventh argument, next to the source text.
    val fileInfoEntity = FileInfoEntity(
        id = 0,
        fileMd5 = entityMd5,
        objectName = "",
        ossPath = "",
        fileName = bleFile.fileName,
        uploadTime = System.currentTimeMillis(),
        transSpecialTime = System.currentTimeMillis(),
        summaryResult = null,
        transliterationSpecial = arrayListOf(
            Sentence(
                0,
                AudioTranslationController.getWavDuration(outputFile.absolutePath).toInt(),
                0,
                null,
                sourceText,
                mutableListOf<Word>(),
                translatedText,
            )
        ),
    )
    AICardDatabase.getInstance().bleDao().insert(bleFile)
    AICardDatabase.getInstance().fileInfoDao().insert(fileInfoEntity)
    // Pending translation usage is settled with the reason "save_file" once both rows are
    // inserted.
    settlePendingTranslationUsage("save_file")


    withContext(Dispatchers.Main) {
        // 刷新首页全部文件列表
        MessageBus.messageBus.emit("刷新首页全部文件列表")
        dismissLoading()
        LogUtils.e(if (outputFile != null) "录音已保存至: ${outputFile.absolutePath}" else "录音保存失败")
        finish()
    }
}

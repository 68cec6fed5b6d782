package com.bridebex.aicard.ui.activity

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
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

/**
 * Stores the finished recording as a device-less local file row and a file info row, settles
 * usage, then closes the activity.
 */
suspend fun TranslationActivity.saveRecording(outputFile: File) {
    // 生成BleFileEntity
    val fileMD5 = lastCompleteValueInput.toString()
    val translationFileMD5 = lastCompleteValueOutput.toString()

    // The content MD5 keys the file row and is copied into the info row.
    val md5 = FileUtils.getFileMD5ToString(outputFile)
    
    val fileName = outputFile.nameWithoutExtension
    val filePath = outputFile.name
    // Start and end are both taken at save time, so they match to the second.
    val startTime = LocalDateTime.now()
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    val endTime = LocalDateTime.now()
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    val wavFileDuration =
        AudioTranslationController.getWavDuration(outputFile.absolutePath).toString()

    val bleFile = BleFileEntity(
        id = 0,
        bleDeviceId = -1, // 无设备
        fileMd5 = md5,
        fileName = fileName,
        filePath = filePath,
        startTime = startTime,
        endTime = endTime,
        fileSize = outputFile.absolutePath,
        mode = 1,
        complete = true,
        localFile = true,
        lastUpdateTime = null,
        translationType = fileMD5,
        duration = wavFileDuration,
        translationModel = null,
        converSaiId = null,
        cloudBackUpStatus = null,
        createTime = 0L,
    )
    val entityMd5 = bleFile.fileMd5 ?: ""

    val fileInfoEntity = FileInfoEntity(
        id = 0,
        fileMd5 = entityMd5,
        aiOutline = "",
        aiEmotionDynamics = "",
        fileName = bleFile.fileName,
        createdTime = System.currentTimeMillis(),
        startTime = System.currentTimeMillis(),
        endTime = System.currentTimeMillis(),
        aiTotalSummary = null,
        originalText = fileMD5,
        translateText = arrayListOf(
            Sentence(
                0,
                AudioTranslationController.getWavDuration(outputFile.absolutePath).toInt(),
                0,
                null,
                fileMD5,
                mutableListOf<Word>(),
                translationFileMD5,
            )
        ),
        aiTranslation = null,
        translationPendingMerge = null,
        translationLastMergedLength = null,
        translationLastSaiField = null,
        translationLastFileMd5 = null,
        translationMemoLock = false
    )
    // If either insert throws, usage is not settled and the activity stays open.
    AICardDatabase.getInstance().bleDao().insert(bleFile)
    AICardDatabase.getInstance().fileInfoDao().insert(fileInfoEntity)
    // Runs after both inserts, so usage is settled only once the rows are written.
    settlePendingTranslationUsage("save_file")


    // Bus emit, loading dismissal and finish touch the UI, so they run on the main thread, with
    // finish last.
    withContext(Dispatchers.Main) {
        // 刷新首页全部文件列表
        MessageBus.messageBus.emit("刷新首页全部文件列表")
        dismissLoading()
        LogUtils.e(if (outputFile != null) "录音已保存至: ${outputFile.absolutePath}" else "录音保存失败")
        finish()
    }
}

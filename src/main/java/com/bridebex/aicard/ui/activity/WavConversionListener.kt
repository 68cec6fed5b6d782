/*
 * Runs when a WAV conversion finishes. It records the file in the Room database on the IO
 * dispatcher, then switches to the main thread to show a toast, clear the bleManager listener,
 * emit bus messages and finish the activity. A lookup by original name decides between inserting a
 * new row and updating an existing one. The UI steps run even when the database work throws, so
 * the activity closes either way.
 */
package com.bridebex.aicard.ui.activity

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.ext.convertDateFormat
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.utils.AudioDurationExtractor
import com.bridebex.aicard.utils.PCMToWAVConverter
import com.zf.base.bus.MessageBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WavConversionListener(private val activity: BleRecordingActivity,
    private val fileName: String) : PCMToWAVConverter.ConversionListener {
    override fun onSuccess(wavPath: String) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 检查是否已存在同名文件
                val existingFiles = AICardDatabase.getInstance().bleDao().getByOriginalName(fileName)
                // A null result means no row has this original name yet, so a full entity is built
                // from the file's MD5, the formatted date from the name and its duration.
                if (existingFiles == null) {
                    // 创建新的 BleFileEntity
                    val durationMs = AudioDurationExtractor.extractDurationInMillis(wavPath)
                    // The duration is kept as a millisecond string only when it is positive; 5230
                    // gives "5230", while 0 or less gives null.
                    val duration = if (durationMs > 0) durationMs.toString() else null
                    val entity = BleFileEntity(
                        fileMd5 = FileUtils.getFileMD5ToString(wavPath),
                        originalName = fileName,
                        createTime = fileName.convertDateFormat(),
                        fileName = fileName.convertDateFormat(),
                        filePath = wavPath,
                        fileType = 1,
                        hasDown = true,
                        extraFiledThree = duration // 将时长信息存储在 extraFiledThree 字段
                    )

                    // 保存到数据库
                    AICardDatabase.getInstance().bleDao().insert(entity)
                    LogUtils.e("BleRecordingActivity BLE录音文件已保存到数据库: $fileName, 本地路径: $wavPath")
                } else {
                    // 更新文件路径
                    existingFiles.filePath = wavPath
                    existingFiles.hasDown = true
                    // The existing row keeps its other fields; only the path and the download flag
                    // change before it goes back through insert.
                    AICardDatabase.getInstance().bleDao().insert(existingFiles)
                    LogUtils.e("BleRecordingActivity 更新BLE录音文件本地路径: $fileName -> $wavPath")
                }

                // 切换到主线程显示成功消息
                withContext(Dispatchers.Main) {
                    activity.showToast(R.string.recording_success)
                    activity.bleManager.setListener(null)
                    // The emits run in their own coroutine, so finish() is called without waiting
                    // for them.
                    activity.lifecycleScope.launch {
                        MessageBus.messageBus.emit("蓝牙连接成功")
                        MessageBus.messageBus.emit("刷新首页全部文件列表")
                    }
                    activity.finish()
                }
            } catch (e: Exception) {
                // On failure the same UI steps follow, but only the first bus message is emitted,
                // not the list refresh.
                LogUtils.e("BleRecordingActivity 保存BLE录音文件到数据库失败: ${e.message}")
                // 即使数据库保存失败，也显示成功消息
                withContext(Dispatchers.Main) {
                    activity.showToast(R.string.recording_success)
                    activity.bleManager.setListener(null)
                    activity.lifecycleScope.launch {
                        MessageBus.messageBus.emit("蓝牙连接成功")
                    }
                    activity.finish()
                }
            }
        }
    }

    /**
     * A failed WAV conversion is only logged, so the activity stays open with its listener still
     * set.
     */
    override fun onError(error: Exception) {
        LogUtils.e("BleRecordingActivity 完成音频文件转码失败")
    }

    override fun onProgress(percent: Int) {
    }

}

/*
 * Reads an audio file's duration from its metadata with MediaMetadataRetriever, through one
 * internal worker shared by the suspend and the blocking entry points. Every failure path returns
 * -1 instead of throwing: a missing file, an absent or non-numeric duration field, or an
 * exception. The seconds variants and the clock-style formatter build on the millisecond result.
 */
package com.bridebex.aicard.utils

import android.media.MediaMetadataRetriever
import com.blankj.utilcode.util.LogUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AudioDurationExtractor {

    private fun extractDurationInMillisInternal(filePath: String): Long {
        return try {
            val file = File(filePath)
            // Checked before the retriever is created, so a bad path returns -1 without allocating
            // a retriever.
            if (!file.exists() || !file.isFile) {
                LogUtils.e("AudioDurationExtractor", "文件不存在或不是有效文件: $filePath")
                return -1L
            }

            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(filePath)
                val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing or non-numeric duration field becomes -1, the same value used for
                // errors.
                val duration = durationStr?.toLongOrNull() ?: -1L

                LogUtils.d("AudioDurationExtractor", "提取音频时长成功: ${file.name} = ${duration}ms")
                duration
            } catch (e: Exception) {
                LogUtils.e("AudioDurationExtractor", "提取音频时长失败: ${e.message}")
                -1L
            } finally {
                try {
                    // Runs on every path once the retriever exists. A failure here is only logged,
                    // so it cannot replace the duration already computed.
                    retriever.release()
                } catch (e: Exception) {
                    LogUtils.e("AudioDurationExtractor", "释放MediaMetadataRetriever失败: ${e.message}")
                }
            }
        } catch (e: Exception) {
            // This outer catch covers exceptions thrown outside the inner try, such as from the
            // File checks or the retriever constructor.
            LogUtils.e("AudioDurationExtractor", "提取音频时长异常: ${e.message}")
            -1L
        }
    }

    suspend fun extractDurationInMillis(filePath: String): Long {
        // Moves the blocking metadata read onto the IO dispatcher.
        return withContext(Dispatchers.IO) {
            extractDurationInMillisInternal(filePath)
        }
    }

    fun extractDurationInMillisSync(filePath: String): Long {
        return extractDurationInMillisInternal(filePath)
    }

    suspend fun extractDurationInSeconds(filePath: String): Long {
        val durationMillis = extractDurationInMillis(filePath)
        // Integer division truncates, so 2999 ms gives 2 s. A zero duration also maps to -1, since
        // only positive values pass.
        return if (durationMillis > 0) durationMillis / 1000 else -1L
    }

    fun extractDurationInSecondsSync(filePath: String): Long {
        val durationMillis = extractDurationInMillisSync(filePath)
        return if (durationMillis > 0) durationMillis / 1000 else -1L
    }

    fun formatDuration(durationMillis: Long): String {
        // Zero or negative input, including the -1 failure value, prints as all zeros. For
        // example, 3,725,000 ms gives 1 h, 2 min and 5 s, so "01:02:05". Hours are not wrapped at
        // 24.
        if (durationMillis <= 0) return "00:00:00"

        val hours = durationMillis / 3600000
        val minutes = (durationMillis % 3600000) / 60000
        val seconds = (durationMillis % 60000) / 1000

        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}

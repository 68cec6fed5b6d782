/*
 * Copies a non-empty regular file into the shared Downloads directory under its own name and
 * returns the new File, or null on failure. If a file with that name already exists,
 * deleteTargetFile removes it first, through the media store on API 29 and up or by direct delete
 * below that. When that removal fails, the copy goes to a timestamped name from
 * generateNewFileName instead. IOExceptions from copying are printed and turned into null.
 */
package com.bridebex.aicard.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException

object FileMover {

    /**
     * 将文件复制到公共目录
     * @param context 上下文
     * @param sourceFile 源文件
     * @return 复制后的目标文件，如果复制失败则返回 null
     */
    fun copyToPublicDir(context: Context, sourceFile: File): File? {
        // 检查文件是否存在且不为空
        if (!sourceFile.exists() || !sourceFile.isFile || sourceFile.length() == 0L) {
            // Missing paths, directories and zero-byte files are rejected before any directory
            // work.
            return null
        }

        // 获取公共目录
        val publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            ?: return null

        // 确保目标目录存在
        if (!publicDir.exists() && !publicDir.mkdirs()) {
            return null
        }

        // 目标文件
        val targetFileName = sourceFile.name
        val targetFile = File(publicDir, targetFileName)

        return try {
            // 如果目标文件已存在，删除它
            if (targetFile.exists()) {
                // If the old file is still present at copy time, copyTo without overwrite throws
                // an IOException, and the catch below turns it into null.
                val deleteSuccess = deleteTargetFile(targetFile, context)
                // 如果删除失败，改用新文件名避免冲突
                if (!deleteSuccess) {
                    val newFileName = generateNewFileName(targetFileName)
                    return copyToNewFile(sourceFile, publicDir, newFileName)
                }
            }

            // 复制文件
            val result = sourceFile.copyTo(targetFile)
            result
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 删除目标文件
     * @param targetFile 目标文件
     * @param context 上下文（用于 Android 10+ 的媒体库删除）
     * @return 是否删除成功
     */
    private fun deleteTargetFile(targetFile: File, context: Context): Boolean {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 通过 ContentResolver 删除
                val uri = MediaStore.Files.getContentUri("external")
                val contentResolver = context.contentResolver
                val rowsDeleted = contentResolver.delete(
                    uri,
                    "${MediaStore.MediaColumns.DATA}=?",
                    arrayOf(targetFile.absolutePath)
                )
                // Success means at least one media-store row matched the absolute path in the DATA
                // column. A file with no such row counts as a failure, so the copy goes to a new
                // name.
                rowsDeleted > 0
            } else {

                // Android 10 以下直接删除文件
                targetFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 生成新的文件名（当删除失败时使用）
     * @param originalName 原始文件名
     * @return 新的文件名
     */
    private fun generateNewFileName(originalName: String): String {
        val extensionIndex = originalName.lastIndexOf('.')
        // Example: report.pdf becomes report_<millis>.pdf, and notes becomes notes_<millis>. Only
        // the last dot counts, so a.tar.gz keeps only .gz as its extension.
        return if (extensionIndex == -1) {
            // 没有后缀
            "${originalName}_${System.currentTimeMillis()}"
        } else {
            // 有后缀
            val nameWithoutExt = originalName.substring(0, extensionIndex)
            val extension = originalName.substring(extensionIndex)
            "${nameWithoutExt}_${System.currentTimeMillis()}${extension}"
        }
    }

    /**
     * 复制文件到新的文件名
     * @param sourceFile 源文件
     * @param targetDir 目标目录
     * @param newFileName 新的文件名
     * @return 复制后的文件
     */
    private fun copyToNewFile(sourceFile: File, targetDir: File, newFileName: String): File? {
        val newFile = File(targetDir, newFileName)
        return try {
            sourceFile.copyTo(newFile)

            newFile
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}

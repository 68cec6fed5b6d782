/*
 * Scans the app's external files directories for audio files, turns each one into an
 * AudioFileBean, counts those files per folder, and renames, deletes or moves the checked entries.
 * loadExtAudioFiles chooses the directories to scan and hands each one to
 * scanDirectoryRecursively. That function fills a shared list and a name-count map, and uses
 * isAudioFile, getAudioDuration and formatFileCreationTime for each file. Suspend helpers do their
 * file work on Dispatchers.IO and switch to Dispatchers.Main only to call caller callbacks.
 * Renaming and path updates change the passed beans in place, so any holder of the same list sees
 * the new names and paths.
 */
package com.bridebex.aicard.ext

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FileInfo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Cuts at the last dot, so "a.b.mp3" gives "a.b" and a name with no dot comes back unchanged.
 * ".nomedia" gives an empty string because the dot is at index 0.
 */
fun String.removeExtension(): String {
    val lastDotIndex = lastIndexOf('.')
    return if (lastDotIndex != -1) {
        substring(0, lastDotIndex)
    } else {
        this
    }
}

/**
 * 获取文件的后缀名（带点），例如返回 ".mp3"
 * 如果文件无后缀，则返回空字符串
 */
fun File.getExtensionWithDot(): String {
    val fileName = this.name
    // Only the part after the last dot is kept: "x.tar.gz" gives ".gz" and "name." gives ".".
    return if (fileName.contains(".")) {
        "." + fileName.substringAfterLast('.')
    } else {
        ""
    }
}

/**
 * 批量重命名选中的音频文件
 * @param audioFilesList 原始音频文件列表
 * @param newFileName 新文件名前缀（仅文件名部分，不含扩展名）
 * @param changeCallback 数据更改回调，参数为(在原始列表中的索引, 修改后的文件)
 * @return 返回重命名是否成功
 */
suspend fun renameCheckedAudioFiles(
    audioFilesList: List<AudioFileBean>,
    newFileName: String,
    changeCallback: (index: Int, audioFile: AudioFileBean) -> Unit
): Boolean {
    // Returns true only when every checked bean was renamed. Files in skipped folders and failed
    // renames leave the count short, and with nothing checked the result is true (0 == 0).
    return withContext(Dispatchers.IO) {
        // A null isChecked counts as unchecked.
        val checkedFiles =
            audioFilesList.filter { it.isChecked == true }.toMutableList()
        var successCount=0
        // 按文件夹路径分组处理文件
        val filesByFolder = checkedFiles.groupBy { File(it.path).parentFile }

        for ((folder, files) in filesByFolder) {
            // Files in a missing or non-directory parent are neither renamed nor reported, which
            // makes the overall result false.
            if (folder == null || !folder.exists() || !folder.isDirectory) continue

            // 获取文件夹中所有文件名，用于检查冲突
            val existingFileNames = folder.listFiles()
                ?.map { it.name }
                ?.toHashSet() ?: hashSetOf()

            // 生成新文件名并重命名
            files.forEach { originalFile ->
                val extension = File(originalFile.path).getExtensionWithDot()
                // Example: with prefix "rec" and extension ".mp3" in a folder that already holds
                // rec.mp3 and rec(1).mp3, the loop yields rec(2).mp3. If the file itself is
                // already named rec.mp3, it keeps that name.
                var newName = newFileName + extension
                var counter = 1
                val currentFileName = File(originalFile.path).name

                // 检查是否与现有文件名冲突（排除自身原始名称）
                while (existingFileNames.contains(newName) && newName != currentFileName) {
                    newName = "$newFileName($counter)$extension"
                    counter++
                }

                // 执行重命名
                val oldFile = File(originalFile.path)
                // The new file stays in the same folder as the old one, so only the name changes.
                val newFile = File(folder, newName)

                // When renameTo returns false, the bean stays untouched, no callback runs and the
                // success count does not grow.
                if (oldFile.renameTo(newFile)) {
                    // 记录已占用的新名称，避免同一文件夹内后续文件覆盖
                    existingFileNames.add(newName)
                    // 更新AudioFileBean的各个字段
                    originalFile.displayName = newFile.name
                    // Both name fields get the full new name including the extension.
                    originalFile.name = newFile.name
                    originalFile.path = newFile.path
                    // 更新时间
                    newFile.setLastModified(System.currentTimeMillis())
                    successCount++
                    withContext(Dispatchers.Main) {
                        // The index is looked up in the caller's full list, not the filtered one,
                        // and only after the bean's fields are updated. If it is not found, no
                        // callback is made.
                        val index = audioFilesList.indexOf(originalFile)
                        if (index != -1) {
                            changeCallback(index, originalFile)
                        }
                    }
                }
            }
        }
        successCount == checkedFiles.size
    }
}

/**
 * 删除选中的音频文件
 * @param audioFilesList 原始音频文件列表
 * @param deleteCallback 删除文件的回调
 * @return 返回删除是否成功
 */
suspend fun deleteCheckedAudioFiles(
    audioFilesList: List<AudioFileBean>,
    bleDeleteCallback: (audioFile: AudioFileBean) -> Unit,
    deleteCallback: (audioFile: AudioFileBean) -> Unit
): Boolean {
    // Deletes no files itself: each checked bean goes to a callback on the main thread,
    // deleteCallback when hasDown is true and bleDeleteCallback otherwise. The count grows before
    // each callback whatever the callback does, so the result only shows that every checked bean
    // was handed off.
    return withContext(Dispatchers.IO) {
        val checkedFiles =
            audioFilesList.filter { it.isChecked == true }.toMutableList()
        var successCount = 0

        // 逐个回调删除选中的文件
        checkedFiles.forEach { audioFile ->
            if (audioFile.hasDown==true) {
                successCount++
                //直接删除
                withContext(Dispatchers.Main) {
                    deleteCallback(audioFile)
                }
                // Callbacks are spaced out, 300 ms after a local one and 400 ms after a Bluetooth
                // one, so three local files take at least 900 ms. The delay is cancellable and
                // stops the loop if the coroutine is cancelled.
                delay(300)
            }else{
                //蓝牙删除
                successCount++
                withContext(Dispatchers.Main) {
                    bleDeleteCallback(audioFile)
                }
                delay(400)
            }
        }
        successCount == checkedFiles.size
    }
}

/**
 * 获取各外置存储应用目录下的所有一级子目录，
 * 并统计每个子目录下直接包含的音频文件个数。
 *
 * @param context Android上下文对象
 * @return List<FileInfo> 每个目录及其音频文件数量的列表
 */
suspend fun getSecondLevelFolderAudioCounts(context: Context): List<FileInfo> {
    // Looks one level deep under each external files directory. Audio files lying directly in a
    // root, or in deeper subfolders, are not counted.
    return withContext(Dispatchers.IO) {
        val folderList = mutableListOf<FileInfo>()

        // 获取所有外置存储路径
        val externalFilesDirs = context.getExternalFilesDirs(null)
        // getExternalFilesDirs can hold null entries for volumes that are not available, so each
        // entry is checked before use.
        externalFilesDirs?.forEach externalLoop@{ externalDir ->
            if (externalDir == null || !externalDir.exists() || !externalDir.isDirectory) return@externalLoop

            // 获取当前外置存储目录下的所有一级目录
            val rootFolders = externalDir.listFiles()?.filter { it.isDirectory } ?: return@externalLoop

            // 为每个一级目录统计音频文件数量
            rootFolders.forEach { rootFolder ->
                val audioFilesCount = rootFolder.listFiles()?.count { it.isFile && isAudioFile(it.name) } ?: 0
                // A subfolder whose listing fails still gets an entry, with a count of 0.
                folderList.add(
                    FileInfo(
                        folderName = rootFolder.name,
                        folderPath = rootFolder.absolutePath,
                        audioFilesCount = audioFilesCount
                    )
                )
            }
        }

        folderList
    }
}


/**
 * 扫描指定目录或外置存储目录下的音频文件。
 * 指定了非空的目标目录列表时递归扫描子目录，否则只扫描各目录下一层的文件。
 * @param context Android 上下文，用于获取外置存储路径
 * @param targetDirs 可选参数：指定要扫描的目录路径列表（如 ["/sdcard/Music", "/sdcard/Download"]）。
 *                   若为 null，则扫描所有外置存储目录 (getExternalFilesDirs(null))。
 * @return List<AudioFileBean> 扫描到的音频文件列表，重名的文件名带 (n) 后缀。
 */
suspend fun loadExtAudioFiles(
    context: Context,
    targetDirs: List<String>? = null
): List<AudioFileBean> {
    // fileNameCount is shared across all scanned directories, so (n) numbering continues from one
    // directory to the next.
    return withContext(Dispatchers.IO) {
        val audioFilesList = mutableListOf<AudioFileBean>()
        val fileNameCount = mutableMapOf<String, Int>() // 用于记录文件名出现次数，实现去重

        // 确定要扫描的目录列表
        val directoriesToScan = mutableSetOf<File>()

        // A non-null but empty targetDirs scans nothing and returns an empty list. Paths that are
        // missing or are not directories are dropped silently. Recursion is enabled only when
        // targetDirs is non-empty; for the external-directory case the flag is null, so only the
        // files directly inside each root are read.
        if (targetDirs != null) {
            // 如果提供了目标目录列表，则只扫描这些目录
            targetDirs.forEach { dirPath ->
                val directory = File(dirPath)
                if (directory.exists() && directory.isDirectory) {
                    // The set drops a directory listed twice under the same path.
                    directoriesToScan.add(directory)
                }
            }
        } else {
            // 否则，扫描所有外置存储目录
            val externalFilesDirs = context.getExternalFilesDirs(null)
            externalFilesDirs?.forEach { externalDir ->
                if (externalDir != null && externalDir.exists() && externalDir.isDirectory) {
                    directoriesToScan.add(externalDir)
                }
            }
        }

        // 逐个扫描目录
        directoriesToScan.forEach { directory ->
            scanDirectoryRecursively(directory, audioFilesList, fileNameCount, targetDirs?.isNotEmpty())
        }

        audioFilesList
    }
}

/**
 * 判断文件是否为音频文件
 * @param fileName 文件名
 * @return 是否为音频文件
 */
fun isAudioFile(fileName: String): Boolean {
    // Matching is case-insensitive on the text after the last dot: "Song.MP3" matches, while
    // "song.flac" and a name with no dot do not.
    val audioExtensions = setOf("mp3", "wav", "ogg", "m4a", "aac")
    return audioExtensions.contains(fileName.substringAfterLast('.', "").lowercase())
}


/**
 * 格式化文件创建时间
 */
fun formatFileCreationTime(timestamp: Long): String {
    val date = Date(timestamp)
    // A new formatter is built on each call and uses the device's default locale and time zone.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return format.format(date)
}

/**
 * Returns "mm:ss", with minutes not capped at 59: 3,725,000 ms gives 62 min 5 s, or "62:05". A
 * missing or non-numeric duration gives "00:00", and any exception gives "un_known".
 */
fun getAudioDuration(filePath: String): String {
    return try {
        val retriever = MediaMetadataRetriever()
        // The finally block releases the retriever even when setDataSource throws.
        val durationMs = try {
            retriever.setDataSource(filePath)

            // 提取元数据中的音频时长
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            durationStr?.toLongOrNull() ?: 0L
        } finally {
            //释放
            retriever.release()
        }

        // 格式化为 分:秒
        val minutes = durationMs / 1000 / 60
        val seconds = (durationMs / 1000) % 60
        String.format("%02d:%02d", minutes, seconds)
    } catch (e: Exception) {
        e.printStackTrace()
        "un_known"
    }
}

/**
 * 检查外置存储中是否存在指定名称的文件夹，如果不存在则创建。
 *
 * @param context Android 上下文，用于获取外置存储路径
 * @param folderName 要检查/创建的文件夹名称
 * @return Pair<Boolean, String> 创建是否成功，返回布尔值表示是否成功，返回字符串表示文件的路径
 */
fun createFolderIfNotExists(context: Context, folderName: String): Pair<Boolean, String> {
    // getExternalFilesDir returns null when shared storage is not available, and then the result
    // is (false, "-").
    val externalFilesDir = context.getExternalFilesDir(null) ?: return Pair(false, "-")
    val folder = File(externalFilesDir, folderName)
    // An existing plain file with this name gives false together with its path. mkdirs also
    // creates any missing parents.
    return if (folder.exists()) {
        Pair(folder.isDirectory, folder.absolutePath) // 已存在时返回它是否为文件夹
    } else {
        return Pair(folder.mkdirs(), folder.absolutePath) // 否则创建文件夹并返回结果
    }
}

/**
 * 拷贝 res/raw/ 下的资源文件到外置存储的目标文件夹下。
 *
 * @param context Android 上下文
 * @param resId 资源 ID，例如 R.raw.test
 * @param targetDirName 目标目录名，默认为 "mp3"
 * @param targetFileName 自定义目标文件名（可选），若未提供则使用资源名加 ".mp3"
 * @return Pair<Boolean, String> 拷贝是否成功，成功时为目标文件路径，失败时为错误信息
 */
fun copyRawToExternalStorage(
    context: Context,
    resId: Int,
    targetDirName: String = "mp3",
    targetFileName: String? = null
): Pair<Boolean, String> {
    // The default target name always ends in ".mp3", whatever the format of the raw resource.
    try {
        // 获取原始资源名称（不带扩展名）
        val resName = context.resources.getResourceEntryName(resId)

        // 构造目标目录路径
        val targetDir = File(context.getExternalFilesDir(null), targetDirName)
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                return Pair(false, "无法创建目标目录: ${targetDir.absolutePath}")
            }
        }

        // 确定目标文件名
        val fileNameToUse = targetFileName ?: "$resName.mp3"
        // An existing file at the target path is overwritten, because FileOutputStream truncates
        // it.
        val targetFile = File(targetDir, fileNameToUse)

        // use closes both streams even when the copy throws; data moves in 4096-byte chunks.
        context.resources.openRawResource(resId).use { input ->
            FileOutputStream(targetFile).use { output ->
                input.copyTo(output, 4096)
            }
        }

        return Pair(true, targetFile.absolutePath)
    } catch (e: IOException) {
        e.printStackTrace()
        return Pair(false, "文件复制失败: ${e.message}")
    } catch (e: Exception) {
        e.printStackTrace()
        return Pair(false, "未知错误: ${e.message}")
    }
}

/**
 * 扫描目录下的音频文件，recursion 为 true 时递归扫描子目录
 * @param directory 当前扫描的目录
 * @param audioFilesList 音频文件列表
 * @param fileNameCount 文件名去重计数器
 * @param recursion 是否递归扫描子目录
 */
private fun scanDirectoryRecursively(
    directory: File,
    audioFilesList: MutableList<AudioFileBean>,
    fileNameCount: MutableMap<String, Int>,
    recursion:Boolean?=true
) {
    // 获取目录下所有文件和子目录
    val files: Array<out File>? = directory.listFiles()

    // If listFiles returns null, nothing is added. Directories are skipped unless recursion is
    // exactly true, and the nested call relies on the default true, so once recursion is on it
    // reaches every depth.
    files?.forEach { file: File ->
        if (file.isDirectory && recursion == true) {
            // 递归处理子目录
            scanDirectoryRecursively(file, audioFilesList, fileNameCount)
        } else if (file.isFile && isAudioFile(file.name)) {
            // 处理音频文件
            var currentCount = fileNameCount.getOrDefault(file.nameWithoutExtension, 0)
            // Example: a/song.mp3, b/song.mp3 and c/song.mp3 become "song.mp3", "song(1).mp3" and
            // "song(2).mp3". The map holds the last suffix used for each base name, and the loop
            // still checks each candidate against every name already in the list.
            var displayName = file.name

            // 检查文件名是否重复，并生成唯一名称
            while (audioFilesList.any { it.name == displayName }) {
                currentCount++
                displayName = "${file.nameWithoutExtension}($currentCount).${file.extension}" // 添加 (n) 后缀
            }
            fileNameCount[file.nameWithoutExtension] = currentCount

            // 格式化创建时间
            val updateTime = formatFileCreationTime(file.lastModified())
            // The creation time falls back to the modification time. On API 26 and above it is
            // replaced by the filesystem creation time when that can be read; if reading fails,
            // the error is logged and the fallback stays.
            var createTime = updateTime

            // 如果是Android O以上版本，使用BasicFileAttributes获取创建时间
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    val attrs =
                        Files.readAttributes(file.toPath(), BasicFileAttributes::class.java)
                    val creationTimeMillis = attrs.creationTime().toMillis()
                    createTime = formatFileCreationTime(creationTimeMillis)
                } catch (e: Exception) {
                    Log.e("FileScanner", "获取文件创建时间失败: ${e.message}")
                }
            }

            // 读取音频时长
            val duration = getAudioDuration(file.path)

            // 计算文件MD5
            var fileMd5: String? = null
            // Any failure leaves fileMd5 null. Hashing reads the whole file, so scan time grows
            // with file size.
            try {
                fileMd5 = FileUtils.getFileMD5ToString(file.path)
            } catch (e: Exception) {
                Log.e("FileScanner", "计算文件MD5失败: ${e.message}")
            }
            // Both name fields hold the possibly suffixed display name. The real on-disk name
            // survives only in path.
            audioFilesList.add(AudioFileBean(displayName, displayName, file.path, createTime, updateTime,
                duration = duration, hasDown = true, fileMd5 = fileMd5, typeName = 1))
        }
    }
}

/**
 * 根据已扫描的音频文件记录统计每个文件夹下的音频文件数量
 * 注意：音频数量来自已有的音频文件记录，不重新扫描文件
 */
fun getFolderAudioCountsFromAudioFiles(
    context: Context,
    audioFiles: List<AudioFileBean>
): List<FileInfo> {
    // 首先获取所有外置存储根目录
    val externalStorageRoots =
        context.getExternalFilesDirs(null)?.filterNotNull()?.map { it.absolutePath }
            ?.toSet() ?: setOf()
    // The "all files" entry has an empty path and the total bean count, and it is always first in
    // the result.
    val allFiles =
        FileInfo(string(context, R.string.all_files), "", audioFiles.size)
    // 按文件夹路径分组音频文件
    val fileMap = mutableMapOf<String, MutableList<AudioFileBean>>()
    // Beans are grouped by the text before the last '/'. A path with no '/' is keyed as "/".
    audioFiles.forEach { file ->
        val lastIndex = file.path.lastIndexOf('/')
        val folderPath = if (lastIndex == -1) "/" else file.path.substring(0, lastIndex)
        fileMap.getOrPut(folderPath) { mutableListOf() }.add(file)
    }

    // 获取每个文件夹下的音频文件数量
    val folderCounts = mutableMapOf<String, Int>()
    fileMap.forEach { (folderPath, files) ->
        folderCounts[folderPath] = files.size
    }

    // 构建结果列表，包含所有文件夹（即使没有音频文件）
    val result = mutableListOf<FileInfo>()
    result.add(allFiles)
    // mutableSetOf keeps insertion order: storage roots first, then folders of beans in list
    // order, then first-level folders on disk, with duplicates dropped.
    val allFolders = mutableSetOf<String>()
    allFolders.addAll(externalStorageRoots) // 添加外置存储根目录
    // 添加所有音频文件所在的文件夹
    audioFiles.forEach { file ->
        val lastIndex = file.path.lastIndexOf('/')
        if (lastIndex != -1) {
            val folderPath = file.path.substring(0, lastIndex)
            allFolders.add(folderPath)
        }
    }

    // 获取实际文件系统中的文件夹结构
    val externalFilesDirs = context.getExternalFilesDirs(null)
    // First-level folders are listed even when they hold no scanned audio, so they appear with a
    // count of 0.
    externalFilesDirs?.forEach { externalStorageRoot ->
        if (externalStorageRoot != null && externalStorageRoot.exists() && externalStorageRoot.isDirectory) {
            // 获取所有一级目录
            val rootLevelFolders =
                externalStorageRoot.listFiles()?.filter { it.isDirectory } ?: return@forEach

            // 将所有一级目录添加到结果中
            rootLevelFolders.forEach { rootLevelFolder ->
                allFolders.add(rootLevelFolder.absolutePath)
            }
        }
    }
    var hasAddUnCategory = false
    allFolders.forEach {
        // 外置存储根目录显示为未分类
        val isEmptyRoot = externalStorageRoots.contains(it)
        // Storage roots show under the un_category label. Other folders show the text after their
        // last '/'.
        val folderName = if (isEmptyRoot) {
            string(context, R.string.un_category)
        } else {
            val lastIndex = it.lastIndexOf('/')
            if (lastIndex == -1) {
                it
            } else {
                it.substring(lastIndex + 1)
            }
        }
        val audioFilesCount = folderCounts[it] ?: 0
        val newFolder = FileInfo(folderName, it, audioFilesCount)
        // Only the first entry labeled un_category goes to index 1, directly after "all files";
        // any later ones are appended in set order.
        if ((folderName == string(context, R.string.un_category)) && !hasAddUnCategory) {
            // 第一个未分类目录放在"全部文件"之后
            result.add(minOf(1, result.size), newFolder)
            hasAddUnCategory = true
        } else {
            result.add(newFolder)
        }
    }
    return result
}

/**
 * 修改文件夹名称
 * @param oldPath 旧文件夹路径
 * @param newName 新文件夹名称
 * @return Pair<Boolean, String> 成功与否及新路径
 */
suspend fun renameFolder(
    oldPath: String,
    newName: String
): Pair<Boolean, String> {
    // Has no dispatcher switch, so the rename runs on the caller's context.
    val oldFolder = File(oldPath)
    if (!oldFolder.exists() || !oldFolder.isDirectory) {
        return Pair(false, "")
    }

    val parentDir = oldFolder.parentFile ?: return Pair(false, "")
    // The new folder is a sibling of the old one. On a failed rename, the intended new path is
    // still returned with false.
    val newFolder = File(parentDir, newName)

    val success = oldFolder.renameTo(newFolder)
    return Pair(success, newFolder.absolutePath)
}

/**
 * 更新音频文件列表中文件的路径
 * @param audioFilesList 音频文件列表
 * @param oldFolderPath 旧文件夹路径
 * @param newFolderPath 新文件夹路径
 * @return 更新后的音频文件列表
 */
fun updateAudioFilesPath(
    audioFilesList: List<AudioFileBean>,
    oldFolderPath: String,
    newFolderPath: String
): List<AudioFileBean> {
    // 确保路径格式一致（带尾部斜杠）
    val oldPathNormalized =
        if (oldFolderPath.endsWith("/")) oldFolderPath else "$oldFolderPath/"
    // The trailing slash stops sibling folders from matching: old "/x/rec" does not match
    // "/x/records/a.mp3".
    val newPathNormalized =
        if (newFolderPath.endsWith("/")) newFolderPath else "$newFolderPath/"

    // Beans are changed in place, and the same list instance is returned. Only path changes; the
    // name fields stay as they were.
    audioFilesList.forEach { audioFile ->
        if (audioFile.path.startsWith(oldPathNormalized)) {
            // The prefix swap uses a literal string, not a regex: old "/a/b" to new "/a/c" turns
            // "/a/b/d/y.mp3" into "/a/c/d/y.mp3", so nested files move as well.
            audioFile.path = audioFile.path.replaceFirst(oldPathNormalized, newPathNormalized)
        }
    }

    return audioFilesList
}

package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.entity.AudioFileBean

internal fun HomeFragment.updatePendingDeviceDeleteUi(
    success: Boolean,
    fileName: String,
    fileBean: AudioFileBean,
    isCurrentFile: Boolean
) {
    // A failed delete leaves the file both in memory and on screen.
    if (success) {
        removeDeletedDeviceFileFromMemory(fileName)
        removeDeletedFilesFromCurrentUi(listOf(fileBean))
    }
    // Continue with the next queued device file once the current one is handled
    if (isCurrentFile) {
        deleteNextPendingDeviceFile()
    }
}

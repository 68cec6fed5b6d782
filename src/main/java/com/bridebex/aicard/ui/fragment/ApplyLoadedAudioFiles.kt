package com.bridebex.aicard.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.entity.AudioFileBean

internal fun HomeFragment.applyLoadedAudioFiles(
    loadVersion: Long,
    filtered: List<AudioFileBean>
) {
    // Drop results from an outdated load request
    if (loadVersion != audioListLoadVersion) {
        LogUtils.d(HOME_LIST_TAG, "loadAllAudios:ignore stale version=$loadVersion latest=$audioListLoadVersion")
        return
    }
    // While editing, keep the result aside instead of replacing the list
    if (isEditingList) {
        // Only the newest result is kept, and a later load while editing replaces it.
        pendingAudioFilesAfterEdit = filtered.mapTo(ArrayList(filtered.size)) { it.copyForEditState() }
        LogUtils.d(
            HOME_LIST_TAG,
            "loadAllAudios:skip apply while editing, version=$loadVersion pendingSize=${pendingAudioFilesAfterEdit?.size ?: 0}"
        )
        return
    }
    // Reached only for the latest version outside edit mode.
    applyAudioFilesToUi(filtered)
}

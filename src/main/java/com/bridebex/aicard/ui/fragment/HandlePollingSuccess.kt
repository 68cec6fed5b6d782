/*
 * Once a poll returns, stores the new entity on the fragment. If transcription is finished and not
 * free, deducts the audio duration once, guarded by hasDeductedTime. Then rebuilds the list.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.room.FileInfoEntity

/**
 * 轮询成功后：保存最新 fileInfoEntity，必要时扣除用户时长，再刷新列表
 * @param fileInfoEntity 最新实体
 */
internal fun DetailsFragmentTwo.handlePollingSuccess(fileInfoEntity: FileInfoEntity) {
    this.fileInfo = fileInfoEntity
    if (fileInfoEntity.isTransOk == true && !isCurrentTranscriptionFree && !hasDeductedTime) {
        // 时长未知或为 0 时不扣时
        val duration = getAudioDurationSeconds() ?: 0
        if (duration > 0) {
            // The flag is set before the ViewModel call, so later polls skip the deduction.
            hasDeductedTime = true
            mViewModel.updateUserTimeIfNeeded(duration)
        }
    }
    initAdapter()
}

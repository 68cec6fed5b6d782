/*
 * Runs on the main thread after a move and takes the moved bean out of both audioFiles and the
 * adapter, keeping the two in step.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.entity.AudioFileBean

class RemoveAudioFileTask(
    private val homeFragment: HomeFragment,
    private val bean: AudioFileBean
) {

    fun run() {
        // 当前文件夹 ID 不是 -1 时，从列表中移除
        if (-1L != homeFragment.currentFolderId) {
            homeFragment.audioFiles.remove(bean)
            // 刷新适配器
            homeFragment.adapter.remove(bean)
        }
    }
}

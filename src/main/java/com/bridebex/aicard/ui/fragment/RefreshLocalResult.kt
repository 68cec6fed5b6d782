/*
 * Checks the database every 1.5 seconds for a record with the given md5. When one appears, sets
 * fileInfo and rebuilds the list on the main thread.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.room.AICardDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 每隔 1.5 秒查库，查到结果后切回主线程展示
 * @param lifecycleScope 协程作用域
 * @param fileMd5 文件 md5
 */
internal suspend fun DetailsFragmentTwo.refreshLocalResult(lifecycleScope: CoroutineScope, fileMd5: String) {
    // Only a found record or a cancelled scope ends this loop; a missing record keeps it polling.
    while (lifecycleScope.isActive) {
        val result = AICardDatabase.getInstance().fileInfoDao().getByFileMd5(fileMd5)

        if (result != null) {
            // UI updates are posted to Main so the database loop itself can run off the main
            // thread.
            lifecycleScope.launch(Dispatchers.Main) {
                fileInfo = result
                initAdapter()
            }
            break
        }
        // The suspending delay is also where cancellation of the scope takes effect.
        delay(1500)
    }
}

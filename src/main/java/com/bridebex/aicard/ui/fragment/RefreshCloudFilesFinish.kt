/*
 * Ends a cloud fetch: stops the spinner only if a pull started it, and reloads the list if asked.
 */
package com.bridebex.aicard.ui.fragment

/**
 * 拉取结束后按需关闭刷新动画，并按需从库重新加载列表。
 */
internal fun HomeFragment.refreshCloudFilesFinish(fromPullRefresh: Boolean, reloadList: Boolean) {
    if (fromPullRefresh) {
        mBinding?.swipeRefresh?.isRefreshing = false
    }
    if (reloadList) {
        loadAllAudios()
    }
}

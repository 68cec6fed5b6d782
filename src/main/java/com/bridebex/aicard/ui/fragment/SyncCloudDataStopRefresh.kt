/*
 * Stops the swipe-refresh spinner after the sync coroutine ends; does nothing without a binding.
 */
package com.bridebex.aicard.ui.fragment

/** 协程执行结束后收起 SwipeRefresh。 */
internal fun HomeFragment.syncCloudDataStopRefresh() {
    mBinding?.swipeRefresh?.isRefreshing = false
}

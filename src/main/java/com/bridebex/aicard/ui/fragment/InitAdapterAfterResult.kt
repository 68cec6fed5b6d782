/*
 * Rebuilds the list from the fragment's current data through initAdapter.
 */
package com.bridebex.aicard.ui.fragment

/**
 * 成功拿到结果后，用数据初始化列表
 */
internal fun DetailsFragmentTwo.initAdapterAfterResult() {
    initAdapter()
}

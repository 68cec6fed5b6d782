/*
 * Swaps the adapter row at the indexed position for the renamed bean.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.entity.AudioFileBean

/** 在主线程更新列表单项。*/
internal fun HomeFragment.renameFileAdapterUpdate(indexed: IndexedValue<AudioFileBean>, bean: AudioFileBean) {
    adapter.updateItem(indexed.index, bean)
}

package com.bridebex.aicard.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

class DebounceSeekListener(
    private val debounceTimeMillis: Long = 200L, // 防抖时间（English: Debounce time in milliseconds）
    private val onSeekCompleted: (Float, Boolean) -> Unit
) {

    /**
     * There is no replay, so values emitted before the collector subscribes are dropped.
     */
    private val seekFlow = MutableSharedFlow<Pair<Float,Boolean>>()

    private val scope = CoroutineScope(Dispatchers.Main)

    // 在init块中设置防抖逻辑（English: Set up debounce logic in the init block）
    init {
        scope.launch {
            // Only the last value after 200 ms of quiet is delivered. For example, 0.1, 0.2 and
            // 0.3 sent within 200 ms yield only 0.3.
            seekFlow.debounce(debounceTimeMillis)
                .collect { (progress, shouldResumePlay) ->
                    onSeekCompleted(progress, shouldResumePlay)
                }
        }
    }

    // 在onProgressChanged中触发防抖事件（English: Trigger a debounce event in onProgressChanged）
    fun onProgressChanged(progress: Float, shouldResumePlay: Boolean = false) {
        scope.launch {
            seekFlow.emit(progress to shouldResumePlay)
        }
    }

    /**
     * Ends the collector, so the callback and what it holds are let go; called when the owner is released.
     */
    fun release() {
        scope.cancel()
    }
}

/*
 * Runs queued BLE Runnables one at a time in FIFO order, with all state guarded by the lock on
 * operationQueue. After an operation runs, the queue waits for onOperationCompleted before
 * starting the next one. If that call does not come, a main-looper timeout advances the queue
 * after 5000 ms.
 */
package com.bridebex.aicard.utils

import android.os.Handler
import android.os.Looper
import java.util.LinkedList

/**
 * BLE 操作队列，按顺序逐个执行操作。
 */
class BleOperationQueue {

	private val operationQueue = LinkedList<Runnable>()
	private var isProcessing = false
	private var currentOperation: Runnable? = null // 跟踪当前操作
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val OPERATION_TIMEOUT_MS = 5000L // 单个操作的超时时间

    /**
     * When idle, the new operation starts at once on the calling thread while the lock is held.
     */
    fun enqueue(operation: Runnable) {
        synchronized(operationQueue) {
            operationQueue.add(operation)
            if (!isProcessing) {
				processNextOperation()
			}
		}
	}

    private fun processNextOperation() {
        synchronized(operationQueue) {
            // On an empty queue poll gives null, which falls through to the branch that clears
            // isProcessing.
            currentOperation = operationQueue.poll()
            currentOperation?.let {
                isProcessing = true
                val opToRun = it // 保存当前操作的引用
                // 启动超时计时器
                timeoutHandler.postDelayed({
                    // 检查是否仍然在处理这个操作 (以及操作是否已更改)
                    if (currentOperation == opToRun) {
				synchronized(operationQueue) {
				currentOperation = null // 清除超时的操作
                        isProcessing = false
                        processNextOperation() // 尝试处理下一个
                            }
                        }
                    }, OPERATION_TIMEOUT_MS)
                // The operation runs inside the synchronized block. The lock is reentrant, so the
                // operation may call onOperationCompleted directly from this thread.
                it.run()
            } ?: run {
                isProcessing = false
            }
        }
    }

    fun onOperationCompleted() {
        synchronized(operationQueue) {
            // This removes every pending callback on this handler, including the current
            // operation's timeout.
            timeoutHandler.removeCallbacksAndMessages(null) // 移除之前的超时回调
            currentOperation = null
		processNextOperation()
	}
}

    // 清空队列
	fun clear() {
		synchronized(operationQueue) {
		 operationQueue.clear()
                currentOperation = null
                isProcessing = false
                timeoutHandler.removeCallbacksAndMessages(null)
            }
        }

    // 检查队列是否为空且未处理
    fun isEmpty(): Boolean {
        synchronized(operationQueue) {
            // This stays false while an operation waits for completion, even if nothing else is
            // queued.
            return operationQueue.isEmpty() && !isProcessing
		}
	}
}

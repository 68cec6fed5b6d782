@file:JvmName("TimerUtilsKt")

package com.bridebex.aicard.utils

import kotlinx.coroutines.CoroutineScope

/**
 * For ease of use, a controller object that wraps the TimerUtils functions.
 * This allows a more fluent API like `controller.pause()`.
 */
fun CoroutineScope.timerController(
    onTick: (hundredths: Int, formattedTime: String) -> Unit
): TimerController {
    // Store the job to allow cancellation and resuming.
    val job = with(TimerUtils) { launchTimer(onTick) }
    var paused = false
    // All three actions act on the one shared TimerUtils timer. The job captured above is always
    // the first launch.
    return TimerController(
        onPause = {
            TimerUtils.pauseTimer()
            paused = true
        },
        onResume = {
            if (paused) {
                job.cancel() // Cancel the old job
                with(TimerUtils) { launchTimer(onTick) } // Start a new one
                paused = false
            }
        },
        onReset = {
            TimerUtils.resetTimer()
            job.cancel()
            paused = true
        }
    )
}

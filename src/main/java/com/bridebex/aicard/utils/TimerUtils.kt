package com.bridebex.aicard.utils

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * A global, controllable time management tool using Kotlin Flow.
 * It provides a simple API to create, pause, resume, and reset a single shared timer.
 */
object TimerUtils {

    private var timerJob: Job? = null
    private var startTimeMs: Long = 0L
    private var pausedTimeMs: Long = 0L // Stores the accumulated time when paused
    private val isRunning = AtomicBoolean(false)

    /**
     * Creates a Flow that emits elapsed time updates every 10 milliseconds.
     * The timer can be paused and resumed.
     *
     * @return A Flow emitting a Pair of (hundredths (Int), formattedTime (String)).
     */
    fun createControllableTimerFlow(): Flow<Pair<Int, String>> = flow {
        // If resuming, adjust the start time to account for the paused duration.
        if (!isRunning.get()){
            // Backdating the start by the paused total makes elapsed time continue from where it
            // stopped. After 5000 ms paused, the first tick reads 00:00:05.
            startTimeMs = System.currentTimeMillis() - pausedTimeMs
        }
        isRunning.set(true)

        try {
            while (isRunning.get()) {
                val currentTimeMs = System.currentTimeMillis()
                val elapsedTime = currentTimeMs - startTimeMs
                // This is only the sub-second part. For 12345 ms elapsed, 345 / 10 gives 34.
                val hundredths = (elapsedTime % 1000 / 10).toInt()
                val formattedTime = formatElapsedTime(elapsedTime)
                emit(Pair(hundredths, formattedTime))
                delay(10)
            }
        } finally {
            // The flag is cleared when the collector is cancelled, so the next launch recomputes
            // startTimeMs.
            isRunning.set(false)
        }
    }

    /**
     * Launches the timer flow in the receiver scope and starts collecting its values.
     *
     * @param onTick A lambda to be called on each tick with the hundredths and the formatted time string.
     * @return The Job of the launched coroutine, which can be used to cancel it.
     */
    fun CoroutineScope.launchTimer(
        onTick: (hundredths: Int, formattedTime: String) -> Unit
    ): Job {
        // Cancel any existing timer job before starting a new one.
        timerJob?.cancel()

        timerJob = launch {
            createControllableTimerFlow().collect { (hundredths, time) ->
                onTick(hundredths, time)
            }
        }
        return timerJob!!
    }

    /**
     * Pauses the currently running timer.
     */
    fun pauseTimer() {
        if (isRunning.get()) {
            // The elapsed total is captured before cancelling, while startTimeMs still matches the
            // running flow.
            pausedTimeMs = System.currentTimeMillis() - startTimeMs
            timerJob?.cancel()
            isRunning.set(false)
        }
    }

    /**
     * Resumes a paused timer in the receiver scope.
     *
     * @param onTick The same lambda used to initially launch the timer.
     * @return A new Job for the resumed timer.
     */
    fun CoroutineScope.resumeTimer(
        onTick: (hundredths: Int, formattedTime: String) -> Unit
    ): Job {
        // Can only resume if it's not already running.
        if (!isRunning.get()) {
            return launchTimer(onTick)
        }
        // Job() creates a new Job with no work, so callers always receive a Job.
        return Job() // Return an empty job if it was already running.
    }

    /**
     * Stops the timer and resets the accumulated time to zero.
     */
    fun resetTimer() {
        pauseTimer()
        // This runs even when already paused, so the next launch starts counting from zero.
        pausedTimeMs = 0L
        // The startTimeMs will be reset correctly when launchTimer is called next.
    }

    private fun formatElapsedTime(elapsedTimeMs: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(elapsedTimeMs)
        // Hours are not wrapped at 24. For 90061000 ms, the result is 25:01:01.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedTimeMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedTimeMs) % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}

/*
 * Keeps the CPU awake during long work with one partial wake lock held in object-level state. init
 * must run before acquireWakeLock, which otherwise only logs an error and returns. Each acquire
 * takes the lock with a 10-minute timeout and schedules a renewal through a main-looper handler
 * every 8 minutes, so the lock is taken again before the timeout lapses. releaseWakeLock cancels
 * that renewal and then frees the lock.
 */
package com.bridebex.aicard.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import com.blankj.utilcode.util.LogUtils

object AwakeUtils {
    private var wakeLock: PowerManager.WakeLock? = null
    private val handler = Handler(Looper.getMainLooper())
    private var renewalRunnable: Runnable? = null

    private const val WAKE_LOCK_TIMEOUT_MS = 10 * 60 * 1000L // 10 minutes
    /**
     * Two minutes shorter than the timeout, which leaves room for a late handler post.
     */
    private const val RENEWAL_INTERVAL_MS = 8 * 60 * 1000L // 8 minutes

    fun init(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "ChimeNote:TranscriptionWakeLock"

        )?.apply {
            // Not reference-counted, so one release frees the lock however many times acquire ran.
            // This keeps the release-then-acquire steps below from piling up holds.
            setReferenceCounted(false)
        }
    }

    fun acquireWakeLock() {
        val lock = wakeLock
        if (lock == null) {
            LogUtils.e("AwakeUtils not initialized. Call init() first.")
            return
        }

        try {
            // Releasing first makes the new acquire start a fresh 10-minute timeout.
            if (lock.isHeld) {
                lock.release()
            }

            lock.acquire(WAKE_LOCK_TIMEOUT_MS)
            LogUtils.d("WakeLock acquired")

            // 启动续约定时器
            startRenewal()

        } catch (e: Exception) {
            LogUtils.e("Failed to acquire WakeLock: ${e.message}")
        }
    }


    fun releaseWakeLock() {
        // The renewal is cancelled first so a pending post does not take the lock again after it
        // is freed.
        stopRenewal()
        wakeLock?.let { lock ->
            try {
                if (lock.isHeld) {
                    lock.release()
                    LogUtils.d("WakeLock released")
                }
            } catch (e: Exception) {
                LogUtils.e("Failed to release WakeLock: ${e.message}")
            }
        }
    }


    private fun startRenewal() {
        // Removes any earlier runnable, so repeated acquires leave a single renewal chain.
        stopRenewal()
        renewalRunnable = object : Runnable {
            override fun run() {
                try {
                    wakeLock?.let { lock ->
                        if (lock.isHeld) {
                            lock.release()
                        }
                        lock.acquire(WAKE_LOCK_TIMEOUT_MS)
                        LogUtils.d("WakeLock renewed")
                    }

                    // 设置下一次续约
                    handler.postDelayed(this, RENEWAL_INTERVAL_MS)

                } catch (e: Exception) {
                    // The next renewal is posted only inside the try, so after an exception the
                    // chain stops and the lock lapses at its timeout.
                    LogUtils.e("Failed to renew WakeLock: ${e.message}")
                }
            }
        }

        handler.postDelayed(renewalRunnable!!, RENEWAL_INTERVAL_MS)
    }

    private fun stopRenewal() {
        renewalRunnable?.let { handler.removeCallbacks(it) }
        // Nulled so a later stopRenewal has nothing to remove.
        renewalRunnable = null
    }



}

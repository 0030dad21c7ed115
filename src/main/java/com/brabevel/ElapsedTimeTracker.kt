/*
 * Keeps one shared timestamp of the last refresh on the elapsed-realtime clock, which counts from
 * boot and ignores wall-clock changes. It reads 0 until refresh is first called.
 */
package com.brabevel

import android.os.SystemClock

/**
 * Remembers when the last beacon data was fed to the native core.
 */
class ElapsedTimeTracker private constructor() {

    /**
     * Volatile, so readers on other threads see the latest refresh.
     */
    @Volatile
    var lastRefreshElapsedMillis: Long = 0
        private set

    fun refresh() {
        lastRefreshElapsedMillis = SystemClock.elapsedRealtime()
    }

    companion object {
        private val instance = ElapsedTimeTracker()

        @JvmStatic
        fun getInstance(): ElapsedTimeTracker = instance
    }
}

/*
 * Alternates two callbacks on its own HandlerThread: runCycle runs the start callback on the
 * caller's thread, and delayed posts keep the cycle going until stop clears the queue. Call start
 * first, since without a handler only that one start callback runs.
 */
package com.brabevel

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import java.util.concurrent.atomic.AtomicInteger

class CycleTimer(
    threadName: String = "",
    private val startDelay: Long,
    private val stopDelay: Long,
    private val cycleStartFun: () -> Unit,
    private val cycleStopFun: () -> Unit
) {

    companion object {
        private val threadCounter = AtomicInteger(1)
    }

    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var threadName: String? = null

    init {

        this.threadName = threadName

        if (TextUtils.isEmpty(threadName)) {
            // Unnamed timers get a unique suffix; the first one gets 2, since incrementAndGet runs
            // before the value is used.
            this.threadName = "${CycleTimer::class.java}-${threadCounter.incrementAndGet()}"
        }
    }

    @Synchronized
    fun start() {

        if (thread != null || handler != null) { // already started
            return
        }

        HandlerThread(threadName).also { handlerThread ->
            thread = handlerThread
            handlerThread.start()
            handler = Handler(handlerThread.looper)
        }
    }

    @Synchronized
    fun stop() {

        if (handler == null || thread == null) {
            return
        }

        thread?.quit()
        handler?.removeCallbacksAndMessages(null)
        thread = null
        handler = null
    }

    @Synchronized
    fun runCycle() {
        runStartPhase()
    }

    @Synchronized
    private fun runStartPhase() {
        cycleStartFun()
        // Example: startDelay 1000 and stopDelay 500 give start, stop 500 ms later, then start
        // 1000 ms after that. With startDelay 0 the stop callback never runs; start repeats every
        // stopDelay, or runs once if both are 0.
        if (startDelay > 0) {
            handler?.postDelayed({ runStopPhase() }, stopDelay)
        } else if (stopDelay > 0) { // else if stop Interval is larger than 0
            handler?.postDelayed({ runStartPhase() }, stopDelay)
        }
    }

    @Synchronized
    private fun runStopPhase() {
        cycleStopFun()
        handler?.postDelayed({ runStartPhase() }, startDelay)
    }
}

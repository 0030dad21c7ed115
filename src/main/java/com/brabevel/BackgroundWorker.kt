/*
 * Runs jobs on a lazily started HandlerThread of the given priority, and can also post to the main
 * thread. post and postDelayed create the thread on first use; stop quits it and drops pending
 * jobs, and the next post starts a fresh thread.
 */
package com.brabevel

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process

class BackgroundWorker(private val threadName: String, private val priority: Int = Process.THREAD_PRIORITY_BACKGROUND) {

    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())


    @Synchronized
    private fun ensureThread() {
        if (thread == null) {
            thread = HandlerThread(threadName, priority)
            thread!!.start()
            handler = Handler(thread!!.looper)
        }
    }

    fun stop() {
        if (thread?.isAlive == true) {
            thread?.interrupt()
            thread?.quitSafely()
        }

        thread = null
        // Passing null removes every queued callback and message on this handler.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    fun post(job: Runnable) {
        ensureThread()
        handler?.post(job)
    }

    fun postDelayed(delayMillis: Long, job: Runnable) {
        ensureThread()
        handler?.postDelayed(job, delayMillis)
    }

    fun postToMainThread(job: Runnable) {
        mainHandler.post(job)
    }
}

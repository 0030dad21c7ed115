/*
 * Runs a task repeatedly on its own Default-dispatcher coroutine, waiting intervalSeconds before
 * each run, until stop is called. start(task) arms the loop only when the interval is positive and
 * no loop is running. stop clears the flag and cancels both the job and the scope, so a later
 * start(task) builds a fresh scope.
 */
package com.sellaren.ips.internal.obfuscated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecurringWaitTimerImpl @JvmOverloads constructor(
    private var intervalSeconds: Double = 1800.0,
) : SensorListener {

    private var recurringJob: Job? = null
    private var scope: CoroutineScope? = null
    private var running = false

    /** The form its callers (RemoteLocationReporter, MapDataManager) arm the timer in: start(task). */
    override fun setCallback(callback: Callback<Unit>) {
        start { callback.invoke() }
    }

    /** A start without a task has nothing to run: it stops the timer. */
    override fun start() {
        stop()
    }

    override fun stop() {
        running = false
        recurringJob?.cancel()
        scope?.cancel()
    }

    override fun start(task: () -> Unit) {
        // With the default 1800.0, each run follows a 1_800_000 ms delay; a zero or negative
        // interval leaves the timer idle.
        if (intervalSeconds > 0 && !running) {
            running = true
            scope = CoroutineScope(Dispatchers.Default)
            recurringJob?.cancel()
            recurringJob = scope?.launch {
                while (running) {
                    val delayMillis = (intervalSeconds * 1000).toLong()
                    delay(delayMillis)
                    task()
                }
            }
        }
    }
}

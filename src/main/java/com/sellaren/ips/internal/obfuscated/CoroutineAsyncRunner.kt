/*
 * Runs submitted tasks on the IO dispatcher, but never more than one at a time: a call made while
 * a task still holds the mutex is dropped, not queued. The SupervisorJob keeps a failed task from
 * cancelling the scope.
 */
package com.sellaren.ips.internal.obfuscated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext

class CoroutineAsyncRunnerSingleJobIO : ConfigListener, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.IO

    private val scope: Job = SupervisorJob()
    private val mutex = Mutex()

    override fun onUpdate(runnable: () -> Unit) {

        // if lock, early out
        if (!mutex.tryLock()) {
            return
        }

        launch {
            try {
                runnable()
            } finally {
                // Released in finally so that a task that throws still lets the next call run.
                mutex.unlock()
            }
        }
    }
}

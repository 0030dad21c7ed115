/*
 * Waits up to two seconds for a shut-down executor to finish its tasks and calls shutdownNow if it
 * has not.
 */
package com.brabevel.core.interaction.ble.scanner

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class TerminateTask(private val executor: ScheduledExecutorService) : Runnable {

    override fun run() {
        if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
            executor.shutdownNow()
        }
    }
}

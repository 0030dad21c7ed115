/*
 * Runs operations right away while the lifecycle owner is at least STARTED, and otherwise queues
 * them until runPendingOperations drains them in insertion order. The owner is held weakly, so
 * once it is collected every operation is queued.
 */
package com.brabevel.core.map.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

internal class FragmentReadyTaskHandler(lifecycleOwner: LifecycleOwner) {

    private val lifecycleOwner = WeakReference(lifecycleOwner)
    private val operations: Queue<() -> Any?> = ConcurrentLinkedQueue()

    fun runPendingOperations() {
        // Operations offered while draining also run in this loop, and their results are
        // discarded.
        while (operations.isNotEmpty()) {
            val op = operations.poll()
            op()
        }
    }

    fun <T> handle(op: () -> T): T? {
        lifecycleOwner.get()?.let { lifecycleOwner ->
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return op()
            }
        }
        //operation has not been executed yet, store it in the queue
        operations.offer(op)
        // Null also comes back when an operation ran and returned null, so callers can't tell the
        // two cases apart.
        return null
    }
}

/*
 * Polls until a set of runtime permissions is granted, then tells the listeners waiting on that
 * set. requestPermissions returns true at once when all are granted; otherwise it records the
 * listener under a key built from the permissions, and the first request for a key starts a
 * single-thread scheduled executor that checks at a fixed rate. On success the poller notifies
 * each listener still reachable and shuts its executor down, and shutdownAll stops every executor
 * created.
 */
package com.brabevel

import android.content.Context
import androidx.collection.ArrayMap
import com.brabevel.core.nativecore.wrappers.Plog
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

open class PermissionRequester(private val context: Context) {

    companion object

    interface PermissionListener {
        fun onPermissionsGranted(permissions: List<String>)
    }

    /**
     * Maps a permissions key to the weak listener references waiting on it; the map is also the
     * lock for request and dispatch.
     */
    private val listenersByPermissions: MutableMap<String, MutableSet<WeakReference<PermissionListener>>> = HashMap()
    /**
     * One executor per key, guarded by its own lock; entries are only ever added, so shutdownAll
     * reaches each one.
     */
    private val executorsByPermissions: MutableMap<String, ScheduledExecutorService> = ArrayMap()

    /**
     * On the call that starts polling, checkEveryMilliseconds must be positive, since
     * scheduleAtFixedRate rejects a period of zero or less.
     */
    fun requestPermissions(permissions: List<String>, listener: PermissionListener, checkEveryMilliseconds: Long): Boolean {
        if (PermissionUtils.hasPermissions(context, permissions)) {
            return true
        }

        val permissionsKey = permissionsKey(permissions)
        // The read, add and put below share one lock, so only one first call starts polling.
        // Listeners are held weakly, so a listener the caller drops is never called.
        val listenerReference = WeakReference(listener)

        synchronized(listenersByPermissions) {
            val listeners = listenersByPermissions[permissionsKey]
            if (listeners != null) {
                listeners.add(listenerReference)
                return false
            } else {
                listenersByPermissions[permissionsKey] = mutableSetOf(listenerReference)
            }
        }

        startPolling(permissions, checkEveryMilliseconds)

        return false
    }

    private fun startPolling(permissions: List<String>, checkEveryMilliseconds: Long) {
        val executor = createExecutor(permissions)

        // Initial delay is 0, so the first check runs at once; with a 500 ms period later checks
        // follow at 500, 1000 and so on until granted.
        executor.scheduleAtFixedRate({
            if (PermissionUtils.hasPermissions(context, permissions)) {
                dispatchPermissionResult(permissions)
                executor.shutdown()
            }
        }, 0L, checkEveryMilliseconds, TimeUnit.MILLISECONDS)
    }

    private fun dispatchPermissionResult(permissions: List<String>) {
        synchronized(listenersByPermissions) {
            // A reference cleared by the garbage collector returns null from get and is skipped.
            listenersByPermissions[permissionsKey(permissions)]?.forEach {
                it.get()?.onPermissionsGranted(permissions)
            }
        }
    }

    private fun createExecutor(permissions: List<String>): ScheduledExecutorService {
        val executor = Executors.newSingleThreadScheduledExecutor()
        synchronized(executorsByPermissions) {
            executorsByPermissions[permissionsKey(permissions)] = executor
        }
        return executor
    }

    private fun permissionsKey(permissions: List<String>): String {
        // Sorting makes the key independent of list order: [CAMERA, RECORD_AUDIO] in either order
        // becomes "android.permission.RECORD_AUDIO, android.permission.CAMERA".
        return permissions.sortedDescending().joinToString()
    }

    fun removeListener(permissions: List<String>, listener: PermissionListener) {
        val listeners = listenersByPermissions[permissionsKey(permissions)]
        if (listeners == null) {
            Plog.v("There are no listeners for given permissions[${permissionsKey(permissions)}]")
            return
        }

        // Matches the wrapped listener with ==, so equals decides; only the first match is
        // removed.
        val listenersCopy = listOf(*listeners.toTypedArray())
        var listenerToRemove: WeakReference<PermissionListener>? = null
        var index = 0
        while (index < listeners.size && listenerToRemove == null) {
            if (listenersCopy[index].get() == listener) {
                listenerToRemove = listenersCopy[index]
            }
            ++index
        }

        if (listenerToRemove != null) {
            Plog.v("Removing listener")
            listeners.remove(listenerToRemove)
        }
    }

    fun shutdownAll() {
        synchronized(executorsByPermissions) {
            // shutdownNow also interrupts a check in progress and cancels the pending runs.
            executorsByPermissions.entries.forEach { it.value.shutdownNow() }
        }
    }


}

/*
 * Turns path session callbacks into PathUpdate values and passes them, tagged with this instance's
 * id, to a PathUpdateListener. State changes go through the executor, while calculated paths are
 * forwarded directly on the calling thread. The listener is held weakly, so once it has been
 * collected every update is dropped without notice.
 */
package com.brabevel.core.map.widget.path

import com.brabevel.BackgroundWorker
import com.brabevel.orElse
import com.brabevel.runOnBackground
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.pathfinding.session.PathSessionListener
import com.brabevel.core.pathfinding.session.PathSessionState
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

public class PathSessionListenerImpl(
        pathUpdateListener: PathUpdateListener,
        private val executor: BackgroundWorker
) : PathSessionListener {

    companion object {
        /**
         * Shared by all instances, so each listener gets a distinct sequence number.
         */
        val counter = AtomicInteger()
    }

    /**
     * Weak so this object does not keep the listener alive; get() returns null after collection.
     */
    private val pathUpdateListener = WeakReference(pathUpdateListener)

    /**
     * The first instance created gets PATH-1, the next PATH-2, and so on; it is passed with every
     * update.
     */
    val id = "PATH-${counter.incrementAndGet()}"

    override fun onPathSessionUpdatedState(pathSession: PathSession, sessionState: PathSessionState) {
        // State changes are delivered through the executor
        executor.runOnBackground {
            when (sessionState) {
                PathSessionState.Init -> {
                    pathUpdateListener.get()
                            ?.onPathUpdated(PathUpdate.PathSessionStarted(pathSession), id)
                }

                // Active reports the session's current path; when that path is null, the orElse
                // branch logs a warning instead.
                PathSessionState.Active -> {
                    pathSession.currentPath?.let { path ->
                        pathUpdateListener.get()?.onPathUpdated(
                                PathUpdate.PathUpdated(path),
                                id
                        )
                    } orElse {
                        Plog.w("Path session is active but, path is not available")
                    }
                }

                // The destination may be null, and DestinationReached carries it as is.
                PathSessionState.Arrived -> {
                    pathUpdateListener.get()?.onPathUpdated(PathUpdate.DestinationReached(pathSession.destination), id)
                }

                // Faded marks the current path suspended before reporting it, so the receiver gets
                // the same Path object with isSuspended set.
                PathSessionState.Faded -> {
                    pathSession.currentPath?.let { path ->
                        path.isSuspended = true
                        pathUpdateListener.get()?.onPathUpdated(
                                PathUpdate.PathUpdated(path),
                                id
                        )
                    } orElse {
                        Plog.w("Path session is in ${PathSessionState.Faded} state but currentPath for the session is not available")
                    }
                }

                PathSessionState.Aborted -> {
                    pathUpdateListener.get()?.onPathUpdated(PathUpdate.PathAborted, id)
                }

                // Failed is reported only with a failure message; when there is none, the orElse
                // branch logs a warning.
                PathSessionState.Failed -> {
                    pathSession.failureMessage?.let { failureMessage ->
                        pathUpdateListener.get()?.onPathUpdated(PathUpdate.PathFailed(failureMessage), id)
                    } orElse {
                        Plog.w("Path session in in ${PathSessionState.Failed} state, but no failure message is not available")
                    }
                }

                else -> { }
            }
        }

    }

    override fun onPathSessionCalculatedPath(pathSession: PathSession, calculatedPath: Path) {
        pathUpdateListener.get()?.onPathUpdated(PathUpdate.PathUpdated(calculatedPath), id)
    }
}

/*
 * Reacts to route summary actions by dismissing the fragment and deciding whether the action's
 * path session becomes the map's current session or is aborted. The map fragment is held weakly,
 * so every access may find it gone. Each handler owns a background worker that cancelExecutor
 * stops.
 */
package com.brabevel.core.map.widget.route

import com.brabevel.BackgroundWorker
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.Path
import java.lang.ref.WeakReference

/**
 * Provides basic functionality to handle and interact with the route summary fragment.
 */
open class DefaultRouteSummaryFragmentHandler(mapFragment: PTRMapFragment) : PTRRouteSummaryFragmentListener {

    private val mapViewFragment = WeakReference(mapFragment)
    private val executor = BackgroundWorker(DefaultRouteSummaryFragmentHandler::class.toString())

    internal fun cancelExecutor() {
        executor.stop()
    }

    override fun onRouteSummaryViewAction(
        action: RouteSummaryAction,
        routeSummaryFragment: PTRRouteSummaryFragment
    ) {

        when (action) {
            is RouteSummaryAction.Navigate -> {
                routeSummaryFragment.dismiss()

                // If the map already has a session, Navigate never replaces it. The requested
                // session is aborted unless it is that same instance, compared by identity.
                val currentSession = mapViewFragment.get()?.currentPathSession
                if (currentSession != null) {
                    if (currentSession !== action.pathSession) action.pathSession?.abort()
                    return
                }

                // Only reached when the map has no session or the map fragment is gone. In the
                // second case the set call below does nothing.
                if (action.pathSession == null) {
                    Plog.v("PathSession is null, can't start path session")
                } else {
                    mapViewFragment.get()?.setCurrentPathSession(action.pathSession)
                }
            }

            is RouteSummaryAction.Dismiss -> {
                Plog.v("RouteSummaryFragment dismissed")
                routeSummaryFragment.dismiss()
                // If the map fragment is gone, the left side is null, so any non-null session is
                // aborted on dismiss.
                if (mapViewFragment.get()?.currentPathSession !== action.pathSession) {
                    action.pathSession?.abort()
                }
            }
        }
    }

    override fun onPathDisplayed(path: Path) {}
}

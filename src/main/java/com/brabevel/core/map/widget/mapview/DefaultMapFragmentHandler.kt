/*
 * Handles map fragment callbacks. A single tap toggles the overlays, and which overlays depends on
 * whether a path session is active. A POI detail event either starts navigation to the POI or
 * dismisses the detail view. A route header event either reopens the route summary or aborts the
 * current session. When the route summary is enabled, navigation calculates a path on the
 * background executor, then starts a path session and passes it to the screen presenter on the UI
 * thread, or shows a toast. All path work goes through the path manager read once at construction,
 * which may be null.
 */
package com.brabevel.core.map.widget.mapview

import android.view.MotionEvent
import com.brabevel.BackgroundWorker
import com.brabevel.coalesce
import com.brabevel.core.R
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.models.Level
import com.brabevel.core.map.util.toast
import com.brabevel.core.map.widget.maptrackingmode.MapTrackingMode
import com.brabevel.core.map.widget.poi.PoiDetailViewEvent
import com.brabevel.core.map.widget.route.RouteHeaderView
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.PathManager
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.pathfinding.session.PathSessionState
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.runOnBackground
import com.brabevel.runOnUiThread
import java.lang.ref.WeakReference

/**
 * Pointr SDK default implementation of [PTRMapFragmentListener] contract.
 */
open class DefaultMapFragmentHandler(screenPresenter: ScreenPresenter) :
    PTRMapFragmentListener {

    // Held weakly; presents screens owned by the parent activity.
    internal val screenPresenter = WeakReference(screenPresenter)

    // Application level path manager responsible for calculating and starting new path requests.
    private val pathManager: PathManager? = Pointr.getPointr()?.pathManager

    // Executor used for executing path calculations
    internal val executor = BackgroundWorker(DefaultMapFragmentHandler::class.java.toString())

    // Whether the route summary is presented before navigation starts
    var isRouteSummaryViewEnabled = true

    override fun onMapChanged(mapFragment: PTRMapFragment, level: Level) {
        // Do nothing
    }

    override fun onMapSingleTapped(mapFragment: PTRMapFragment, event: MotionEvent) {
        // Tap coordinates are not used; only the current path session state decides which views
        // toggle.
        handleMapSingleTap(mapFragment)
    }

    override fun onMapTrackingModeChangedTo(
        mapFragment: PTRMapFragment,
        previousTrackingMode: MapTrackingMode,
        newTrackingMode: MapTrackingMode
    ) {
        // Do nothing
    }

    override fun onPoiDetailViewEvent(
        mapFragment: PTRMapFragment,
        event: PoiDetailViewEvent,
        poiContainer: PoiContainer?
    ) {
        when (event) {
            PoiDetailViewEvent.NAVIGATE_TO_POI -> {

                // A null container returns before any background work is scheduled, so the
                // executor stays idle.
                if (poiContainer == null) {
                    Plog.w("${PoiContainer::class.java} instance null on event : $event. Won't take any action")
                    return
                }

                // With the summary disabled, the session starts synchronously on the calling
                // thread without a prior calculatePath check. The session is set directly on the
                // fragment, and a null result is only logged inside startPathSession.
                if (isRouteSummaryViewEnabled) {
                    // Path calculation runs off the UI thread, and every view call inside is
                    // posted back through runOnUiThread.
                    runOnBackground(executor) {

                        // Calculate path in background, then present the route summary on the UI thread
                        val path = calculatePath(poiContainer)

                        // If calculatePath returns null, this let chain yields null and the block
                        // below posts the failure toast. The calculated path is only checked, not
                        // passed on, because startPathSession works from the container itself.
                        coalesce(path?.let {
                            startPathSession(poiContainer)?.let { pathSession ->
                                runOnUiThread(executor) {
                                    // If the presenter has already been garbage collected, the
                                    // session is started but no summary is shown.
                                    screenPresenter.get()?.presentRouteSummaryView(pathSession)
                                }

                            }
                        }) {
                            // Notify the user that the path could not be calculated
                            runOnUiThread(executor) {
                                mapFragment.toast(R.string.route_failed_path_calculation)
                            }
                        }

                    }
                } else {
                    // Start directing user immediately to the poi.
                    startPathSession(poiContainer)?.let { mapFragment.setCurrentPathSession(it) }
                }
            }
            PoiDetailViewEvent.DISMISS -> {
                mapFragment.hidePoiDetailView()
                // Only the first POI in the container is unhighlighted, and an empty or null list
                // skips this step.
                poiContainer?.poiList?.firstOrNull()?.let {
                    mapFragment.unhighlightMapDrawable(it)
                }
            }
            else -> Plog.v("Not supported event. Event = $event")
        }
    }

    override fun onRouteHeaderViewEvent(
        mapFragment: PTRMapFragment,
        event: RouteHeaderView.Event,
        view: RouteHeaderView
    ) {
        Plog.v("Event received from ${RouteHeaderView::class.java}. Event type = [$event]")

        when (event) {
            RouteHeaderView.Event.CLICK -> {

                if (isRouteSummaryViewEnabled) {
                    // Reopens the summary for the session already running; with no current session
                    // the click does nothing.
                    mapFragment.mapPathHandler?.currentPathSession?.let { pathSession ->
                        screenPresenter.get()?.presentRouteSummaryView(pathSession)
                    }
                } else {
                    Plog.v("Route summary view is disabled. TurnByTurnHeaderView Click event won't be processed")
                }
            }
            RouteHeaderView.Event.CANCEL -> {
                // Aborting is null-safe, so a cancel without a mapPathHandler or session is
                // ignored.
                mapFragment.mapPathHandler?.currentPathSession?.abort()
            }
            else -> Plog.v("Event received from RouteHeaderView. Even type = $event")
        }
    }

    /**
     * Calculates the path for PoiDetailViewEvent.NAVIGATE_TO_POI.
     * @return Path calculated if poiContainer has a non-empty poi list. Null otherwise.
     */
    private fun calculatePath(poiContainer: PoiContainer): Path? {
        // Both an empty poi list and a null pathManager lead to the warning and a null result.
        return coalesce(poiContainer.poiList.takeIf { it.isNotEmpty() }?.let { poiList ->
            pathManager?.calculatePath(poiList)
        }) {
            Plog.w("Destination ${PoiContainer::class.java} does not have valid poi list. Can't calculate path")
            null
        }
    }

    private fun startPathSession(poiContainer: PoiContainer): PathSession? {
        // Returns null, after logging, when pathManager is null or it starts no session.
        return coalesce(pathManager?.startPathSession(poiContainer)) {
            Plog.w("Destination ${PoiContainer::class.java} does not have valid poi list. Can't start path session")
            null
        }
    }

    /**
     * Stops the background worker used by the NAVIGATE_TO_POI branch.
     */
    internal fun cancelExecutor() {
        executor.stop()
    }

    /**
     * Takes care of logic executed on map single tap
     */
    private fun handleMapSingleTap(mapFragment: PTRMapFragment) {

        val currentPathSession = mapFragment.mapPathHandler?.currentPathSession
        // A missing handler or session counts as inactive, because null never equals Active.
        val isPathActive = currentPathSession?.state == PathSessionState.Active

        // For example, with no session, a tap toggles the tracking mode button and the POI detail
        // view. With an Active session, only the route header toggles.
        if (!isPathActive) {
            mapFragment.mapTrackingModeButton.toggleVisibility()
            mapFragment.poiDetailView.toggleVisibility()
        } else {
            mapFragment.routeHeaderView.toggleVisibility()
        }

    }
}

package com.brabevel.core.map.widget.mapview

import android.os.Bundle
import com.brabevel.BackgroundWorker
import com.brabevel.coalesce
import com.brabevel.runOnBackground
import com.brabevel.runOnBackgroundDelayed
import com.brabevel.runOnUiThread
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.PoiManager
import com.brabevel.core.map.ui.SimpleDrawable
import com.brabevel.core.map.widget.path.PathSessionListenerImpl
import com.brabevel.core.map.widget.path.PathUpdate
import com.brabevel.core.map.widget.path.PathUpdateListener
import com.brabevel.core.map.widget.util.internal.showMapViewComponents
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.PathManager
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.core.positioning.model.Location
import java.lang.ref.WeakReference

/**
 * Class that holds the path related logic of [PTRMapFragment].
 */
open class MapPathHandler(
    mapFragment: PTRMapFragment,
    private val pathManager: PathManager,
    private val poiManager: PoiManager,
) : PathUpdateListener {

    companion object {
        private const val BUNDLE_DESTINATION_LOCATION = "BUNDLE_DESTINATION_LOCATION"
        private const val BUNDLE_DESTINATION_POI_IDENTIFIER = "BUNDLE_DESTINATION_POI_IDENTIFIER"
    }

    // <editor-fold desc="Class Properties">

    private val mapViewFragment: WeakReference<PTRMapFragment> = WeakReference(mapFragment)

    private val executor = BackgroundWorker(MapPathHandler::class.java.toString())

    private val pathSessionListener: PathSessionListenerImpl = PathSessionListenerImpl(this, executor)

    var currentPathSession: PathSession? = null

    private var destinationPoi: Poi? = null

    internal var updatedPathSession: PathSession? = null

    internal var isEnabled: Boolean = true
        set(value) {
            field = value

            // If the feature is disabled while path-finding is running,
            // stop active path-finding
            if (!value) {
                Plog.v("Stoping active path finding session since path finding is disabled")
                // Runs on the executor, so disabling takes effect after already queued session
                // work.
                removeCurrentPathSession()
            }
        }

    // </editor-fold>

    /***
     * Sets path session.
     *
     * If computation of current path session is in progress, cancels it and triggers another path-finding operation.
     * While computation of current path session is not in progress starts new path session.
     *
     * @param pathSession Path session.
     */
    open fun setPathSession(pathSession: PathSession) = runOnBackground(executor) {
        if (!isEnabled) {
            Plog.v("PathFinding is disabled. Won't take any action")
            return@runOnBackground
        }

        // If a path-finding is already in progress - stop it and
        // set new path-session after existing session is successfully removed
        val abortResult = currentPathSession?.let {
            it.abort()
            updatedPathSession = pathSession
        }
        // No session was running, so the new one starts right away
        coalesce(abortResult) {
            doSetPathSession(pathSession)
        }
    }

    /***
     * Removes current path session if present.
     */
    open fun removeCurrentPathSession() = runOnBackground(executor) {
        // The listener is detached before cleanup so the removed session sends no further updates
        // to this handler.
        currentPathSession?.removeListener(pathSessionListener)
        handlePathFindingEnded(pathSessionListener.id)
        currentPathSession = null
    }

    /***
     * Checks whether or not there is an active path-finding session.
     *
     * @return boolean indicating whether active path-finding session is present.
     */
    open fun hasActiveSession(): Boolean = this.currentPathSession != null

    /***
     * Saves path-finding relevant data to bundle.
     * Such data is saved in order to reset state of path-finding when returning to [PTRMapFragment].
     */
    open fun saveState(bundle: Bundle) {
        // Nothing is saved without an active session, so restoreState then finds neither key and
        // starts nothing.
        val currentPathSessionDestination = currentPathSession?.destination ?: return

        when(currentPathSessionDestination) {
            is Poi -> bundle.putString(BUNDLE_DESTINATION_POI_IDENTIFIER, currentPathSessionDestination.identifier)
            else -> bundle.putParcelable(BUNDLE_DESTINATION_LOCATION, currentPathSessionDestination)
        }
    }

    /***
     * Restores path finding relevant data from bundle.
     *
     * Will start path-finding operation if destination of [PathSession] is found in bundle.
     *
     * @param bundle Bundle that contains destination data necessary for starting the [PathSession].
     */
    open fun restoreState(bundle: Bundle?) {
        // The 300 ms delay runs on the same executor as session changes, so restoring is ordered
        // after any session work already queued.
        runOnBackgroundDelayed(executor, 300) {
            // Expecting Poi
            val poiIdentifier = bundle?.getString(BUNDLE_DESTINATION_POI_IDENTIFIER)
            // A POI identifier wins over a stored location; saveState writes only one of the two
            // keys, so at most one of these branches finds data.
            if (poiIdentifier == null) {
                // If poiIdentifier not found, try if it is a location
                val destination = bundle?.getParcelable<Location>(BUNDLE_DESTINATION_LOCATION)
                if (destination != null) {
                    val nodes = listOf(destination)
                    val newSession = pathManager.startPathSession(nodes)
                    newSession?.let {
                        setPathSession(it)
                    }
                }

                return@runOnBackgroundDelayed
            }

            // POI destinations need the current venue to resolve; if the fragment is gone, has no
            // venue, or the identifier is unknown, nothing is restored.
            mapViewFragment.get()?.getCurrentVenue()?.let { venue ->
                val poi = poiManager.getPoiByIdentifier(venue, poiIdentifier)
                    ?: return@let

                val newSession = pathManager.startPathSession(PoiContainer(poi))
                newSession?.let {
                    setPathSession(it)
                }
            }
        }
    }

    /**
     * After stopping, queued and future session work on this executor is not expected to run.
     */
    open fun cancelExecutor() {
        executor.stop()
    }

    // <editor-fold desc="PathUpdateListener Implementation">

    override fun onPathUpdated(pathUpdate: PathUpdate, pathId: String) {
        when (pathUpdate) {
            is PathUpdate.PathSessionStarted -> updateViewOnPathSessionStart(pathUpdate.session)

            is PathUpdate.PathUpdated -> runOnUiThread(executor) {
                pathUpdate.path.apply {
                    setIdentifier(pathId)
                    // The drawable takes the path id as identifier so handlePathFindingEnded can
                    // remove it by that id.
                    mapViewFragment.get()?.mapDrawableHandler?.addMapDrawable(this)
                }
                
                mapViewFragment.get()?.mapTrackingModeCoordinator?.updateMapRotationForPath(pathUpdate.path)
                mapViewFragment.get()?.routeHeaderView?.updateNextDirection(pathUpdate.path.directions)
                pathUpdate.path.lastNode?.location?.let {
                    val fragment = mapViewFragment.get()
                    // The marker is skipped while another level is shown; a later PathUpdated for
                    // the same path draws it once the displayed level matches.
                    if (fragment != null && it.level != fragment.getCurrentLevel()) {
                        Plog.v("Destination is not in currently displayed facility&level. " +
                            "Will draw once the displayed map data matches destination node" +
                            "Currently displayed level = [${fragment.getCurrentLevel()}," +
                            "destination level = ${it.level}")

                        return@runOnUiThread
                    }

                    SimpleDrawable().apply {
                        // A fixed key means there is at most one destination marker, and it is
                        // removed by this key when path-finding ends.
                        setIdentifier("destinationMarkerKey")
                        setRotatable(true)
                        pathUpdate.path.lastNode?.let {
                            setX(it.location.x)
                            setY(it.location.y)

                            mapViewFragment.get()?.mapDrawableHandler?.addMapDrawable(this)
                        }
                    }
                }
            }

            is PathUpdate.PathFailed -> handlePathFindingEnded(pathId)

            is PathUpdate.PathAborted -> handlePathFindingEnded(pathId)

            is PathUpdate.DestinationReached -> runOnUiThread(executor) {
                Plog.v("Destination Reached")
                handlePathFindingEnded(pathId)
            }
        }
    }

    // </editor-fold>

    internal fun doSetPathSession(pathSession: PathSession) {
        pathSession.addListener(pathSessionListener)
        updateViewOnPathSessionStart(pathSession)

        (pathSession.destination as? Poi)?.let {
            destinationPoi = it
        }
    }

    private fun updateViewOnPathSessionStart(pathSession: PathSession) {
        runOnUiThread(executor) {
            mapViewFragment.get()?.mapTrackingModeHandler?.handlePathFindingStarted()
        }

        // Set before the Poi check, so sessions to plain locations still count as active even
        // though the route views are not changed.
        currentPathSession = pathSession

        if (pathSession.destination !is Poi) {
            Plog.v("PathSession destination is not of type " +
                "${Poi::class.java}. Won't update view")
            return
        }

        runOnUiThread(executor) {
            // Hide tracking mode menu
            mapViewFragment.get()?.mapTrackingModeButton?.hide()

            // Hide POI detail view
            mapViewFragment.get()?.poiDetailView?.hide(false)

            // Show route overlay view
            mapViewFragment.get()?.routeHeaderView?.show()
        }
    }

    /**
     * Cleanup touches views, so it runs on the UI thread even when called from a background
     * update.
     */
    private fun handlePathFindingEnded(pathId: String) = runOnUiThread(executor) {
        mapViewFragment.get()?.mapDrawableHandler?.removeMapDrawableByIdentifier(pathId)
        mapViewFragment.get()?.mapDrawableHandler?.removeMapDrawableByIdentifier("destinationMarkerKey")
        mapViewFragment.get()?.mapDrawableHandler?.removeMapDrawableByIdentifier("portalDrawableKey")
        mapViewFragment.get()?.mapTrackingModeHandler?.handlePathFindingStopped()

        mapViewFragment.get()?.let {
            // Hide route overlay view
            it.routeHeaderView?.hide()

            // Remove highlight if it was previously highlighted
            destinationPoi?.let(it::unhighlightMapDrawable)
        }

        // If previously hidden - show
        mapViewFragment.get()?.showMapViewComponents()

        // Detach listener from current path session
        currentPathSession?.removeListener(pathSessionListener)
        currentPathSession = null

        // If an updated PathSession was set - start it once
        updatedPathSession?.let {
            updatedPathSession = null
            doSetPathSession(it)
        }
    }

}

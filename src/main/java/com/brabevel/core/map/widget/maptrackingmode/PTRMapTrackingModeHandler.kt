/*
 * Keeps the map's tracking mode and the tracking button in step with location, path-finding and
 * user gestures. Scrolling, rotation, level changes and highlighted POIs drop back to NO_TRACKING.
 * Location and path-finding events also replace enabledTrackingModes, the cycle that button clicks
 * walk through via nextMode. Every change goes through the currentMapTrackingMode setter, which
 * pushes the mode to the fragment and maps it to a button state.
 */
package com.brabevel.core.map.widget.maptrackingmode

import com.google.android.material.snackbar.Snackbar
import com.brabevel.core.R
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import com.brabevel.core.nativecore.wrappers.Plog
import java.lang.ref.WeakReference

/**
 * Handles tracking mode button clicks.
 *
 * It also handles map state changes and decides availability of each mode.
 *
 */
open class PTRMapTrackingModeHandler(mapFragment: PTRMapFragment) : PTRMapTrackingModeButton.Listener {

    /**
     * Held weakly so the handler does not keep the fragment alive; each use goes through get() and
     * skips its work once the fragment is gone.
     */
    private val mapFragment = WeakReference<PTRMapFragment>(mapFragment)

    /**
     * First element is returned as next mode when the current mode is not in this list.
     */
    private var enabledTrackingModes = listOf(MapTrackingMode.NO_TRACKING)

    /**
     * The setter acts only on a real change, so setting the same mode again just logs and leaves
     * the button as it is.
     */
    var currentMapTrackingMode: MapTrackingMode = MapTrackingMode.NO_TRACKING
        set(value) {
            if (value != field) {
                field = value
                mapFragment.get()?.apply {
                    setMapTrackingMode(value)

                    // Reset the button state when user position is not available
                    if (!isUserPositionAvailable()) {
                        mapTrackingModeButton.state = PTRMapTrackingModeButton.LOCATION_UNAVAILABLE
                        // This return leaves only the apply block's lambda, so the button stays at
                        // LOCATION_UNAVAILABLE and the mode mapping below is skipped.
                        return
                    }

                    // Button states follow the mode order; LOCATION_UNAVAILABLE is kept for the case
                    // where no user position is known.
                    mapTrackingModeButton.state = when (value) {
                        MapTrackingMode.NO_TRACKING -> PTRMapTrackingModeButton.NO_TRACKING
                        MapTrackingMode.LOCATION_TRACKING -> PTRMapTrackingModeButton.LOCATION_TRACKING
                        MapTrackingMode.LOCATION_TRACKING_WITH_ROTATION -> PTRMapTrackingModeButton.LOCATION_TRACKING_WITH_ROTATION
                        MapTrackingMode.PATH_TRACKING -> PTRMapTrackingModeButton.PATH_TRACKING
                    }
                }
            } else {
                Plog.v("Updated map tracking mode is equal to old one.")
            }
        }

    override fun onMapTrackingModeButtonStateChanged(button: PTRMapTrackingModeButton, oldState: Int, newState: Int) {
        super.onMapTrackingModeButtonStateChanged(button, oldState, newState)
    }

    /**
     * False both when no location has been calculated and when the fragment or its location
     * handler is gone.
     */
    protected fun isUserPositionAvailable(): Boolean {
        val locationHandler = this.mapFragment.get()?.mapLocationUpdateHandler
        return locationHandler?.lastCalculatedLocation != null
    }

    open fun handleLevelChange() {
        currentMapTrackingMode = MapTrackingMode.NO_TRACKING
    }

    open fun handleMapScroll() {
        currentMapTrackingMode = MapTrackingMode.NO_TRACKING
    }

    open fun handlePoiHighlighted() {
        currentMapTrackingMode = MapTrackingMode.NO_TRACKING
    }

    open fun handleMapRotation() {
        currentMapTrackingMode = MapTrackingMode.NO_TRACKING
    }

    open fun handlePathFindingStarted() {
        // While a path is active, clicks only toggle between NO_TRACKING and PATH_TRACKING.
        enabledTrackingModes = listOf(MapTrackingMode.NO_TRACKING, MapTrackingMode.PATH_TRACKING)
        currentMapTrackingMode = MapTrackingMode.PATH_TRACKING
    }

    open fun handlePathFindingStopped() {
        val calculatedLocation = this.mapFragment.get()?.mapLocationUpdateHandler?.lastCalculatedLocation
        if (calculatedLocation != null) {
            switchModeWhenUserLocationIsAvailable()
        } else {
            switchModeWhenUserLocationIsNotAvailable()
        }
    }

    open fun handleUserLocationDetected() {
        // An active path session takes priority, so a regained location resumes PATH_TRACKING
        // rather than LOCATION_TRACKING.
        if (mapFragment.get()?.currentPathSession != null) {
            handlePathFindingStarted()
        } else {
            switchModeWhenUserLocationIsAvailable()
        }
    }

    open fun handleUserLocationLost() {
        switchModeWhenUserLocationIsNotAvailable()
        // Set explicitly because the setter does nothing when the mode was already NO_TRACKING,
        // which would leave the button in its old state.
        mapFragment.get()?.apply {
            mapTrackingModeButton.state = PTRMapTrackingModeButton.LOCATION_UNAVAILABLE
        }
    }

    override fun onClick() {
        val calculatedLocation = this.mapFragment.get()?.mapLocationUpdateHandler?.lastCalculatedLocation
        if (calculatedLocation != null) {
            currentMapTrackingMode = nextMode()
        } else {
            mapFragment.get()?.rootCoordinatorLayout?.let {
                Snackbar.make(it, R.string.location_not_available, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Walks enabledTrackingModes as a ring. With NO_TRACKING, LOCATION_TRACKING and
     * LOCATION_TRACKING_WITH_ROTATION enabled and the last one current, index 2 becomes 3 % 3 = 0,
     * giving NO_TRACKING.
     */
    private fun nextMode(): MapTrackingMode {
        var curModeIndex = enabledTrackingModes.indexOf(currentMapTrackingMode)
        // A mode outside the list, such as PATH_TRACKING after path-finding stops, restarts the
        // cycle at the first entry.
        if (curModeIndex == -1) {
            Plog.v("Current mode[$currentMapTrackingMode] is not available in enabled modes. Enabled modes = ${enabledTrackingModes.joinToString()}"
                    + "Returning first available node ${enabledTrackingModes.first()}")
            return enabledTrackingModes.first()
        }
        return enabledTrackingModes[++curModeIndex % enabledTrackingModes.size]
    }

    private fun switchModeWhenUserLocationIsAvailable() {
        enabledTrackingModes = listOf(MapTrackingMode.NO_TRACKING, MapTrackingMode.LOCATION_TRACKING, MapTrackingMode.LOCATION_TRACKING_WITH_ROTATION)
        // Entering this cycle always starts at LOCATION_TRACKING, so a detected location turns
        // following on.
        currentMapTrackingMode = MapTrackingMode.LOCATION_TRACKING
    }

    private fun switchModeWhenUserLocationIsNotAvailable() {
        enabledTrackingModes = listOf(MapTrackingMode.NO_TRACKING)
        currentMapTrackingMode = MapTrackingMode.NO_TRACKING
    }
}

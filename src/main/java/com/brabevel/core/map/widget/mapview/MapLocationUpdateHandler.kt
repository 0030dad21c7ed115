/*
 * Relays location updates from a location supplier to a map fragment and shows or hides the user's
 * position marker. start registers this handler as a listener and stop unregisters it, each behind
 * an atomic flag so repeated calls add or remove it at most once. The isEnabled setter drives
 * both. Each update first runs on a background worker. Valid, non-lost locations are then handled
 * on the UI thread, which updates tracking mode and the marker, while other updates clear the
 * stored location and hide the marker.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.BackgroundWorker
import com.brabevel.core.map.widget.location.LocationSupplier
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.positioning.model.CalculatedLocation
import com.brabevel.runOnBackground
import com.brabevel.runOnUiThread
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class MapLocationUpdateHandler(
    val locationSupplier: LocationSupplier,
    mapFragment: PTRMapFragment
) : LocationSupplier.Listener {

    /**
     * Held weakly so this handler does not keep the fragment alive; each use goes through get()
     * with null-safe calls, and it does nothing once the fragment is gone.
     */
    private val mapViewFragment = WeakReference(mapFragment)
    private val executor = BackgroundWorker(MapLocationUpdateHandler::class.java.toString())

    internal var lastCalculatedLocation: CalculatedLocation? = null

    private val isStarted = AtomicBoolean(false)

    /**
     * Records whether a marker is on screen, so hideUserPosition only calls the drawable handler
     * when there is something to remove.
     */
    private val isLastLocationDisplayed = AtomicBoolean(false)

    internal var isEnabled: Boolean = true
        set(value) {
            field = value

            if (value) {
                start()
            } else {
                // If the handler was never started there is no listener to remove, so a shown
                // marker is hidden directly instead.
                if (isStarted.get()) {
                    stop()
                } else {
                    hideUserPosition()
                }
            }
        }

    fun start() {
        if (isEnabled && isStarted.compareAndSet(false, true)) {
            locationSupplier.addListener(this)
        }
    }

    fun stop() {
        if (isStarted.compareAndSet(true, false)) {
            locationSupplier.removeListener(this)
        }
    }

    override fun onLocationCalculated(calculatedLocation: CalculatedLocation?) = executor.runOnBackground {
        if (calculatedLocation != null && calculatedLocation.isValid && calculatedLocation.state != CalculatedLocation.LocationState.LOST) {
            runOnUiThread(executor) {
                val wasJustDetected =
                    lastCalculatedLocation == null // first => was previously not detected => was just detected

                lastCalculatedLocation = calculatedLocation

                // This fires only for the first valid location after the stored location was null,
                // that is, initially or after an invalid or lost update reset it.
                if (wasJustDetected) {
                    mapViewFragment.get()?.mapTrackingModeHandler?.handleUserLocationDetected()
                }

                lastCalculatedLocation = calculatedLocation
                mapViewFragment.get()?.mapTrackingModeCoordinator?.handleLocationUpdate(calculatedLocation)

                if (shouldDisplayUserPosition(calculatedLocation)) {
                    showUserPosition(calculatedLocation)
                } else {
                    hideUserPosition()
                }
            }
        } else {
            Plog.w("Calculated location is not valid. Will remove drawable if exist")

            lastCalculatedLocation = null
            hideUserPosition()
            mapViewFragment.get()?.mapTrackingModeHandler?.handleUserLocationLost()
        }
    }

    private fun shouldDisplayUserPosition(calculatedLocation: CalculatedLocation): Boolean {
        // Both the fragment's current level must equal the location's level and the canvas must
        // report the point visible; a missing fragment makes this false, so the marker is hidden.
        return this.mapViewFragment.get()?.getCurrentLevel() == calculatedLocation.level
                && this.mapViewFragment.get()?.mapCanvas?.isLocationVisibleInMap(calculatedLocation) == true
    }

    private fun showUserPosition(calculatedLocation: CalculatedLocation) = runOnUiThread(executor) {
        isLastLocationDisplayed.set(true)
        mapViewFragment.get()?.mapDrawableHandler?.showUserPosition(calculatedLocation)
    }

    private fun hideUserPosition() = runOnUiThread(executor) {
        // For example, two invalid updates in a row reach the drawable handler's hideUserPosition
        // only once, because the second compareAndSet finds false.
        if (isLastLocationDisplayed.compareAndSet(true, false)) {
            mapViewFragment.get()?.mapDrawableHandler?.hideUserPosition()
        }
    }
}

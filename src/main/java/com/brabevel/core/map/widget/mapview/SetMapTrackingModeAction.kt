/*
 * Sets the tracking mode: the handler gets it at once on the calling thread, while coordinator,
 * canvas and listener updates run in a block given to runOnUiThread, and only when a coordinator
 * exists.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.widget.maptrackingmode.MapTrackingMode
import com.brabevel.runOnUiThread

internal class SetMapTrackingModeAction(private val fragment: PTRMapFragment,
                                        private val newTrackingMode: MapTrackingMode)
    : () -> Unit {

    override fun invoke() {
        fragment.mapTrackingModeHandler?.currentMapTrackingMode = newTrackingMode

        fragment.mapTrackingModeCoordinator?.let { mapTrackingModeCoordinator ->
            runOnUiThread(fragment.executor) {
                if (newTrackingMode != MapTrackingMode.NO_TRACKING) {
                    // The canvas is held in NO_TRACKING during the slide and gets the new mode
                    // only after it.
                    fragment.mapCanvas.mapMode = MapTrackingMode.NO_TRACKING

                    fragment.mapLocationUpdateHandler?.lastCalculatedLocation?.let { currentLocation ->
                        fragment.mapCanvas.let { mapView ->
                            val scale = (mapView.maxZoomScale + mapView.minZoomScale) / 10
                            mapView.slideToAndCenterWithScale(currentLocation.x.toDouble(),
                                    currentLocation.y.toDouble(),
                                    scale)
                        }
                    }
                }

                val oldTrackingMode = mapTrackingModeCoordinator.mapTrackingMode

                mapTrackingModeCoordinator.mapTrackingMode = newTrackingMode
                fragment.mapCanvas.mapMode = mapTrackingModeCoordinator.mapTrackingMode

                // Listeners hear only of a real change, so setting the same mode again stays
                // silent.
                if (oldTrackingMode != newTrackingMode) {
                    fragment.advertise {
                        it.onMapTrackingModeChangedTo(fragment, oldTrackingMode, newTrackingMode)
                    }
                }
            }
        }
    }
}

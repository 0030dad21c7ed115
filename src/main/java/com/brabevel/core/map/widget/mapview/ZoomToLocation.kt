/*
 * Callable that first sets the map's level from the location, when it has one, then queues the
 * slide-and-zoom on the canvas.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.positioning.model.Location

internal class ZoomToLocation(
    val fragment: PTRMapFragment,
    val location: Location,
    val zoomLevel: Float
) : () -> Boolean {

    override fun invoke(): Boolean {

        if (location.level != null) {
            fragment.mapDataHandler?.set(location.level!!)
        }

        return fragment.mapCanvas.post(ZoomToLocationRunnable(this))
    }
}

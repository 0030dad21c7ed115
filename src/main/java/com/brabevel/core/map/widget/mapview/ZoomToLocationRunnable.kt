/*
 * Runnable posted by ZoomToLocation; when run, it centers the canvas on the location's x and y at
 * zoomLevel.
 */
package com.brabevel.core.map.widget.mapview

internal class ZoomToLocationRunnable(private val outer: ZoomToLocation) : Runnable {

    override fun run() {
        outer.apply {
            fragment.mapCanvas.slideToAndCenterWithScale(
                location.x.toDouble(),
                location.y.toDouble(),
                zoomLevel
            )
        }
    }
}

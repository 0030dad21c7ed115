/*
 * Switches the map to a given tracking mode by setting it on the coordinator, if there is one, and
 * then as the canvas mapMode.
 */
package com.brabevel.core.map.widget.mapview

import android.view.MotionEvent
import com.brabevel.core.map.widget.maptrackingmode.MapTrackingMode

internal class PTRMapFragmentOnDoubleTapRunnable @JvmOverloads constructor(
    private val canvas: PTRMapCanvas,
    private val internalMapMode: MapTrackingMode,
    private val fragment: PTRMapFragment,
    private val event: MotionEvent
) : Runnable {

    override fun run() = fragment.run {
        mapTrackingModeCoordinator?.mapTrackingMode = internalMapMode

        // This still runs when the coordinator is null.
        canvas.mapMode = internalMapMode
    }

}

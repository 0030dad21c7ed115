package com.brabevel.core.map.widget.drawable

import android.view.View
import com.brabevel.core.map.ui.LineMapDrawable
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.map.ui.MapDrawableState
import com.jalralio.tileview.paths.BasicPathView

/**
 * Handles the various "click" events for the MapDrawable types
 */
interface MapDrawableEventHandler {

    /**
     * This function is triggered when any non-region or non-path normal MapDrawable is clicked
     */
    fun onMapDrawableClick(
        mapDrawable: MapDrawable,
        view: View,
        drawableState: MapDrawableState?
    )

    /**
     * This function is triggered when a LineMapDrawable type has been clicked.
     */
    fun onMapLineDrawableClick(lineMapDrawable: LineMapDrawable, path: BasicPathView.CustomDrawablePath)

    /**
     * This function is triggered when a region MapDrawable is clicked. Same as #onMapLineDrawableClick
     * but for regions
     */
    fun onMapRegionDrawableClick(
        mapDrawable: MapDrawable,
        view: View
    )
}

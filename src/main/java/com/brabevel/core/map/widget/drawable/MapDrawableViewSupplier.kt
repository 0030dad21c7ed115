package com.brabevel.core.map.widget.drawable

import android.view.View
import androidx.annotation.Keep
import com.brabevel.core.map.ui.LineMapDrawable
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.map.ui.MapDrawableState
import com.jalralio.tileview.paths.BasicPathView.CustomDrawablePath

/**
 * Kept by the annotation so implementations outside this module keep these method names. Returning
 * null from any method means the drawable is not shown.
 */
@Keep
interface MapDrawableViewSupplier {
    /**
     * Method to get view for pin drawable in the map
     * @param pinDrawable drawable to be converted into user drawable
     * @param MapDrawableState state of the drawable
     */
    fun viewForMapDrawable(pinDrawable: MapDrawable, MapDrawableState: MapDrawableState?): View?

    /**
     * Method to get view for region drawable in the map
     * @param regionMapDrawable drawable to be converted into user drawable
     * @param MapDrawableState state of the drawable
     */
    fun viewForRegionMapDrawable(
        regionMapDrawable: MapDrawable,
        MapDrawableState: MapDrawableState?
    ): CustomDrawablePath?

    /**
     * Method to get view for path in the map
     * @param lineMapDrawable drawable to be converted into user drawable
     * @param MapDrawableState state of the drawable
     */
    fun lineViewForMapDrawable(
        lineMapDrawable: LineMapDrawable,
        MapDrawableState: MapDrawableState?
    ): CustomDrawablePath?
}

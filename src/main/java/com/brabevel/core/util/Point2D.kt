package com.brabevel.core.util

import com.brabevel.core.positioning.model.PositioningTypes

/**
 * Geometry Point2D data holder to distinguish (x,y) from (lat, lon)
 */
data class Point2D(val x:Float = PositioningTypes.INVALID_POSITION,
                   val y:Float = PositioningTypes.INVALID_POSITION) {

    /**
     * Coordinates are normalised to the facility; valid means strictly inside (0, 1) on both axes,
     * so the boundaries themselves count as invalid.
     */
    fun isValid() : Boolean {
        return ( (x > 0) && (x < 1) && (y < 1) && (y > 0))
    }

}

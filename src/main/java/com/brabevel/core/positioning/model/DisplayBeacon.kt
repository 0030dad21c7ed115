package com.brabevel.core.positioning.model

import com.brabevel.core.dataaccess.models.poi.ZoomLevel
import com.brabevel.core.map.ui.MapDrawable

/**
 * A beacon drawn on the map
 */
class DisplayBeacon(override val x: Float, override val y: Float, val floor: Int, val accuracy: Float, val distance: Float) : MapDrawable
{
    @JvmField
    var beaconIdentifier: String? = null

    override val minZoomLevel: ZoomLevel get() = ZoomLevel.`in`

    override val maxZoomLevel: ZoomLevel get() = ZoomLevel.out

    override val isInteractive: Boolean get() = false

    override val isRotatable: Boolean get() = false

    // The identifier is whatever beaconIdentifier holds and is null until it is assigned.
    override val identifier: String? get() = beaconIdentifier

    /**
     * Key built from the position and the floor
     * @return String
     */
    fun key(): String = "$x-$y-$floor"

}

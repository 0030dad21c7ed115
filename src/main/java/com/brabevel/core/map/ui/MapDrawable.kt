/*
 * Something drawn on the map: its position, zoom range, optional identifier, and rotation and
 * interaction flags.
 */
package com.brabevel.core.map.ui

import com.brabevel.core.dataaccess.models.poi.ZoomLevel

interface MapDrawable {
    val x: Float

    val y: Float

    val minZoomLevel: ZoomLevel

    val maxZoomLevel: ZoomLevel

    val identifier: String?

    val isRotatable: Boolean

    val isInteractive: Boolean
}

/*
 * A MapDrawable made from a list of locations, whose x and y default to zero.
 */
package com.brabevel.core.map.ui

import com.brabevel.core.positioning.model.Location

interface LineMapDrawable : MapDrawable {
    override val x: Float
        get() = 0.0f
    override val y: Float
        get() = 0.0f

    val pointsArray: List<Location>
}

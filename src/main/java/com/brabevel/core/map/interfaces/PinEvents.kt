package com.brabevel.core.map.interfaces

// Fade, rotate and disappear from view
internal interface PinEvents {
    fun fadeTo(alpha: Float)
    /**
     * The heading is in radians, and the map rotation comes as an integer.
     */
    fun rotate(headingInRadians: Float, mapRotation: Int)
    fun disappearFromView()
}

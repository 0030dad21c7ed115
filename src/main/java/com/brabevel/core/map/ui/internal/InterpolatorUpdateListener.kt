package com.brabevel.core.map.ui.internal

/**
 * A class to use for sending the values of a [FloatPairInterpolator]
 */
fun interface InterpolatorUpdateListener {
    /**
     * The function to process the *updatedX* and *updatedY* values
     */
    fun onUpdate(updatedX: Float, updatedY: Float)
}

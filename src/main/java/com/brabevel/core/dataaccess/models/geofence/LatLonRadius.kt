package com.brabevel.core.dataaccess.models.geofence

/**
 * A circle on the earth: its centre in degrees and its radius in metres.
 */
data class LatLonRadius(val lat: Double, val lon: Double, val radius: Double)

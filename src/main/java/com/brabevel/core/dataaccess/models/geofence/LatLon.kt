package com.brabevel.core.dataaccess.models.geofence

/**
 * A point on the earth, in degrees.
 */
data class LatLon(val latitude: Double, val longitude: Double)

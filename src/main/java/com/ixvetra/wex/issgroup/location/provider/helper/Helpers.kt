/*
 * Returns the distance in metres between two (latitude, longitude) pairs.
 */
package com.ixvetra.wex.issgroup.location.provider.helper

import android.location.Location

fun calculateDistance(latLng1: Pair<Double, Double>, latLng2: Pair<Double, Double>): Double {
    // One slot is enough because bearings are not requested.
    val resultArray = FloatArray(1)
    Location.distanceBetween(latLng1.first, latLng1.second,
        latLng2.first, latLng2.second, resultArray)
    return resultArray[0].toDouble()
}

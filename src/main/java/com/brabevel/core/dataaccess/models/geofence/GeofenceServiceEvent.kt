/*
 * Holds one geofence service event; only eventType can be reassigned after construction.
 */
package com.brabevel.core.dataaccess.models.geofence

class GeofenceServiceEvent(
    val id: Long?,
    val latLonRadius: LatLonRadius?,
    var eventType: Int,
    val timestamp: Long?
) {
}

/*
 * Feeds three locations through the position manager into the small venue and checks which
 * facility, geofence and trigger POI enter and exit events the recording listener hears, and in
 * what order.
 */
package com.brabevel.core.management

import com.brabevel.core.management.internal.PositionManagerImpl
import com.brabevel.core.positioning.model.CalculatedLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeofenceManagerTest {

    private val listener = HeardGeofences()

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun fedLocationsEnterAndLeaveTheLobbyAndTheWelcomeDesk() {
        val pointr = runningPointr()
        val venue = loadSmallVenue(pointr)
        val geofenceManager = pointr.geofenceManager!!
        // Cast to the implementation, which provides feedExternalLocation.
        val positionManager = pointr.positionManager as PositionManagerImpl
        geofenceManager.addListener(listener)
        val lobby = venue.geofences.single()
        val desk = venue.triggerPois.single()

        val building = pointr.venueFacilityManager!!.getFacility(10)

        // In the building: the lobby's centre, 18 m from the desk; then the desk, 18 m from the
        // centre; then far off, outside.
        positionManager.feedExternalLocation(CalculatedLocation(200f, 280f, lobby.latitude, lobby.longitude, facility = building))
        // After the first location, the lobby is the only geofence the user is inside.
        assertEquals(listOf("Lobby"), geofenceManager.insideGeofences.map { it.name })
        positionManager.feedExternalLocation(CalculatedLocation(220f, 270f, desk.latitude, desk.longitude, facility = building))
        // This location names no facility and lies far from the venue, so the building is left.
        positionManager.feedExternalLocation(CalculatedLocation(100f, 100f, 51.499, -0.099))

        // The building is entered before the lobby, leaving the lobby comes before entering the
        // desk, and leaving the building comes before leaving the desk.
        assertEquals(listOf("enter Main Building", "enter Lobby", "exit Lobby", "enter Welcome Desk",
            "exit Main Building", "exit Welcome Desk"), listener.heard)
        // The trigger POIs of venue 1 are just the desk.
        assertEquals(listOf("Welcome Desk"), geofenceManager.getTriggerPois(pointr.venueFacilityManager!!.getVenue(1)!!).map { it.name })
    }
}

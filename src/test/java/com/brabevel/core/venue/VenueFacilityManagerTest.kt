/*
 * Loads the small test venue into a running instance and checks that VenueFacilityManager lists it
 * and finds it by both numeric and string identifiers. The same lookups are checked for its single
 * facility, along with the order and titles of its levels and the link from a level back to its
 * venue. Unknown identifiers must return null rather than throw.
 */
package com.brabevel.core.venue

import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.loadSmallVenue
import com.brabevel.core.management.runningPointr
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VenueFacilityManagerTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun loadedVenueIsListedAndItAndItsFacilityAreFoundByBothIdentifiers() {
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val venueFacilityManager = pointr.venueFacilityManager!!

        // single() fails if the loaded content yields anything other than exactly one venue, and
        // the same holds for facilities below.
        val venue = venueFacilityManager.venues.single()
        assertEquals("Test Venue", venue.title)
        // Numeric id 1 and string id "venue-1" must both return the very venue that is listed.
        assertEquals(venue, venueFacilityManager.getVenue(1))
        assertEquals(venue, venueFacilityManager.getVenue("venue-1"))
        val facility = venue.facilities.single()
        assertEquals(facility, venueFacilityManager.getFacility(10))
        assertEquals(facility, venueFacilityManager.getFacility("facility-10"))
        // Levels must come back in this order, ground floor first.
        assertEquals(listOf("Ground Floor", "First Floor"), facility.levels.map { it.title })
        // Following the second level's facility and then its venue must lead back to the same
        // venue.
        assertEquals(venue, facility.levels[1].facility!!.venue)
        // An identifier the content does not hold finds nothing.
        assertNull(venueFacilityManager.getVenue(2))
        assertNull(venueFacilityManager.getFacility("facility-11"))
    }
}

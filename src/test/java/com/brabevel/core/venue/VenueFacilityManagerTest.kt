package com.brabevel.core.venue

import com.brabevel.core.management.forgetPointr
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
    fun withNoContentLoadedTheManagerHasNoVenuesAndFindsNoVenueOrFacility() {
        val venueFacilityManager = runningPointr().venueFacilityManager!!

        // The venue set is never null: callers such as the pin joystick copy it as it is.
        assertEquals(emptySet<Any>(), venueFacilityManager.venues)
        assertNull(venueFacilityManager.getVenue(1))
        assertNull(venueFacilityManager.getVenue("venue-1"))
        assertNull(venueFacilityManager.getFacility(1))
        assertNull(venueFacilityManager.getFacility("facility-1"))
    }
}

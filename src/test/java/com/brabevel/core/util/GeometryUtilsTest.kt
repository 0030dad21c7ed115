/*
 * Tests how GeometryUtils maps latitude and longitude onto facility coordinates, using facility
 * corners supplied as a runtime configuration update. The first test registers a
 * ConfigurationManager listener, applies one update holding three corners and checks that the
 * listener fired once and the global configuration holds the new values. It then checks that a
 * point in the middle of those corners maps near (0.5, 0.5) and that a point north of them maps to
 * an invalid point. The second test runs with no instance and expects the default Point2D.
 */
package com.brabevel.core.util

import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.core.dataaccess.models.geofence.LatLon
import com.brabevel.core.management.ConfigurationManager
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.runningPointr
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeometryUtilsTest {

    /**
     * A single facility object is shared by both tests; only the running instance and its
     * configuration differ between them.
     */
    private val facility = Facility(CppSharedPtr.create(0))

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun facilityCornersSetAtRuntimeAreHeardAndPlaceLatLonOnTheFacility() {
        val configurationManager = runningPointr().configurationManager!!
        var updates = 0
        configurationManager.addListener(object : ConfigurationManager.Listener {
            override fun onConfigurationUpdate() {
                updates++
            }
        })
        // Only three corners are given: latitudes run from 51.002 at the top to 50.998 at the
        // bottom, and longitudes from -0.002 on the left to 0.002 on the right.
        val update = MutableConfiguration()
        update.facilityConfiguration.apply {
            setLatitudeTopLeft(51.002f)
            setLongitudeTopLeft(-0.002f)
            setLatitudeTopRight(51.002f)
            setLongitudeTopRight(0.002f)
            setLatitudeBottomLeft(50.998f)
            setLongitudeBottomLeft(-0.002f)
        }

        configurationManager.updateRuntimeConfiguration(update)

        // One runtime update must produce exactly one listener call.
        assertEquals(1, updates)
        assertEquals(51.002f, configurationManager.globalConfiguration.facilityConfiguration.latitudeTopLeft, 0f)
        // (51.0, 0.0) lies halfway along both spans: (51.002 − 51.0) / (51.002 − 50.998) = 0.5
        // down from the top, and (0.0 − (−0.002)) / 0.004 = 0.5 across, so both coordinates are
        // expected within 0.01 of 0.5.
        val centre = GeometryUtils.getPointrCoordinatesFromLatLngForFacility(LatLon(51.0, 0.0), facility)
        assertEquals(0.5f, centre.x, 0.01f)
        assertEquals(0.5f, centre.y, 0.01f)
        // Outside the facility: the invalid point.
        assertFalse(GeometryUtils.getPointrCoordinatesFromLatLngForFacility(LatLon(51.01, 0.0), facility).isValid())
    }

    @Test
    fun withoutPointrEveryPointIsInvalid() {
        // No instance is started in this test, and the result must equal a default-constructed
        // Point2D.
        assertEquals(Point2D(), GeometryUtils.getPointrCoordinatesFromLatLngForFacility(LatLon(51.0, 0.0), facility))
    }
}

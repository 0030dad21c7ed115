package com.brabevel.core.positioning

import com.brabevel.GpsTracker
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.PositionManager
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.runningPointr
import com.brabevel.core.positioning.model.CalculatedLocation
import com.brabevel.core.positioning.model.PositioningTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LocationDataSupplierTest {

    @After
    fun forget() {
        forgetPointr()
    }

    @Test
    fun gpsFixesOfTheStartedSupplierReachThePositionListeners() {
        val pointr = runningPointr()
        val heard = mutableListOf<Pair<Double, Double>>()
        pointr.positionManager!!.addListener(object : PositionManager.Listener {
            override fun onPositionManagerCalculatedLocation(location: CalculatedLocation) {
                heard.add(location.latitude to location.longitude)
            }

            override fun onPositionManagerDetectedPositionLevelChange(detectedLevel: Level) {}
            override fun onPositionManagerPositionIsFading() {}
            override fun onPositionManagerPositionIsLost() {}
            override fun onPositionManagerPositioningServiceStateChangedTo(state: PositioningTypes.PositioningServiceState) {}
        })
        val gpsTracker: GpsTracker = ReflectionHelpers.getField(pointr, "gpsTracker")
        val fix = android.location.Location("gps").apply {
            latitude = 51.5
            longitude = -0.1
            accuracy = 8f
        }

        // Before the native core starts the supplier, a fix goes nowhere.
        gpsTracker.onLocationUpdate(fix)
        ReflectionHelpers.callInstanceMethod<Unit>(ReflectionHelpers.getField<Any>(pointr, "locationDataSupplier"), "start")
        gpsTracker.onLocationUpdate(fix)

        assertEquals(listOf(51.5 to -0.1), heard)
    }
}

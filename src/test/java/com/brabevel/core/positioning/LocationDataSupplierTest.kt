/*
 * Robolectric tests that drive the location data supplier of a running instance from outside and
 * check what the position manager reports. The first test sends a GPS fix through the GpsTracker
 * reached by reflection, once before and once after the supplier's start method is called
 * reflectively, and expects exactly one reported position. The second test builds iBeacon scan
 * results for a beacon of the loaded small venue and expects a position only after the runtime
 * configuration lists that beacon's UUID. The @After step calls forgetPointr(), so every test
 * begins with a fresh instance from runningPointr().
 */
package com.brabevel.core.positioning

import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.brabevel.GpsTracker
import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.PositionManager
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.loadSmallVenue
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.runningPointr
import com.brabevel.core.positioning.internal.LocationDataSupplierImpl
import com.brabevel.core.positioning.model.CalculatedLocation
import com.brabevel.core.positioning.model.PositioningTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.nio.ByteBuffer
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LocationDataSupplierTest {

    @After
    fun forget() {
        forgetPointr()
    }

    @Test
    fun gpsFixesOfTheStartedSupplierReachThePositionListeners() {
        val pointr = runningPointr()
        // Records each reported latitude and longitude in arrival order, so the final equality
        // check also fails on duplicate or early reports.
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
        // Both gpsTracker and locationDataSupplier are read by field name through reflection, so
        // renaming those fields breaks this test at run time, not at compile time.
        val gpsTracker: GpsTracker = ReflectionHelpers.getField(pointr, "gpsTracker")
        val fix = android.location.Location("gps").apply {
            latitude = 51.5
            longitude = -0.1
            accuracy = 8f
        }

        // Before the native core starts the supplier, a fix goes nowhere.
        gpsTracker.onLocationUpdate(fix)
        // The order of these three lines is the test: if start ran before the first fix, both
        // fixes would be reported and heard would hold two entries.
        ReflectionHelpers.callInstanceMethod<Unit>(ReflectionHelpers.getField<Any>(pointr, "locationDataSupplier"), "start")
        gpsTracker.onLocationUpdate(fix)

        // A single entry means the fix sent before start was dropped and the one sent after it
        // arrived with its coordinates unchanged.
        assertEquals(listOf(51.5 to -0.1), heard)
    }

    /** A runtime configuration that lists these beacon UUIDs, as the core's configuration carries them. */
    private fun configureUuids(pointr: Pointr, vararg uuids: String) {
        // Only the uuidList string list is set. The list is passed as List::class.java so the
        // reflective lookup matches the declared parameter type of setStringList.
        val configuration = MutableConfiguration()
        ReflectionHelpers.callInstanceMethod<Unit>(configuration.sdkConfiguration, "setStringList",
            ClassParameter.from(String::class.java, "uuidList"), ClassParameter.from(List::class.java, uuids.toList()))
        pointr.configurationManager!!.updateRuntimeConfiguration(configuration)
    }

    /** A scan result carrying the iBeacon frame of that beacon. */
    private fun iBeaconScan(uuid: String, major: Int, minor: Int): ScanResult {
        val id = UUID.fromString(uuid)
        // The 30 bytes add up as the 9 listed header bytes, 16 for the UUID's two longs, 4 for
        // major and minor as shorts, and 1 final byte. ByteBuffer writes big-endian by default, so
        // each number is stored most significant byte first. A major or minor above 32767 keeps
        // its low 16 bits through toShort().
        val record = ByteBuffer.allocate(30).put(byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), 0x4C, 0, 2, 0x15))
            .putLong(id.mostSignificantBits).putLong(id.leastSignificantBits)
            .putShort(major.toShort()).putShort(minor.toShort()).put(-59).array()
        // The ScanRecord is parsed reflectively from the raw bytes and wrapped with no device, an
        // RSSI of -60 and a timestamp of 0.
        return ScanResult(null, ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, record)), -60, 0L)
    }

    @Test
    fun aScannedMappedBeaconBecomesThePositionOnceItsUuidIsConfigured() {
        val pointr = runningPointr()
        // Takes the first beacon of the venue, so the expected position is exactly that beacon's
        // coordinates.
        val beacon = loadSmallVenue(pointr).beacons.first()
        val supplier = pointr.c as LocationDataSupplierImpl
        // The supplier is started directly, since scan results are only expected to count once it
        // is started.
        supplier.start()

        // A configured UUID that differs from the beacon's UUID must cause the scan to be ignored,
        // which leaves currentCalculatedLocation null.
        configureUuids(pointr, "11111111-2222-4333-8444-555555555555")
        supplier.onScanResult(iBeaconScan(beacon.uuid, beacon.major, beacon.minor))
        assertNull(pointr.positionManager!!.currentCalculatedLocation)

        // The same scan sent again after the beacon's own UUID is configured must now produce a
        // position.
        configureUuids(pointr, beacon.uuid)
        supplier.onScanResult(iBeaconScan(beacon.uuid, beacon.major, beacon.minor))
        val position = pointr.positionManager!!.currentCalculatedLocation!!
        // The position must sit exactly on the beacon and on the level with index 0.
        assertEquals(Triple(beacon.latitude, beacon.longitude, 0), Triple(position.latitude, position.longitude, position.level!!.index))
    }
}

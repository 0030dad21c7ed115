/*
 * Exercises the positioning SDK under Robolectric against a local map server. setUp installs a map
 * with tuned radio settings, grants location and scan permissions, adds the motion sensors and
 * turns Bluetooth on. Tests then attach a manager, start it, and feed scan results and sensor
 * events through the shadows until a condition holds or time runs out. They cover locations,
 * availability and heading, fallback to fused Android locations, and the BLE scanner's wake-up
 * through its PendingIntent. They also cover sessions and uploads reported to the server, and the
 * logging of a map that fails to load. The host is closed after each test.
 */
package com.sellaren.ips

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.ParcelUuid
import android.os.SystemClock
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sellaren.ips.internal.SellarenIPSService
import com.sellaren.ips.internal.obfuscated.BeaconListener
import com.sellaren.ips.internal.obfuscated.BleScanner
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * The SDK as the app's SellarenProvider joins it (Builder, initialize, attach, start) on the test map
 * served by SellarenServer: iBeacon advertisements reach it through the BLE scanner's ScanCallback
 * and motion through the SensorManager, as Android delivers them.
 */
@RunWith(RobolectricTestRunner::class)
class SellarenPositioningTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bluetooth = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val host = SellarenHost()
    private val server = host.server
    private val service = host.service

    @Before
    fun setUp() {
        // The map's own settings: its radios are three iBeacons, so the negative-information model
        // with two radios enough.
        val map = ObjectMapper().readTree(javaClass.getResourceAsStream("/sellaren/building-map.json")) as ObjectNode
        map.putObject("settings").put("radioLikelihoodModelsType", "NEGATIVE_INFO")
            .put("radioLikelihoodModelsNegativeInfo_minNrRadio", 2)
        server.putMap(MAP_KEY, map.toString().toByteArray())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        // Gives each motion type a sensor, so getDefaultSensor in drive finds one for every type.
        for (type in MOTION) shadowOf(sensors).addSensor(ShadowSensor.newInstance(type))
        bluetooth.enable()
    }

    @After
    fun tearDown() = host.close()

    /**
     * configure lets a test add builder options after the map key is set. The default lambda
     * returns the builder unchanged.
     */
    private fun attach(configure: SellarenIPSManager.Builder.() -> SellarenIPSManager.Builder = { this }) =
        host.attach { withMapKey(MapKey(MAP_KEY)).configure() }

    private fun ibeacon(minor: Int, rssi: Int): ScanResult {
        // Turns the 32 hex characters into 16 bytes, two hex digits per byte.
        val uuid = BEACON_UUID.chunked(2).map { it.toInt(16).toByte() }
        val record = byteArrayOf(2, 1, 6, 26, 0xff.toByte(), 0x4c, 0, 2, 0x15) + uuid + byteArrayOf(0, 1, 0, minor.toByte(), -59)
        // The minor fills one byte of the record, and the device address ends in it, so each
        // beacon appears as a separate device.
        return ScanResult(bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:0$minor"), ScanRecord.parseFromBytes(record), rssi, SystemClock.elapsedRealtimeNanos())
    }

    /** A phone lying still near beacon 1 (node 1): motion every 20 ms, scans every 200 ms of looper time, until done (at most [seconds] real time). */
    private fun drive(seconds: Int, radios: List<Pair<Int, Int>> = listOf(1 to -60, 2 to -80, 3 to -85), others: List<ScanResult> = emptyList(), done: () -> Boolean) {
        val scanner = shadowOf(bluetooth.bluetoothLeScanner)
        // A real-time deadline, checked together with done before each round.
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Ten 20 ms steps make one 200 ms round. Each step sends an accelerometer, gyroscope
            // and magnetic reading of a phone lying flat and still.
            repeat(10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                for ((type, values) in MOTION.zip(listOf(floatArrayOf(0f, 0f, 9.81f), floatArrayOf(0f, 0f, 0f), floatArrayOf(0f, 20f, -40f)))) {
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values)
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
                }
            }
            // Each registered scan callback gets every beacon result, then the other results.
            for (callback in scanner.scanCallbacks) {
                radios.forEach { (minor, rssi) -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ibeacon(minor, rssi)) }
                others.forEach { callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it) }
            }
            // A real-time pause lets work on other threads move on between rounds.
            Thread.sleep(50)
        }
        // A last idle runs whatever the final round posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Measures metres with Android's location helper, so the last location can be compared to each
     * beacon's spot.
     */
    private fun metres(location: Location, latitude: Double, longitude: Double): Float {
        val result = FloatArray(1)
        android.location.Location.distanceBetween(location.latitude, location.longitude, latitude, longitude, result)
        return result[0]
    }

    @Test
    fun indoorPositioningGivesLocationHeadingAndAvailabilityNearTheStrongestBeacon() {
        val handle = attach()
        val locations = ArrayList<Location>()
        val availability = ArrayList<LocationAvailability>()
        val headings = ArrayList<Heading>()
        handle.positioning().addListener(object : PositioningApi.Listener() {
            override fun onLocationUpdated(location: Location) { locations.add(location) }
            override fun onLocationAvailabilityUpdated(locationAvailability: LocationAvailability) { availability.add(locationAvailability) }
            override fun onHeadingUpdated(heading: Heading) { headings.add(heading) }
        })
        handle.start()
        // A screen nearby advertises its name, of a frame's length but no Base64.
        val name = byteArrayOf(2, 1, 6, 20, 9) + "Meeting-Room-Screen".toByteArray()
        val screen = ScanResult(bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:20"), ScanRecord.parseFromBytes(name), -70, SystemClock.elapsedRealtimeNanos())
        drive(6, others = listOf(screen)) { locations.size >= 2 }

        // distinct keeps first occurrences in order. Availability must start as NotAvailable, turn
        // Available, and take no other value.
        assertEquals(listOf(LocationAvailability.NotAvailable, LocationAvailability.Available), availability.distinct())
        assertTrue(headings.isNotEmpty())
        val last = locations.last()
        assertEquals(FloorId("1"), last.floorId)
        assertEquals(MapKey(MAP_KEY), (last.source as SellarenLocationSource).mapKey)
        // Beacon 1 (node 1) is the strongest: the phone is nearer to it than to beacons 2 (node 3) and 3 (node 4).
        val toBeacon1 = metres(last, 57.7, 11.97)
        // The message prints the location if the comparison fails.
        assertTrue("$last", toBeacon1 < metres(last, 57.70018, 11.97) && toBeacon1 < metres(last, 57.70009, 11.96983))

        // Out of the beacons' range the location is no longer available.
        drive(6, radios = emptyList()) { availability.last() == LocationAvailability.NotAvailable }
        assertEquals(LocationAvailability.NotAvailable, availability.last())
    }

    /** A fused location fix as Play services hands it to the SDK's PendingIntent: the service started with the fix. */
    private fun fusedFix(latitude: Double) {
        // A fused location at the given latitude, stamped now with an accuracy of 12 metres.
        val fix = android.location.Location("fused").apply { this.latitude = latitude; longitude = 11.98; accuracy = 12f; time = System.currentTimeMillis() }
        // Starts the service with the location under the extra key that the fused provider's
        // PendingIntent uses.
        service.withIntent(Intent(app, SellarenIPSService::class.java).putExtra("com.google.android.location.LOCATION", fix)).startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun androidFallbackGivesFusedFixesAfterIndoorIsUnavailableThenIndoorAgain() {
        val handle = attach { withNativePositioningFallback() }
        val locations = ArrayList<Location>()
        handle.positioning().addListener(object : PositioningApi.Listener() {
            override fun onLocationUpdated(location: Location) { locations.add(location) }
        })
        handle.start()
        // Indoor positioning has had no beacons. The fallback must hold back a fused location at
        // four seconds of looper time and pass one on at six.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        fusedFix(57.71)
        assertTrue(locations.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        fusedFix(57.72)
        val fused = locations.single()
        assertEquals(57.72, fused.latitude, 1e-9)
        assertEquals("fused", (fused.source as AndroidLocationSource).providerName)

        // Once beacons are heard, an indoor location must arrive. A later fused location must not
        // take its place as the last one.
        drive(6) { locations.last().source is SellarenLocationSource }
        fusedFix(57.73)
        assertEquals(MapKey(MAP_KEY), (locations.last().source as SellarenLocationSource).mapKey)
    }

    @Test
    fun bleScannerIsWokenByANonEmptyBatchThroughItsPendingIntent() {
        // The scanner on its own, without a manager, with a listener that only counts beacon
        // events.
        val scanner = BleScanner(app)
        var events = 0
        scanner.addBeaconListener(BeaconListener { events++ })
        scanner.startScanning()
        val scan = shadowOf(bluetooth.bluetoothLeScanner).activeScans.single()
        // The active scan filters on exactly one service UUID.
        assertEquals(ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb"), scan.scanFilters().single().serviceUuid)
        // Android sends the scan's PendingIntent with the batch; it starts the SDK's service.
        fun batch(vararg results: ScanResult) {
            scan.pendingIntent()!!.send(app, 0, Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, arrayListOf(*results)))
            service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val eddystone = ScanResult(bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:10"), ScanRecord.parseFromBytes(byteArrayOf(3, 3, 0xaa.toByte(), 0xfe.toByte())), -70, 0)
        // An empty batch must not reach the listener. A batch with the one matching result must
        // reach it once.
        batch()
        assertEquals(0, events)
        batch(eddystone)
        assertEquals(1, events)
        scanner.stopScanning()
        // Stopping the scanner removes its active scan.
        assertTrue(shadowOf(bluetooth.bluetoothLeScanner).activeScans.isEmpty())
    }

    /**
     * Polls in real time without idling the looper, for work finished on other threads.
     */
    private fun await(seconds: Int, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun reportingStartsADeviceSessionUploadsLocationsAndBeaconObservationsAndEndsTheSession() {
        val handle = attach()
        var located = 0
        handle.positioning().addListener(object : PositioningApi.Listener() {
            override fun onLocationUpdated(location: Location) { located++ }
        })
        handle.start()
        // Runs until two locations were heard and the server has received a location batch.
        drive(6) { located >= 2 && server.locations.isNotEmpty() }
        handle.stop()
        // After stop, waits up to three seconds for the beacon observations to upload and for
        // every session to be marked ended.
        await(3) { server.beaconObservations.isNotEmpty() && server.sessions.values.all { it.ended } }

        // Exactly one device session, whose id must appear in the location batch.
        val (id, session) = server.sessions.entries.single()
        assertEquals(MAP_ID, session.mapId)
        // Not a key the SDK's check takes: it reports no customer id.
        assertEquals("", session.usageInfo.path("customerId").asText())
        assertTrue(session.ended)
        val batch = server.locations.first()
        assertEquals(id, batch.path("deviceSessionId").asText())
        assertEquals(1, batch.path("locationList").first().path("location").path("floorNr").asInt())
        val observations = server.beaconObservations.single()
        assertEquals(MAP_ID, observations.path("sessionInfo").path("mapId").asText())
        // All three beacons of the default drive are observed, in any order.
        assertEquals(listOf(1, 2, 3), observations.path("observations").map { it.path("minor").asInt() }.sorted())
    }

    @Test
    fun reportingSendsNoLocationsWhenTheSessionAnswerSaysSo() {
        // The server's session answer tells the SDK not to log locations.
        server.logLocation = false
        val handle = attach()
        var located = 0
        handle.positioning().addListener(object : PositioningApi.Listener() {
            override fun onLocationUpdated(location: Location) { located++ }
        })
        handle.start()
        drive(6) { located >= 2 }
        handle.stop()
        await(3) { server.sessions.values.all { it.ended } }

        assertTrue(server.sessions.values.single().ended)
        // Locations were produced locally, yet none were uploaded.
        assertTrue(server.locations.isEmpty())
    }

    @Test
    fun reportingLogsAMapFileThatDoesNotLoadToTheLogServer() {
        val broken = ObjectMapper().readTree(javaClass.getResourceAsStream("/sellaren/building-map.json")) as ObjectNode
        // Changing the objectId keeps the map file from loading.
        broken.put("objectId", "not-a-building-map")
        server.putMap(MAP_KEY, broken.toString().toByteArray())
        val handle = attach()
        // Log messages are directed to this server after attach and before start, so the load
        // error is captured.
        server.pointLogsHere()
        handle.start()
        drive(3) { server.logMessages.isNotEmpty() }

        val message = server.logMessages.first()
        assertEquals("Error while reading map file", message.path("short_message").asText())
        // The logged exception must mention a wrong version.
        assertTrue(message.path("_exception").asText().contains("wrong version"))
    }

    companion object {
        const val BEACON_UUID = "f7826da64fa24e988024bc5b71e0893e"
        /**
         * MOTION fixes the order of sensor types that drive zips with its three readings.
         */
        val MOTION = intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD)
    }
}

/*
 * Provides the shared fixture for the SDK tests. A SellarenHost owns a local server loaded with
 * the test map and zones, a created SellarenIPSService whose binder is handed to bindService, and
 * the list of errors its status listener fills. attach builds a manager from the caller's Builder
 * settings, initializes it, attaches in high-performance mode and idles the main looper, so
 * onAttached has run before it returns. idleUntil then polls while the SDK works off the main
 * looper. close undoes all of this in turn. MockWalk supplies a scripted position for tests that
 * drive positioning themselves.
 */
package com.sellaren.ips

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.sellaren.ips.internal.SellarenIPSService
import com.sellaren.ips.mocking.MockLocationAvailabilityEvent
import com.sellaren.ips.mocking.MockLocationEvent
import com.sellaren.ips.mocking.MockPositioningEvent
import com.sellaren.ips.mocking.MockPositioningProvider
import java.util.Date
import host.server.SellarenServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Fixed values shared by the server and the SDK. Zones are stored under MAP_ID, and tests expect
 * MAP_ID in the sessions.
 */
const val API_KEY = "test-api-key"
const val MAP_KEY = "test-map-key"
const val MAP_ID = "0f3c2b1a-6d5e-4f70-8a9b-1c2d3e4f5a60"

/** The test map's nodes 1 (the network's origin) and 4 (10 m north, 10 m west; the zone's centre), floor "1". */
val NODE_1 = LocationCoordinates(57.7, 11.97, FloorId("1"))
val NODE_4 = LocationCoordinates(57.70009, 11.96983, FloorId("1"))

/**
 * Reads a classpath resource under /sellaren/. The !! fails at once if the resource is absent.
 */
fun testData(name: String): ByteArray = SellarenHost::class.java.getResourceAsStream("/sellaren/$name")!!.readBytes()

/** A caller's mock positioning on the test map: the device is available, then reports `at` every 20 ms. */
class MockWalk : MockPositioningProvider {
    // Volatile, so a position the test sets is seen by whichever thread asks for the next event.
    @Volatile var at: LocationCoordinates = NODE_1
    @Volatile var uncertainty = 1.0
    // Read and written only inside yieldNextMockPositioningEvent.
    private var first = true

    // The first call reports Available with delay 0. Every later call reports the current position
    // and uncertainty with the current time, and 20 as its delay.
    override fun yieldNextMockPositioningEvent(): MockPositioningEvent =
        if (first) MockLocationAvailabilityEvent(LocationAvailability.Available, 0).also { first = false }
        else MockLocationEvent(Location(at.latitude, at.longitude, at.floorId, uncertainty, SellarenLocationSource(MapKey(MAP_KEY)), Date()), 20)
}

/**
 * What surrounds the SDK in a test: the backends' stand-in with the test map under MAP_KEY and its
 * zones, the SDK pointed at it, and Android's part in binding SellarenIPSService (Robolectric hands
 * the service's binder to bindService). attach builds, initializes and attaches as a caller does.
 */
class SellarenHost : AutoCloseable {
    val app = RuntimeEnvironment.getApplication()
    val server = SellarenServer(0, null, API_KEY).apply {
        putMap(MAP_KEY, testData("building-map.json"))
        putZones(MAP_ID, testData("zones.json"))
        pointSdkHere()
    }
    /**
     * Filled by the status listener that attach adds. Tests read it after idling.
     */
    val errors = mutableListOf<SellarenIPSError>()
    val service = Robolectric.buildService(SellarenIPSService::class.java).create()
    private var manager: SellarenIPSManager? = null
    private var handle: SellarenIPSHandle? = null

    init {
        // Robolectric returns this binder to a bindService for the service's component, so the SDK
        // binds to the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SellarenIPSService::class.java), service.get().onBind(Intent())
        )
    }

    fun attach(configure: SellarenIPSManager.Builder.() -> SellarenIPSManager.Builder): SellarenIPSHandle {
        // Each attach replaces manager and handle, so close detaches and terminates only the
        // latest ones.
        manager = SellarenIPSManager.Builder(app).withApiKey(ApiKey(API_KEY)).configure().build().apply {
            initialize()
            attachHighPerformanceMode(app, object : SellarenIPSManager.AttachCallback() {
                override fun onAttached(handle: SellarenIPSHandle) {
                    // At once, as the app's SellarenProvider does: errors of the first map load follow.
                    this@SellarenHost.handle = handle.apply {
                        addStatusListener(object : SellarenIPS.StatusListener() {
                            override fun onError(error: SellarenIPSError) {
                                errors += error
                            }
                        })
                    }
                }
            })
        }
        // Runs the queued main-looper work, including onAttached. handle!! fails if the callback
        // has not arrived by then.
        idle()
        return handle!!
    }

    /** Runs the main looper until the condition holds, while the SDK's threads work (5 s at most). */
    fun idleUntil(condition: () -> Boolean): Boolean {
        // The 5 s limit is measured on the wall clock, because the SDK's other threads run in real
        // time while the main looper moves only when idled.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        // Checks once more, so a condition that became true during the last sleep is still
        // reported.
        return condition()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Order: detach, terminate, destroy the service and idle so its shutdown work runs. The server
     * is closed last.
     */
    override fun close() {
        handle?.detach()
        manager?.terminate()
        service.destroy()
        idle()
        server.close()
    }
}

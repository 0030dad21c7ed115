/*
 * Tests the SellarenIPSManager lifecycle and its handles, mostly with mock positioning. It covers
 * the Builder checks, the initialize and terminate rules, attaching in both modes, detach and a
 * lost attachment, the foreground service and its notification, status listeners, Bluetooth
 * errors, and motion sensors following the app between foreground and background. Before each test
 * a SellarenIPSService is created and its binder registered for bindService. After each test the
 * manager is terminated and the service destroyed. Callbacks arrive on Robolectric's paused main
 * looper, so the helpers idle it, while the SDK's own work runs in real time.
 */
package com.sellaren.ips

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.sellaren.ips.internal.SellarenIPSService
import com.sellaren.ips.mocking.MockHeadingEvent
import com.sellaren.ips.mocking.MockLocationAvailabilityEvent
import com.sellaren.ips.mocking.MockLocationEvent
import com.sellaren.ips.mocking.MockPositioningEvent
import com.sellaren.ips.mocking.MockPositioningProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SellarenIPSManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created anew before every test in hostService.
     */
    private lateinit var service: ServiceController<SellarenIPSService>
    /**
     * Set by attach or by a test itself so that terminate can end it. It stays null when a test
     * never initializes a manager.
     */
    private var manager: SellarenIPSManager? = null

    /** Android's part: the SDK's service is created when it is bound. */
    @Before
    fun hostService() {
        service = Robolectric.buildService(SellarenIPSService::class.java).create()
        val intent = Intent(app, SellarenIPSService::class.java)
        // The binder is registered for this exact intent, which names the service class.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, SellarenIPSService::class.java), service.get().onBind(intent))
    }

    /** Terminated and unbound, the service is destroyed by Android. */
    @After
    fun terminate() {
        // Some tests have already terminated the manager, or left it uninitialized. terminate then
        // throws IllegalStateException, which is ignored here.
        try { manager?.terminate() } catch (e: IllegalStateException) {}
        service.destroy()
    }

    private val source = SellarenLocationSource(MapKey("B1"))
    /**
     * Every mock location has longitude 11.97, floor 1, uncertainty 3.0 and source B1. Only the
     * latitude differs, so tests tell events apart by it.
     */
    private fun location(lat: Double) = Location(lat, 11.97, FloorId("1"), 3.0, source, Date())

    /** Yields the events in order, then the last one again and again. */
    private fun provider(vararg events: MockPositioningEvent): MockPositioningProvider {
        // For provider(a, b) the events are a, then b for ever. With no events, first() throws on
        // the first request, so an empty provider only serves where no event is asked for, as in
        // the Builder test.
        val queue = ArrayDeque(events.toList())
        return MockPositioningProvider { if (queue.size > 1) queue.removeFirst() else queue.first() }
    }

    /**
     * Idles before checking, so work posted before the call counts. If the condition never holds,
     * the test fails after timeoutMs of wall-clock time.
     */
    private fun runMainLooperUntil(timeoutMs: Long = 3000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("condition not met in $timeoutMs ms")
    }

    /** [attached] runs in onAttached, where the app's provider adds its status listener. */
    private fun attach(builder: SellarenIPSManager.Builder, attached: (SellarenIPSHandle) -> Unit = {}): SellarenIPSHandle {
        // initialize must come before attaching, as attachNeedsAnInitializedManager shows.
        manager = builder.build().apply { initialize() }
        var handle: SellarenIPSHandle? = null
        manager!!.attachHighPerformanceMode(app, object : SellarenIPSManager.AttachCallback() {
            override fun onAttached(h: SellarenIPSHandle) { handle = h; attached(h) }
        })
        // onAttached is delivered through the main looper. handle!! fails if it has not come after
        // idling.
        shadowOf(Looper.getMainLooper()).idle()
        return handle!!
    }

    @Test
    fun builderNeedsAnApiKeyMapKeysUnlessMockedAndNotMockWithFallback() {
        // Returns the build's IllegalStateException message, or null when build succeeds.
        fun refused(builder: SellarenIPSManager.Builder) = try { builder.build(); null } catch (e: IllegalStateException) { e.message }
        assertTrue(refused(SellarenIPSManager.Builder(app).withMapKey(MapKey("B1")))!!.contains("withApiKey"))
        assertTrue(refused(SellarenIPSManager.Builder(app).withApiKey(ApiKey("k")))!!.contains("withMapKey"))
        // A mock provider removes the need for a map key, but it cannot be combined with native
        // fallback. The last call shows that a mock with an API key alone builds.
        assertTrue(refused(SellarenIPSManager.Builder(app).withApiKey(ApiKey("k")).withMockPositioningProvider(provider())
            .withNativePositioningFallback())!!.contains("at the same time"))
        assertEquals(null, refused(SellarenIPSManager.Builder(app).withApiKey(ApiKey("k")).withMockPositioningProvider(provider())))
    }

    /**
     * Becomes available at once, then repeats latitude 57.3 with delay 20.
     */
    private fun mocked() = SellarenIPSManager.Builder(app).withApiKey(ApiKey("k")).withMockPositioningProvider(provider(
        MockLocationAvailabilityEvent(LocationAvailability.Available, 0), MockLocationEvent(location(57.3), 20)))

    /**
     * Returns a list that grows as this handle's positioning listener hears latitudes.
     */
    private fun latitudes(handle: SellarenIPSHandle) = mutableListOf<Double>().also { heard ->
        handle.positioning().addListener(object : PositioningApi.Listener() {
            override fun onLocationUpdated(location: Location) { heard += location.latitude }
        })
    }

    @Test
    fun mockEventsDriveTheListenersLocationsOnceAvailable() {
        // A location before availability, then availability, a heading, and latitude 57.2 repeated
        // with delay 50.
        val handle = attach(SellarenIPSManager.Builder(app).withApiKey(ApiKey("k")).withMockPositioningProvider(provider(
            MockLocationEvent(location(57.1), 0),
            MockLocationAvailabilityEvent(LocationAvailability.Available, 0),
            MockHeadingEvent(Heading(90.0, Date()), 0),
            MockLocationEvent(location(57.2), 50))))
        val heard = mutableListOf<String>()
        handle.positioning().addListener(object : PositioningApi.Listener() {
            override fun onLocationUpdated(location: Location) { heard += "location ${location.latitude}" }
            override fun onHeadingUpdated(heading: Heading) { heard += "heading ${heading.angle}" }
            override fun onLocationAvailabilityUpdated(availability: LocationAvailability) { heard += "$availability" }
            override fun onLocationSourceUpdated(source: LocationSource) { heard += "source ${(source as SellarenLocationSource).mapKey.value}" }
        })
        handle.start()
        // Waits for the repeated location. take(4) below ignores the copies of it that follow.
        runMainLooperUntil { "location 57.2" in heard }
        // The location before availability only sets the source.
        assertEquals(listOf("source B1", "Available", "heading 90.0", "location 57.2"), heard.take(4))
    }

    @Test
    fun handlesInBothModesWorkUntilDetachedAndStopEndsTheLocations() {
        // Two handles on one manager: high-performance from attach and power-save from a second
        // attach.
        val highPerformance = attach(mocked())
        var powerSave: SellarenIPSHandle? = null
        manager!!.attachPowerSaveMode(app, object : SellarenIPSManager.AttachCallback() {
            override fun onAttached(h: SellarenIPSHandle) { powerSave = h }
        })
        shadowOf(Looper.getMainLooper()).idle()
        val heard = latitudes(powerSave!!)
        // Started through one handle, the locations are heard through the other.
        highPerformance.start()
        runMainLooperUntil { heard.isNotEmpty() }

        highPerformance.detach()
        // A detached handle refuses further calls with a message containing detached. The
        // power-save handle still holds the last location, latitude 57.3.
        try { highPerformance.positioning(); fail() } catch (e: IllegalStateException) { assertTrue(e.message!!.contains("detached")) }
        assertEquals(57.3, powerSave!!.positioning().lastLocation.latitude, 0.0)

        powerSave!!.stop()
        // The replay ends after the event it is waiting on (20 ms).
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // The locations heard so far. After another 100 ms and a further idle, no more may have
        // arrived.
        val stoppedAt = heard.size
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(stoppedAt, heard.size)
    }

    @Test
    fun aServiceDestroyedUnderItsAttachmentLosesThem() {
        // The manager is not taken through attach here, because this test also needs
        // onAttachmentLost.
        manager = mocked().build().apply { initialize() }
        var handle: SellarenIPSHandle? = null
        var lost = false
        manager!!.attachPowerSaveMode(app, object : SellarenIPSManager.AttachCallback() {
            override fun onAttached(h: SellarenIPSHandle) { handle = h }
            override fun onAttachmentLost() { lost = true }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The premature kill is reported to the SDK's log server: here, the stand-in (it may not
        // get it, as terminating the runtime stops the log queue at once).
        host.server.SellarenServer(0, null).use { server ->
            server.pointLogsHere()
            service.destroy()
        }
        // Destroying the service while attached calls onAttachmentLost and detaches the handle, so
        // start then throws.
        assertTrue(lost)
        try { handle!!.start(); fail() } catch (e: IllegalStateException) { assertTrue(e.message!!.contains("detached")) }
    }

    @Test
    fun attachNeedsAnInitializedManagerAndOnlyOneIsInitializedAtATime() {
        // Built but not initialized, so attaching and terminating are both refused.
        val first = SellarenIPSManager.Builder(app).withApiKey(ApiKey("k")).withMapKey(MapKey("B1")).build()
        val callback = object : SellarenIPSManager.AttachCallback() {}
        fun refused(call: () -> Unit) = try { call(); null } catch (e: IllegalStateException) { e.message }
        assertTrue(refused { first.attachPowerSaveMode(app, callback) }!!.contains("before initialize()"))
        assertTrue(refused { first.terminate() }!!.contains("not been initialized"))
        first.initialize()
        manager = first
        // Idled so the main-looper work from initialize has run before a second manager tries to
        // initialize.
        shadowOf(Looper.getMainLooper()).idle()
        // Only one manager may be initialized at a time. The refused one is never stored in
        // manager, so the After method does not terminate it.
        assertTrue(refused { mocked().build().initialize() }!!.contains("already been initialized"))
        first.terminate()
        // After terminate, the manager counts as uninitialized again.
        assertTrue(refused { first.attachHighPerformanceMode(app, callback) }!!.contains("before initialize()"))
        // Terminating unbinds the manager and asks Android to stop the service.
        assertTrue(shadowOf(app).unboundServiceConnections.isNotEmpty())
        assertEquals(SellarenIPSService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun foregroundServiceShowsTheConfiguredNotificationUntilStopped() {
        // Compared by identity below: the service must show this very object.
        val notification = Notification()
        val handle = attach(mocked().withForegroundNotification(7, notification))
        handle.startAsForegroundService()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the start without running onStartCommand, so the test delivers it to
        // the created service by hand.
        assertEquals(SellarenIPSService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        service.startCommand(0, 1)
        assertEquals(7, shadowOf(service.get()).lastForegroundNotificationId)
        assertTrue(notification === shadowOf(service.get()).lastForegroundNotification)

        // stop takes the service out of the foreground and makes it stop itself.
        handle.stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service.get()).isForegroundStopped)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun foregroundServiceNeedsANotification() {
        val handle = attach(mocked())
        try { handle.startAsForegroundService(); fail() } catch (e: IllegalStateException) {
            assertEquals("No foreground notification has been configured!", e.message)
        }
    }

    @Test
    fun statusListenersHearTheErrorsUnlessUnsubscribed() {
        // With no active network, loading map B1 fails with
        // FailedToLoadMapDataDueToNoInternetConnection, which every subscribed status listener
        // should hear.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val errors = mutableListOf<SellarenIPSError>()
        val unsubscribed = mutableListOf<SellarenIPSError>()
        // Listeners are added inside onAttached, so they are in place for the first load's errors.
        val handle = attach(SellarenIPSManager.Builder(app).withApiKey(ApiKey("k")).withMapKey(MapKey("B1"))) { handle ->
            handle.addStatusListener(object : SellarenIPS.StatusListener() {
                override fun onError(error: SellarenIPSError) { errors += error }
            })
            handle.addStatusListener(object : SellarenIPS.StatusListener() {
                override fun onError(error: SellarenIPSError) { unsubscribed += error }
            }).unsubscribe()
        }
        handle.start()
        runMainLooperUntil { SellarenIPSError.FailedToLoadMapDataDueToNoInternetConnection in errors }
        assertEquals(listOf<SellarenIPSError>(), unsubscribed)
    }

    @Test
    fun positioningTellsTheStatusListenersWhenBluetoothIsOffOrMissing() {
        // The same no-network setup as above. This test only waits for the Bluetooth errors.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val packages = shadowOf(app.packageManager)
        packages.setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true)
        val handle = attach(SellarenIPSManager.Builder(app).withApiKey(ApiKey("k")).withMapKey(MapKey("B1")))
        val errors = mutableListOf<SellarenIPSError>()
        handle.addStatusListener(object : SellarenIPS.StatusListener() {
            override fun onError(error: SellarenIPSError) { errors += error }
        })
        // A phone with Bluetooth LE, switched off.
        handle.start()
        runMainLooperUntil { SellarenIPSError.BLENotEnabled in errors }
        handle.stop()
        // After stop, removing the Bluetooth LE feature makes the next start report
        // BLENotAvailable instead of BLENotEnabled.
        packages.setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, false)
        handle.start()
        runMainLooperUntil { SellarenIPSError.BLENotAvailable in errors }
    }

    @Test
    fun motionSensorsStopInTheBackgroundAndRestartInTheForeground() {
        // Starts ProcessLifecycleOwner, so the process state follows the activities built below.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer::class.java)
        val sensors = shadowOf(app.getSystemService(android.hardware.SensorManager::class.java))
        // Gives the SDK an accelerometer and a gyroscope whose listeners can be counted.
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_GYROSCOPE))
        // The process lifecycle outlives the test: it ends with the app in the background, as it began.
        var activity: org.robolectric.android.controller.ActivityController<android.app.Activity>? = null
        fun appInForeground(foreground: Boolean) {
            // Going to the foreground builds and resumes an activity. Going to the background
            // pauses, stops and destroys it and clears the controller. One second of looper time
            // lets the process lifecycle's delayed events fire before the check.
            activity = if (foreground) Robolectric.buildActivity(android.app.Activity::class.java).setup()
            else activity!!.pause().stop().destroy().let { null }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        }
        appInForeground(true)
        attach(mocked()).start()
        shadowOf(Looper.getMainLooper()).idle()
        // Sensor listeners are registered while the app is in the foreground, removed in the
        // background, and registered again on return.
        assertTrue(sensors.listeners.isNotEmpty())

        appInForeground(false)
        assertTrue(sensors.listeners.isEmpty())
        appInForeground(true)
        assertTrue(sensors.listeners.isNotEmpty())
        appInForeground(false)
    }
}

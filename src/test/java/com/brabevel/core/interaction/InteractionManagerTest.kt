/*
 * Robolectric tests of a running Pointr's interaction manager. They check that it advertises its
 * beacon frame once the user session carries a device id, that it turns detections into
 * interactions, and that it reacts to Bluetooth state broadcasts. Each test first calls
 * switchedOn, which enables the shadow adapter, starts a Pointr, stores the manager in a field and
 * pushes a runtime configuration carrying the beacon UUID. The @After step switches the manager
 * off and forgets the Pointr. Advertising is observed through the shadow advertiser's request
 * count and its last advertising data.
 */
package com.brabevel.core.interaction

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.brabevel.BeaconDevice
import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.core.interaction.ble.scanner.BleDeviceScanner
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.UserSession
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.runningPointr
import multiplatform.ShadowUserManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadow.api.Shadow
import java.nio.ByteBuffer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InteractionManagerTest {

    /**
     * Set by switchedOn and read by the tests and the teardown. In a test that never switches on,
     * it stays null and the teardown skips the mode change.
     */
    private var interactionManager: InteractionManager? = null

    @After
    fun forgetInstance() {
        // Switching to ALWAYS_OFF drops the advertisement count to 0, as the first test shows, so
        // the advertisement does not outlive the test's Pointr.
        interactionManager?.setMode(InteractionManagerMode.ALWAYS_OFF)
        forgetPointr()
    }

    private val context = RuntimeEnvironment.getApplication()
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    /**
     * This is a getter rather than a stored value, so every read extracts the shadow of the
     * adapter's current LE advertiser.
     */
    private val advertiser get() = Shadow.extract<ShadowBluetoothLeAdvertiser>(adapter.bluetoothLeAdvertiser)

    /**
     * A running Pointr whose interaction manager is switched on with a beacon UUID configured,
     * its core holding the session given, if any.
     */
    private fun switchedOn(session: UserSession? = null): Pointr {
        shadowOf(adapter).setEnabled(true)
        val pointr = runningPointr()
        // A given session is handed to the core before the mode is set. That is why the second
        // test sees one advertisement as soon as switchedOn returns, with no later hand-over.
        session?.let { ShadowUserManagerImpl.handSession(pointr, it) }
        interactionManager = pointr.interactionManager!!
        interactionManager!!.setMode(InteractionManagerMode.ALWAYS_ON)
        val configuration = MutableConfiguration()
        configuration.interactionManagerConfiguration.apply {
            // The first test finds this UUID again as bytes 2 to 17 of the advertised frame,
            // written without dashes.
            setBluetoothServiceUuidBeacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
            setDeviceAdvertiseDurationAndroid(60f)
            setDeviceAdvertiseSilenceDurationAndroid(60f)
        }
        // Applied after the mode change; this runtime configuration is what carries the beacon
        // UUID into the advertised frame.
        pointr.configurationManager!!.updateRuntimeConfiguration(configuration)
        return pointr
    }

    @Test
    fun switchedOnTheManagerAdvertisesTheConfiguredBeaconOnceTheUserSessionHasADeviceId() {
        val pointr = switchedOn()
        val manager = interactionManager!!
        assertEquals(InteractionManagerMode.ALWAYS_ON, manager.getMode())
        // No device has been detected.
        assertEquals(emptyList<String>(), manager.getInteractingDevices())

        // A session whose fourth field is empty starts no advertisement, while the same session
        // with "a1b2" there starts one.
        ShadowUserManagerImpl.handSession(pointr, UserSession("token", "device", "en", ""))
        assertEquals(0, advertiser.advertisementRequestCount)

        ShadowUserManagerImpl.handSession(pointr, UserSession("token", "device", "en", "a1b2"))
        assertEquals(1, advertiser.advertisementRequestCount)
        // The frame is read from the manufacturer-specific data under key 76; the !! makes the
        // test fail if that key is missing.
        val beacon = advertiser.lastAdvertisingData.manufacturerSpecificData.get(76)!!
        // copyOfRange's end is exclusive, so bytes 2 to 17 are taken, rendered as two-digit
        // lowercase hex and compared with the configured UUID without its dashes.
        assertEquals("f7826da64fa24e988024bc5b71e0893e", beacon.copyOfRange(2, 18).joinToString("") { "%02x".format(it) })

        manager.setMode(InteractionManagerMode.ALWAYS_OFF)
        // The count reflects advertisements still running, not requests ever made, so it falls
        // back to 0 once the manager is off.
        assertEquals(0, advertiser.advertisementRequestCount)
    }

    @Test
    fun aSessionTheCoreHoldsIsAdvertisedAsSoonAsTheManagerIsSwitchedOn() {
        switchedOn(UserSession("token", "device", "en", "a1b2"))
        assertEquals(1, advertiser.advertisementRequestCount)
    }

    @Test
    fun detectionsOfADeviceMakeOneInteractionThatCompletesWhenTheManagerIsSwitchedOff() {
        switchedOn()
        val manager = interactionManager!!
        // Collects each ongoing-interaction list and the marker "completed", in the order the
        // listener is called.
        val heard = mutableListOf<Any>()
        manager.addListener(object : InteractionManager.Listener {
            override fun onInteractionManagerUpdatedCompletedInteractions() { heard.add("completed") }
            override fun onInteractionManagerUpdatedOngoingInteractions(interactingDeviceIds: List<String>) { heard.add(interactingDeviceIds) }
            override fun onInteractionManagerInteractionsPaused() {}
            override fun onInteractionManagerInteractionsResumed() {}
            override fun onInteractionManagerModeChanged(mode: Int) {}
        })
        // Both devices use -60 at one metre, so near's detection at -60 and far's weaker -80 leave
        // near with the smaller average distance, as the distance assertion checks.
        fun device(id: String) = BeaconDevice(null).apply { deviceId = id; rssiAtOneMeter = -60 }
        val near = device("near")
        val far = device("far")
        // As the scanner reports each identified device's detection; the clock gives the timestamps.
        val scanner = manager as BleDeviceScanner.Listener
        scanner.onBleDeviceDetection(near.addDetection(-60))
        // The five seconds between near's two detections give its interaction a duration of 5000
        // ms, while far's single detection gives 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        scanner.onBleDeviceDetection(near.addDetection(-64))
        scanner.onBleDeviceDetection(far.addDetection(-80))
        // Switching off completes the open interactions, which fires "completed" after the three
        // ongoing updates.
        manager.setMode(InteractionManagerMode.ALWAYS_OFF)

        // Trace: near's first detection reports [near], its second again [near], far's adds [near,
        // far], and switching off adds "completed".
        assertEquals(listOf(listOf("near"), listOf("near"), listOf("near", "far"), "completed"), heard)
        // Destructuring needs at least two interactions; near comes first, in the order the
        // devices were first detected.
        val (nearby, farther) = manager.getInteractions(0, Long.MAX_VALUE)
        assertEquals(listOf("near", 5000L, "far", 0L), listOf(nearby.deviceId, nearby.duration, farther.deviceId, farther.duration))
        assertTrue(nearby.averageDistance < farther.averageDistance)
        // Once the interactions have completed, no device is still interacting.
        assertEquals(emptyList<String>(), manager.getInteractingDevices())
        // Today is the day of the clock the SDK stamps detections with.
        assertEquals(listOf("near", "far"), manager.getInteractionsNthDayBefore(0).map { it.deviceId })
        // Groups are keyed by days back from today, so key 0 holds both interactions.
        assertEquals(mapOf(0 to listOf("near", "far")), manager.getInteractionsGroupedByDay(0, Long.MAX_VALUE).mapValues { (_, day) -> day.map { it.deviceId } })
    }

    @Test
    fun devicesOfOtherIdsAdvertiseOtherMajorMinorsAndAHeardFrameMakesAnInteractionWithItsDistance() {
        val pointr = switchedOn(UserSession("token", "device", "en", "a1b2"))
        val manager = interactionManager!!
        // Reads the frame afresh on each call, so first and second are the frames of the two
        // sessions.
        fun frame() = advertiser.lastAdvertisingData.manufacturerSpecificData.get(76)!!
        val first = frame()
        // Off and then on again, so the session with "c3d4" is advertised afresh.
        manager.setMode(InteractionManagerMode.ALWAYS_OFF)
        ShadowUserManagerImpl.handSession(pointr, UserSession("token", "device", "en", "c3d4"))
        manager.setMode(InteractionManagerMode.ALWAYS_ON)
        val second = frame()
        // Bytes 18 to 21 hold the major and then the minor, and they differ between the device ids
        // "a1b2" and "c3d4".
        assertTrue(!first.copyOfRange(18, 22).contentEquals(second.copyOfRange(18, 22)))
        // Byte 22 is -59 in both frames, whatever the id.
        assertEquals(listOf(-59, -59), listOf(first[22].toInt(), second[22].toInt()))

        // Another device's scanner reads the first frame's major and minor.
        fun bigEndian(at: Int) = ByteBuffer.wrap(first).getShort(at)
        // The heard device has only a major and a minor, as another device's scanner would read
        // them from the frame; it has no device id.
        val heard = BeaconDevice(null).apply { setMajor(bigEndian(18)); setMinor(bigEndian(20)) }
        (manager as BleDeviceScanner.Listener).onBleDeviceDetection(heard.addDetection(-59))
        manager.setMode(InteractionManagerMode.ALWAYS_OFF)

        val interaction = manager.getInteractions(0, Long.MAX_VALUE).single()
        // A device known only by its major and minor is named "major_minor", with both printed as
        // decimal shorts.
        assertEquals("${bigEndian(18)}_${bigEndian(20)}", interaction.deviceId)
        // Heard at -59, the same value the frame carries in byte 22, the distance comes out as 1 m
        // within 0.01.
        assertEquals(1.0, interaction.averageDistance, 0.01)
    }

    @Test
    fun bluetoothTurningOffStopsTheAdvertisingWhileTransitionsLeaveIt() {
        // The session is handed over after switchedOn returns, which starts the one advertisement.
        ShadowUserManagerImpl.handSession(switchedOn(), UserSession("token", "device", "en", "a1b2"))
        assertEquals(1, advertiser.advertisementRequestCount)

        // Broadcasts the adapter state, then idles the main looper 25 times, 20 ms of real time
        // apart, so the receiver and any work it posts get to run before the assertion.
        fun bluetooth(state: Int) {
            context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            repeat(25) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // TURNING_OFF is a transition and leaves the advertisement running.
        bluetooth(BluetoothAdapter.STATE_TURNING_OFF)
        assertEquals(1, advertiser.advertisementRequestCount)

        // STATE_OFF stops the advertisement.
        bluetooth(BluetoothAdapter.STATE_OFF)
        assertEquals(0, advertiser.advertisementRequestCount)
    }
}

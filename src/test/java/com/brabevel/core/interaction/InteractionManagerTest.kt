package com.brabevel.core.interaction

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.brabevel.NativeListenerAdvertiser
import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.UserManager
import com.brabevel.core.management.UserSession
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.runningPointr
import multiplatform.NativeCores
import multiplatform.NativeHeap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class InteractionManagerTest {

    private var interactionManager: InteractionManager? = null

    @After
    fun forgetInstance() {
        interactionManager?.setMode(InteractionManagerMode.ALWAYS_OFF)
        forgetPointr()
    }

    private val context = RuntimeEnvironment.getApplication()
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val advertiser get() = Shadow.extract<ShadowBluetoothLeAdvertiser>(adapter.bluetoothLeAdvertiser)

    /** The user manager's core tells its listeners of a new session. */
    private fun sessionUpdated(pointr: Pointr, session: UserSession) {
        val users = pointr.userManager as NativeListenerAdvertiser<*>
        NativeHeap.get<NativeCores.ListenerCore>(users.nativePtr).listeners.notifyEach {
            (it as UserManager.Listener).onUserManagerUserSessionUpdated(session)
        }
    }

    /** A running Pointr whose interaction manager is switched on with a beacon UUID configured. */
    private fun switchedOn(): Pointr {
        shadowOf(adapter).setEnabled(true)
        val pointr = runningPointr()
        interactionManager = pointr.interactionManager!!
        interactionManager!!.setMode(InteractionManagerMode.ALWAYS_ON)
        val configuration = MutableConfiguration()
        configuration.interactionManagerConfiguration.apply {
            setBluetoothServiceUuidBeacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
            setDeviceAdvertiseDurationAndroid(60f)
            setDeviceAdvertiseSilenceDurationAndroid(60f)
        }
        pointr.configurationManager!!.updateRuntimeConfiguration(configuration)
        return pointr
    }

    @Test
    fun switchedOnTheManagerAdvertisesTheConfiguredBeaconOnceTheUserSessionHasADeviceId() {
        val pointr = switchedOn()
        val manager = interactionManager!!
        assertEquals(InteractionManagerMode.ALWAYS_ON, manager.getMode())
        // The core reports no interacting devices (null); callers get an empty list.
        assertEquals(emptyList<String>(), manager.getInteractingDevices())

        sessionUpdated(pointr, UserSession("token", "device", "en", ""))
        assertEquals(0, advertiser.advertisementRequestCount)

        sessionUpdated(pointr, UserSession("token", "device", "en", "a1b2"))
        assertEquals(1, advertiser.advertisementRequestCount)
        val beacon = advertiser.lastAdvertisingData.manufacturerSpecificData.get(76)!!
        assertEquals("f7826da64fa24e988024bc5b71e0893e", beacon.copyOfRange(2, 18).joinToString("") { "%02x".format(it) })

        manager.setMode(InteractionManagerMode.ALWAYS_OFF)
        assertEquals(0, advertiser.advertisementRequestCount)
    }

    @Test
    fun bluetoothTurningOffStopsTheAdvertisingWhileTransitionsLeaveIt() {
        sessionUpdated(switchedOn(), UserSession("token", "device", "en", "a1b2"))
        assertEquals(1, advertiser.advertisementRequestCount)

        fun bluetooth(state: Int) {
            context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            repeat(25) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        bluetooth(BluetoothAdapter.STATE_TURNING_OFF)
        assertEquals(1, advertiser.advertisementRequestCount)

        bluetooth(BluetoothAdapter.STATE_OFF)
        assertEquals(0, advertiser.advertisementRequestCount)
    }
}

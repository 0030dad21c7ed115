package com.brabevel.core.interaction

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.brabevel.NativeListenerAdvertiser
import com.brabevel.core.configuration.MutableConfiguration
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

    @Test
    fun switchedOnTheManagerAdvertisesTheConfiguredBeaconOnceTheUserSessionHasADeviceId() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val pointr = runningPointr()
        val manager = pointr.interactionManager!!
        interactionManager = manager

        manager.setMode(InteractionManagerMode.ALWAYS_ON)
        assertEquals(InteractionManagerMode.ALWAYS_ON, manager.getMode())
        // The core reports no interacting devices (null); callers get an empty list.
        assertEquals(emptyList<String>(), manager.getInteractingDevices())

        val configuration = MutableConfiguration()
        configuration.interactionManagerConfiguration.apply {
            setBluetoothServiceUuidBeacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
            setDeviceAdvertiseDurationAndroid(60f)
            setDeviceAdvertiseSilenceDurationAndroid(60f)
        }
        pointr.configurationManager!!.updateRuntimeConfiguration(configuration)

        // The user manager's core tells its listeners of a new session.
        val users = pointr.userManager as NativeListenerAdvertiser<*>
        fun sessionUpdated(session: UserSession) =
            NativeHeap.get<NativeCores.ListenerCore>(users.nativePtr).listeners.notifyEach {
                (it as UserManager.Listener).onUserManagerUserSessionUpdated(session)
            }
        val advertiser = Shadow.extract<ShadowBluetoothLeAdvertiser>(adapter.bluetoothLeAdvertiser)

        sessionUpdated(UserSession("token", "device", "en", ""))
        assertEquals(0, advertiser.advertisementRequestCount)

        sessionUpdated(UserSession("token", "device", "en", "a1b2"))
        assertEquals(1, advertiser.advertisementRequestCount)
        val beacon = advertiser.lastAdvertisingData.manufacturerSpecificData.get(76)!!
        assertEquals("f7826da64fa24e988024bc5b71e0893e", beacon.copyOfRange(2, 18).joinToString("") { "%02x".format(it) })

        manager.setMode(InteractionManagerMode.ALWAYS_OFF)
        assertEquals(0, advertiser.advertisementRequestCount)
    }
}

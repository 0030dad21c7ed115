/*
 * Checks that StartupBroadcastReceiver restarts the instance only when the state stored before
 * shutdown was RUNNING. The helper creates an instance with an arbitrary licence key and writes
 * the chosen state's integer value under POINTR_STATE in its key-value store. The receiver is then
 * given its own startup intent, and the test asserts on the resulting in-memory state. The
 * arbitrary key is why a restarted instance is expected to end in FAILED_VALIDATION rather than
 * RUNNING.
 */
package com.brabevel.core.receiver

import com.brabevel.core.management.Pointr
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.models.LicenseKeyMap
import com.brabevel.core.management.models.PointrEnvironment
import com.brabevel.core.nativecore.wrappers.Plog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupBroadcastReceiverTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun forget() {
        forgetPointr()
    }

    private fun offPointrLastSeenIn(state: Pointr.State): Pointr {
        Pointr.with(context, LicenseKeyMap(mapOf(PointrEnvironment.PROD to "any-key")), PointrEnvironment.PROD, Plog.LogLevel.DEBUG)
        // The state is stored as a Long made from its integer value, and the test relies on the
        // receiver deciding from this stored value.
        return Pointr.getPointr()!!.also { it.keyValueStore.setLong("POINTR_STATE", state.getVal().toLong()) }
    }

    @Test
    fun wakeUpRestartsPointrOnlyIfItWasOnBefore() {
        val wasOff = offPointrLastSeenIn(Pointr.State.OFF)
        StartupBroadcastReceiver().onReceive(context, StartupBroadcastReceiver.createStartupIntent(context))
        // With OFF stored, the receiver must leave the instance untouched in OFF.
        assertEquals(Pointr.State.OFF, wasOff.state)

        // The instance is forgotten between the two halves, so the second helper call builds a new
        // one with a different stored state.
        forgetPointr()
        val wasRunning = offPointrLastSeenIn(Pointr.State.RUNNING)
        StartupBroadcastReceiver().onReceive(context, StartupBroadcastReceiver.createStartupIntent(context))
        // Started again, and stopped once more at the licence check.
        assertEquals(Pointr.State.FAILED_VALIDATION, wasRunning.state)
    }
}

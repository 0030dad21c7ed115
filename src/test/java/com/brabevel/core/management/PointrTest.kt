/*
 * Tests Pointr's life cycle. Starting with the real licence check ends in FAILED_VALIDATION and
 * stop turns the SDK off, while a Pointr forced into RUNNING can start and stop its foreground
 * service; the key-value store records both the state and the service flag.
 */
package com.brabevel.core.management

import android.app.Activity
import android.app.Notification
import com.brabevel.core.R
import com.brabevel.core.management.interfaces.PointrListener
import com.brabevel.core.management.models.LicenseKeyMap
import com.brabevel.core.management.models.PointrEnvironment
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.service.PointrService
import com.brabevel.core.service.PointrServiceParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PointrTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun startEndsInTheRefusedLicenceAndStopTurnsItOff() {
        // Pointr.with is called directly rather than through runningPointr, so start runs the real
        // licence check.
        Pointr.with(
            RuntimeEnvironment.getApplication(),
            LicenseKeyMap(mapOf(PointrEnvironment.PROD to "any-key")),
            PointrEnvironment.PROD,
            Plog.LogLevel.DEBUG
        )
        val pointr = Pointr.getPointr()!!
        // A blocking queue, because states may be delivered on another thread; each poll waits up
        // to 5 s.
        val heard = LinkedBlockingQueue<Pointr.State>()
        pointr.addListener(PointrListener { heard.add(it) })

        pointr.start()

        // The state is already FAILED_VALIDATION when start returns.
        assertEquals(Pointr.State.FAILED_VALIDATION, pointr.state)
        // Two changes (VALIDATING, FAILED_VALIDATION), each delivered with the state at delivery.
        heard.poll(5, TimeUnit.SECONDS)
        assertEquals(Pointr.State.FAILED_VALIDATION, heard.poll(5, TimeUnit.SECONDS))
        // The state is stored in the key-value store as its int value, under POINTR_STATE.
        assertEquals(Pointr.State.FAILED_VALIDATION.getVal().toLong(), pointr.keyValueStore.getLong("POINTR_STATE"))
        // The managers still exist after a failed validation.
        assertNotNull(pointr.positionManager)

        pointr.stop()

        assertEquals(Pointr.State.OFF, pointr.state)
        // stop drops the position manager along with setting the state to OFF.
        assertNull(pointr.positionManager)
    }

    @Test
    fun foregroundServiceShowsTheGivenNotificationUntilStopped() {
        val application = RuntimeEnvironment.getApplication()
        val pointr = runningPointr()

        pointr.startAsForegroundService(PointrServiceParams("Finding you", "Indoors", R.drawable.pointr_mark, Activity::class.java), false)

        // The flag is stored when the service is started, and cleared by stopForegroundService.
        assertTrue(pointr.keyValueStore.getBoolean("POINTR_STARTED_AS_SERVICE"))
        // Builds the service from the intent the application recorded, then runs create and one
        // start command with start id 1.
        val service = Robolectric.buildService(PointrService::class.java, shadowOf(application).nextStartedService)
            .create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Finding you", notification.extras.getString(Notification.EXTRA_TITLE))

        pointr.stopForegroundService()

        assertFalse(pointr.keyValueStore.getBoolean("POINTR_STARTED_AS_SERVICE"))
        // A second start command, given the intent sent by stopForegroundService, makes the
        // service stop itself.
        service.onStartCommand(shadowOf(application).nextStartedService, 0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Stored params naming an activity an update removed are read as none.
        assertNull(PointrServiceParams.deserialize("""{"title":"t","description":"d","smallIconRes":1,"targetActivity":"com.example.Gone"}"""))
    }
}

package com.brabevel.core.management

import com.brabevel.core.management.interfaces.PointrListener
import com.brabevel.core.management.models.LicenseKeyMap
import com.brabevel.core.management.models.PointrEnvironment
import com.brabevel.core.nativecore.wrappers.Plog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        Pointr.with(
            RuntimeEnvironment.getApplication(),
            LicenseKeyMap(mapOf(PointrEnvironment.PROD to "any-key")),
            PointrEnvironment.PROD,
            Plog.LogLevel.DEBUG
        )
        val pointr = Pointr.getPointr()!!
        val heard = LinkedBlockingQueue<Pointr.State>()
        pointr.addListener(PointrListener { heard.add(it) })

        pointr.start()

        assertEquals(Pointr.State.FAILED_VALIDATION, pointr.state)
        // Two changes (VALIDATING, FAILED_VALIDATION), each delivered with the state at delivery.
        heard.poll(5, TimeUnit.SECONDS)
        assertEquals(Pointr.State.FAILED_VALIDATION, heard.poll(5, TimeUnit.SECONDS))
        assertEquals(Pointr.State.FAILED_VALIDATION.getVal().toLong(), pointr.keyValueStore.getLong("POINTR_STATE"))
        assertNotNull(pointr.positionManager)

        pointr.stop()

        assertEquals(Pointr.State.OFF, pointr.state)
        assertNull(pointr.positionManager)
    }
}

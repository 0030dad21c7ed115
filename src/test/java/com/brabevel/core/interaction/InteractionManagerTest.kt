package com.brabevel.core.interaction

import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.runningPointr
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InteractionManagerTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun modeSetByTheCallerIsTheManagersModeAndNoDeviceIsInteractedWithYet() {
        val interactionManager = runningPointr().interactionManager!!

        interactionManager.setMode(InteractionManagerMode.ALWAYS_OFF)

        assertEquals(InteractionManagerMode.ALWAYS_OFF, interactionManager.getMode())
        // The core reports no interacting devices (null); callers get an empty list.
        assertEquals(emptyList<String>(), interactionManager.getInteractingDevices())
    }
}

/*
 * Checks under Robolectric how a position manager treats its listeners. A second add of the same
 * listener is ignored. An external location fed to the manager reaches listeners as a
 * service-state change followed by the coordinates. After removal, listeners hear nothing, while
 * the manager still stores the newer location. The one listener writes everything it hears into a
 * single list, so the order and the count of entries carry the assertions.
 */
package com.brabevel.core.management

import com.brabevel.core.management.internal.PositionManagerImpl
import com.brabevel.core.management.models.Level
import com.brabevel.core.positioning.model.CalculatedLocation
import com.brabevel.core.positioning.model.PositioningTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PositionManagerTest {

    /**
     * Holds both service states and latitude-longitude pairs in arrival order, which is why it is
     * typed as Any.
     */
    private val heard = mutableListOf<Any>()

    private val listener = object : PositionManager.Listener {
        override fun onPositionManagerCalculatedLocation(location: CalculatedLocation) {
            heard.add(location.latitude to location.longitude)
        }

        override fun onPositionManagerDetectedPositionLevelChange(detectedLevel: Level) {}
        override fun onPositionManagerPositionIsFading() {}
        override fun onPositionManagerPositionIsLost() {}
        override fun onPositionManagerPositioningServiceStateChangedTo(state: PositioningTypes.PositioningServiceState) {
            heard.add(state)
        }
    }

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun listenersGetLocationsUntilRemoved() {
        val positionManager = runningPointr().positionManager as PositionManagerImpl
        positionManager.addListener(listener)
        // A second add must not register the listener twice.
        positionManager.addListener(listener)

        positionManager.feedExternalLocation(CalculatedLocation(0.5f, 0.5f, 51.5, -0.1, timestamp = 1_234_567L))

        // Exactly two entries, with the state change before the location. One entry of each shows
        // the duplicate add did not register the listener twice.
        assertEquals(listOf(PositioningTypes.PositioningServiceState.PositioningServiceOK, 51.5 to -0.1), heard)
        assertEquals(51.5, positionManager.currentCalculatedLocation!!.latitude, 0.0)
        assertEquals(PositioningTypes.PositioningServiceState.PositioningServiceOK, positionManager.state)
        // A copy moved elsewhere keeps the time the location was obtained.
        assertEquals(1_234_567L, positionManager.currentCalculatedLocation!!.copy(x = 0.7f).timestamp)

        positionManager.removeListener(listener)
        positionManager.feedExternalLocation(CalculatedLocation(0.6f, 0.6f, 51.6, -0.2))

        // Still two: the location fed after removal added nothing to the list, though the manager
        // took it in.
        assertEquals(2, heard.size)
        assertEquals(51.6, positionManager.currentCalculatedLocation!!.latitude, 0.0)
    }
}

/*
 * Checks that a path session started from the fed location hands its listener the calculated path
 * and ends on abort, and that an empty destination list starts no session.
 */
package com.brabevel.core.management

import com.brabevel.core.management.internal.PositionManagerImpl
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.pathfinding.session.PathSessionListener
import com.brabevel.core.pathfinding.session.PathSessionState
import com.brabevel.core.positioning.model.CalculatedLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PathManagerTest {

    /**
     * 0.001 degrees of latitude north of the location that the first test feeds.
     */
    private val destination = CalculatedLocation(0.9f, 0.9f, 51.501, -0.1)

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun sessionFromTheCurrentLocationHandsItsListenerThePathAndEndsOnAbort() {
        val pointr = runningPointr()
        (pointr.positionManager as PositionManagerImpl).feedExternalLocation(CalculatedLocation(0.1f, 0.1f, 51.5, -0.1))
        val paths = mutableListOf<Path>()
        val states = mutableListOf<PathSessionState>()
        val listener = object : PathSessionListener {
            override fun onPathSessionCalculatedPath(pathSession: PathSession, calculatedPath: Path) {
                paths.add(calculatedPath)
            }

            override fun onPathSessionUpdatedState(pathSession: PathSession, sessionState: PathSessionState) {
                states.add(sessionState)
            }
        }

        // A single destination; the second test shows that an empty list returns null.
        val session = pointr.pathManager!!.startPathSession(listOf(destination))!!
        // Added after the start, yet this listener still receives the calculated path, while it
        // hears no state until the abort.
        session.addListener(listener)

        assertEquals(PathSessionState.Active, session.state)
        val nodes = paths.single().visualNodes
        // Two visual nodes, running from the fed location's latitude to the destination's.
        assertEquals(listOf(51.5, 51.501), nodes.map { it.location.latitude })
        // About 111 m per thousandth of a degree of latitude.
        assertTrue(paths.single().walkingDistance in 100f..120f)

        session.abort()

        // Aborted is the only state heard; Active was set before the listener was added and is not
        // delivered to it.
        assertEquals(listOf(PathSessionState.Aborted), states)
        assertEquals(PathSessionState.Aborted, session.state)
    }

    @Test
    fun noDestinationsStartNoSession() {
        assertNull(runningPointr().pathManager!!.startPathSession(emptyList()))
    }
}

/*
 * Checks zone entry and exit. attachZones starts a handle on MAP_KEY with zone detection and a
 * MockWalk, and records each listener callback as one line in the caller's list. The tests then
 * move the device by setting walk.at or walk.uncertainty, and poll with idleUntil until the event
 * list or the host's error list shows the outcome.
 */
package com.sellaren.ips

import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZoneDetectionTest {
    /**
     * The zone that holds NODE_4 and not NODE_1; its externalId is room-d.
     */
    private val zoneId = "c1a2b3c4-d5e6-4f70-8192-a3b4c5d6e7f8"

    private fun SellarenHost.attachZones(walk: MockWalk, events: MutableList<String>): SellarenIPSHandle =
        attach { withMapKey(MapKey(MAP_KEY)).withZoneDetection().withMockPositioningProvider(walk) }.apply {
            // Lines read "entered <zoneId> <externalId>" or "exited <zoneId> <externalId>", the
            // form the first test compares against.
            zoneDetection().addListener(object : ZoneDetectionApi.Listener() {
                override fun onZoneEntered(zone: Zone) {
                    events += "entered ${zone.zoneId} ${zone.externalId}"
                }

                override fun onZoneExited(zone: Zone) {
                    events += "exited ${zone.zoneId} ${zone.externalId}"
                }
            })
            start()
        }

    @Test
    fun callerHearsTheDeviceEnterAndLeaveAZoneOfTheMap() {
        SellarenHost().use { host ->
            val walk = MockWalk()
            val events = mutableListOf<String>()
            val handle = host.attachZones(walk, events)
            walk.at = NODE_4
            assertTrue(host.idleUntil { events.isNotEmpty() })
            // While the device is inside, currentZones lists the zone as well.
            assertEquals(listOf(zoneId), handle.zoneDetection().currentZones.map { it.zoneId })
            walk.at = NODE_1
            assertTrue(host.idleUntil { events.size == 2 })
            assertEquals(listOf("entered $zoneId room-d", "exited $zoneId room-d"), events)
            // The zone's backend hears of the visit too.
            assertTrue(host.idleUntil { host.server.zoneEvents.map { it["eventType"].asText() } == listOf("Entered", "Exited") })
            assertEquals(emptyList<SellarenIPSError>(), host.errors)
        }
    }

    @Test
    fun tooUncertainFixesLeaveTheZoneStateAsItIs() {
        SellarenHost().use { host ->
            val walk = MockWalk()
            val events = mutableListOf<String>()
            host.attachZones(walk, events)
            walk.at = NODE_4
            assertTrue(host.idleUntil { events.isNotEmpty() })
            // More than 5 m uncertain: undecided, so no exit.
            walk.uncertainty = 6.0
            walk.at = NODE_1
            // Gives fixes at 6 m time to arrive; still having one event afterwards means none of
            // them counted.
            Thread.sleep(300)
            host.idle()
            assertEquals(1, events.size)
            // At exactly 5 m a fix counts, so the limit includes 5 m.
            walk.uncertainty = 5.0
            assertTrue(host.idleUntil { events.size == 2 })
        }
    }

    @Test
    fun zonesThatCannotBeHadAreReported() {
        SellarenHost().use { host ->
            host.server.putZones(MAP_ID, String(testData("zones.json")).replace("\"circle\"", "\"hexagon\"").toByteArray())
            host.attachZones(MockWalk(), mutableListOf())
            assertTrue(host.idleUntil { SellarenIPSError.FailedToLoadZoneDetectionData in host.errors })
        }
        SellarenHost().use { host ->
            // Offline, with the map kept from the run before: the zones are not asked for.
            shadowOf(host.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            host.attachZones(MockWalk(), mutableListOf())
            assertTrue(host.idleUntil { SellarenIPSError.FailedToLoadZoneDetectionData in host.errors })
        }
    }
}

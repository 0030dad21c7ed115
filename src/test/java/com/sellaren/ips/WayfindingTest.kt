package com.sellaren.ips

import android.app.Notification
import com.ixvetra.wex.issgroup.location.provider.NotificationCallback
import com.ixvetra.wex.issgroup.location.provider.model.Coords
import com.ixvetra.wex.issgroup.location.provider.model.Position
import com.ixvetra.wex.issgroup.location.provider.sellaren.SellarenConfiguration
import com.ixvetra.wex.issgroup.location.provider.sellaren.SellarenProvider
import com.sellaren.ips.exceptions.InvalidFloorException
import com.sellaren.ips.exceptions.MapKeyNotLoadedException
import com.sellaren.ips.exceptions.MissingFloorIdException
import com.sellaren.ips.exceptions.NotSellarenLocationSourceException
import com.sellaren.ips.exceptions.WayfindingNotReadyException
import com.ixvetra.wex.issgroup.location.provider.model.geojson.FeatureCollection
import com.ixvetra.wex.issgroup.location.provider.model.geojson.LineString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WayfindingTest {
    private val NODE_6 = LocationCoordinates(57.70018, 11.969798, FloorId("2"))


    @Test
    fun appFindsThePathBetweenTwoPositionsOnTheLoadedMap() {
        SellarenHost().use { host ->
            val provider = SellarenProvider()
            provider.mount(host.app, SellarenConfiguration(API_KEY, listOf(MAP_KEY), null, null), object : NotificationCallback {
                override val notificationId = 1
                override fun createNotification() = Notification()
            }).blockingFirst()
            fun position(at: LocationCoordinates) = Position(Coords(at.longitude, at.latitude, 1.0, at.floorId!!.value, null, MAP_KEY, null, null), 0)
            // Until the map is in, the SDK answers that wayfinding is not ready.
            var paths: FeatureCollection<LineString>? = null
            assertTrue(host.idleUntil {
                paths = runCatching { provider.findPath(position(NODE_6), position(NODE_1)).blockingFirst() }.getOrNull()
                paths != null
            })
            provider.unmount().blockingFirst()
            // Node 1 -> 2 -> 4 on floor 1 (20 m), the stairs up to node 5 (2 m), node 5 -> 6 on floor 2 (10 m):
            // one line per floor, each with its own distance.
            val (first, second) = paths!!.features
            assertEquals(listOf("1", "2"), paths!!.features.map { it.properties["floor"] })
            assertEquals(20.0, first.properties["distance"] as Double, 0.2)
            assertEquals(10.0, second.properties["distance"] as Double, 0.2)
            assertEquals(32.0, second.properties["totalDistance"] as Double, 0.2)
            assertEquals(listOf(11.97, 57.7), first.geometry.coordinates.first().toList())
            assertEquals(NODE_6.latitude, second.geometry.coordinates.last()[1], 1e-6)
        }
    }

    @Test
    fun sessionsNeedAConfiguredKeyAFloorALoadedMapAndAFloorOfIt() {
        SellarenHost().use { host ->
            // The second key is configured, but the server has no map for it.
            val wayfinding = host.attach { withMapKeys(MapKey(MAP_KEY), MapKey("unpublished-key")) }.wayfinding()
            assertTrue(host.idleUntil { runCatching { wayfinding.startSessionTo(NODE_4, MapKey(MAP_KEY)) }.isSuccess })

            assertThrows(MapKeyNotLoadedException::class.java) { wayfinding.startSessionTo(NODE_4, MapKey("other-key")) }
            assertThrows(MissingFloorIdException::class.java) { wayfinding.startSessionTo(LocationCoordinates(57.7, 11.97, null), MapKey(MAP_KEY)) }
            assertThrows(WayfindingNotReadyException::class.java) { wayfinding.startSessionTo(NODE_4, MapKey("unpublished-key")) }
            assertThrows(InvalidFloorException::class.java) { wayfinding.startSessionTo(LocationCoordinates(57.7, 11.97, FloorId("7")), MapKey(MAP_KEY)) }
            // Without a key the map is the one of the last location; there is none yet.
            assertThrows(NotSellarenLocationSourceException::class.java) { wayfinding.startSessionTo(NODE_4) }

            val session = wayfinding.startSessionTo(NODE_4, MapKey(MAP_KEY))
            assertThrows(MissingFloorIdException::class.java) { session.findPathFrom(LocationCoordinates(57.7, 11.97, null)) }
        }
    }

    @Test
    fun sessionWithoutAKeyIsOnTheMapOfTheLastLocation() {
        SellarenHost().use { host ->
            val handle = host.attach { withMapKey(MapKey(MAP_KEY)).withMockPositioningProvider(MockWalk()) }
            handle.start()
            assertTrue(host.idleUntil { runCatching { handle.wayfinding().startSessionTo(NODE_4).findPathFrom(NODE_1) }.isSuccess })
        }
    }
}

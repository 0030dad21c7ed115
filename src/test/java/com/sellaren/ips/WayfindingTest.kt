/*
 * Drives Sellaren wayfinding in Robolectric in two ways. The first test goes through the web
 * bridge, where BridgeHost pages named JJSILocation and JJSIWayfinding take JSON strings and
 * answer with script text. The other tests use the native handle that host.attach returns. Each
 * test opens a SellarenHost in use, so the host is closed even when an assertion fails. Every test
 * first polls with idleUntil until a call succeeds, and only then checks results or errors.
 */
package com.sellaren.ips

import android.app.Notification
import com.ixvetra.wex.issgroup.bridge.BridgeHost
import com.ixvetra.wex.issgroup.bridge.location.Wayfinding
import com.ixvetra.wex.issgroup.location.provider.IPSProviderManager
import com.ixvetra.wex.issgroup.location.provider.NotificationCallback
import org.json.JSONObject
import com.ixvetra.wex.issgroup.location.provider.sellaren.SellarenProvider
import com.sellaren.ips.exceptions.InvalidFloorException
import com.sellaren.ips.exceptions.MapKeyNotLoadedException
import com.sellaren.ips.exceptions.MissingFloorIdException
import com.sellaren.ips.exceptions.NotSellarenLocationSourceException
import com.sellaren.ips.exceptions.WayfindingNotReadyException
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
    fun pageFindsThePathBetweenTwoPositionsOneLinePerFloor() {
        SellarenHost().use { sdk ->
            IPSProviderManager.registerProvider(SellarenProvider())
            // init is paired with uninit in the finally below, which runs even when an assertion
            // fails. The callback gives notification id 1 and a blank Notification.
            IPSProviderManager.init(sdk.app, object : NotificationCallback {
                override val notificationId = 1
                override fun createNotification() = Notification()
            })
            try {
                val page = BridgeHost()
                // Sets the SELLAREN vendor with API_KEY and the single map key MAP_KEY before any
                // wayfinding call.
                page.page<com.ixvetra.wex.issgroup.bridge.location.Location>("JJSILocation")
                    .setIPSConfiguration("""{"vendor":"SELLAREN","apiKey":"$API_KEY","mapKeys":["$MAP_KEY"]}""")
                // Builds a position as the page would send it. For NODE_6 that is longitude
                // 11.969798, latitude 57.70018, accuracy 1.0, floor "2" and building MAP_KEY. The
                // !! makes a point without a floor throw here.
                fun position(at: LocationCoordinates) = """{"coords":{"longitude":${at.longitude},"latitude":${at.latitude},""" +
                    """"accuracy":1.0,"floor":"${at.floorId!!.value}","building":"$MAP_KEY"},"timestamp":1}"""
                // Until the map is in, the SDK answers that wayfinding is not ready.
                var calls = 0
                var answer = ""
                assertTrue(sdk.idleUntil {
                    // The block may run many times, so each try subscribes under a fresh name (p1,
                    // p2 and so on) and reads the answer awaited under that prefix. Only a resolve
                    // ends the loop; any other answer is tried again.
                    page.page<Wayfinding>("JJSIWayfinding").findPath(position(NODE_6), position(NODE_1)).subscribe("p${++calls}", false)
                    answer = page.awaitScript("p$calls.")
                    answer.contains("p$calls.resolve(")
                })
                // Node 1 -> 2 -> 4 on floor 1 (20 m), the stairs up to node 5 (2 m), node 5 -> 6 on floor 2 (10 m):
                // one line per floor, each with its own distance.
                val features = JSONObject(answer.substringAfter("resolve(").substringBefore(");")).getJSONArray("features")
                val (first, second) = (0..1).map { features.getJSONObject(it).getJSONObject("properties") }
                assertEquals(listOf("1", "2"), listOf(first.getString("floor"), second.getString("floor")))
                assertEquals(20.0, first.getDouble("distance"), 0.2)
                assertEquals(10.0, second.getDouble("distance"), 0.2)
                // The total is 32 = 20 + 2 + 10, so it counts the stairs, which neither per-floor
                // distance includes.
                assertEquals(32.0, second.getDouble("totalDistance"), 0.2)
            } finally {
                IPSProviderManager.uninit()
            }
        }
    }

    @Test
    fun sessionsNeedAConfiguredKeyAFloorALoadedMapAndAFloorOfIt() {
        SellarenHost().use { host ->
            // The second key is configured, but the server has no map for it.
            val wayfinding = host.attach { withMapKeys(MapKey(MAP_KEY), MapKey("unpublished-key")) }.wayfinding()
            // Waits until MAP_KEY's map has loaded, so the failures below come from the inputs and
            // not from a map still loading.
            assertTrue(host.idleUntil { runCatching { wayfinding.startSessionTo(NODE_4, MapKey(MAP_KEY)) }.isSuccess })

            // This key was never configured, so the call fails even though MAP_KEY's map is in.
            assertThrows(MapKeyNotLoadedException::class.java) { wayfinding.startSessionTo(NODE_4, MapKey("other-key")) }
            assertThrows(MissingFloorIdException::class.java) { wayfinding.startSessionTo(LocationCoordinates(57.7, 11.97, null), MapKey(MAP_KEY)) }
            // A key that is configured but never served stays not ready, rather than not loaded.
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
            // Retried until a fix has arrived; before that, the keyless call fails as the previous
            // test shows.
            assertTrue(host.idleUntil { runCatching { handle.wayfinding().startSessionTo(NODE_4).findPathFrom(NODE_1) }.isSuccess })
        }
    }
}

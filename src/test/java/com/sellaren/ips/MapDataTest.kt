/*
 * Tests how the SDK fetches, keeps and replaces the map for a map key. Each case opens a fresh
 * SellarenHost whose server holds the test map, attaches with the key and waits until wayfinding
 * to NODE_4 can start, which shows the map is loaded. Stored maps are read back from the app's
 * files directory, where they are named after the map's version id. Errors are the ones the host's
 * status listener collected. Several hosts opened one after another in one test show what outlives
 * a session.
 */
package com.sellaren.ips

import android.net.ConnectivityManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapDataTest {
    /**
     * version1 is the id inside building-map.json, since the newer map is made by replacing it
     * with version2. Stored files are named after the id in the served map.
     */
    private val version1 = "9a8b7c6d-5e4f-4a3b-9c2d-1e0f9a8b7c61"
    private val version2 = "1b2c3d4e-5f60-4718-89ab-cdef01234567"

    /**
     * Lists the file names stored for MAP_KEY. list() is asserted non-null, so the directory must
     * exist by then.
     */
    private fun SellarenHost.mapsOnDevice() = File(app.filesDir, "sellaren_maps/$MAP_KEY").list()!!.toSet()

    private fun SellarenHost.attachUntilMapLoaded(): WayfindingApi {
        val wayfinding = attach { withMapKey(MapKey(MAP_KEY)) }.wayfinding()
        // startSessionTo is retried until it stops throwing, within idleUntil's 5 s. The handle is
        // returned only after that.
        assertTrue(idleUntil { runCatching { wayfinding.startSessionTo(NODE_4, MapKey(MAP_KEY)) }.isSuccess })
        return wayfinding
    }

    @Test
    fun callersMapIsFetchedStoredAndServesWayfinding() {
        SellarenHost().use { host ->
            host.attachUntilMapLoaded()
            assertEquals(setOf("$version1.sln"), host.mapsOnDevice())
            assertEquals(emptyList<SellarenIPSError>(), host.errors)
        }
    }

    @Test
    fun aFieldThisSdkDoesNotKnowIsSkippedWhole() {
        SellarenHost().use { host ->
            host.server.putMap(MAP_KEY, String(testData("building-map.json")).replaceFirst("{", "{\"futureField\":{\"objectId\":\"x\"},").toByteArray())
            host.attachUntilMapLoaded()
            assertEquals(emptyList<SellarenIPSError>(), host.errors)
        }
    }

    @Test
    fun keptMapServesWhileTheServerIsAwayAndANewVersionReplacesIt() {
        // The first host only stores version1. The second closes its server before attaching, so
        // its wayfinding can come only from the kept file.
        SellarenHost().use { host -> host.attachUntilMapLoaded() }
        SellarenHost().use { host ->
            host.server.close()
            host.attachUntilMapLoaded()
            assertEquals(emptyList<SellarenIPSError>(), host.errors)
        }
        SellarenHost().use { host ->
            host.server.putMap(MAP_KEY, String(testData("building-map.json")).replace(version1, version2).toByteArray())
            host.attach { withMapKey(MapKey(MAP_KEY)) }
            // The old version's file must be gone once the new one is stored, so the set holds
            // only version2.
            assertTrue(host.idleUntil { host.mapsOnDevice() == setOf("$version2.sln") })
        }
    }

    @Test
    fun loadFailuresReachTheStatusListener() {
        SellarenHost().use { host ->
            val connectivity = host.app.getSystemService(ConnectivityManager::class.java)
            val network = connectivity.activeNetworkInfo
            // With no active network, the load is reported as
            // FailedToLoadMapDataDueToNoInternetConnection. The earlier network info is restored
            // before this host closes.
            shadowOf(connectivity).setActiveNetworkInfo(null)
            host.attach { withMapKey(MapKey(MAP_KEY)) }
            assertTrue(host.idleUntil { SellarenIPSError.FailedToLoadMapDataDueToNoInternetConnection in host.errors })
            shadowOf(connectivity).setActiveNetworkInfo(network)
        }
        SellarenHost().use { host ->
            // A map file that fails the format check.
            host.server.putMap(MAP_KEY, String(testData("building-map.json")).replace("eea36363-", "00000000-").toByteArray())
            host.attach { withMapKey(MapKey(MAP_KEY)) }
            assertTrue(host.idleUntil { SellarenIPSError.FailedToLoadMapData in host.errors })
        }
        SellarenHost().use { host ->
            // A map key the server does not know is reported and does not hold up the next one.
            val wayfinding = host.attach { withMapKeys(MapKey("unpublished-key"), MapKey(MAP_KEY)) }.wayfinding()
            assertTrue(host.idleUntil { runCatching { wayfinding.startSessionTo(NODE_4, MapKey(MAP_KEY)) }.isSuccess })
            assertTrue(host.idleUntil { SellarenIPSError.FailedToLoadMapData in host.errors })
        }
    }
}

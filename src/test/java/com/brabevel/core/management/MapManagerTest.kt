/*
 * Tests the map manager's thumbnail of a loaded level, and a data manager load that the caller
 * waits out with waitUntilDone while a listener records the loading flags at the start.
 */
package com.brabevel.core.management

import android.graphics.Color
import com.brabevel.core.dataaccess.models.DataType
import com.brabevel.core.management.models.ErrorMessage
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapManagerTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun thumbnailOfALevelIsItsMapAtTheLowestZoom() {
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val maps = pointr.mapManager!!

        // Facility 10, level index 1, which is the cyan First Floor.
        assertTrue(maps.hasRasterImage(10, 1))
        // The lowest zoom (500) halves the 400 x 300 map into the one 256-pixel tile.
        val thumbnail = maps.getMapImageThumbnail(10, 1)
        // Cyan fills 200 of the 256 pixels along the top row and 150 down the left column, half of
        // 400 and of 300; the rest of the tile is not map.
        assertEquals(listOf(256, 256, 200, 150), listOf(thumbnail.width, thumbnail.height,
            (0 until 256).count { thumbnail.getPixel(it, 0) == Color.CYAN },
            (0 until 256).count { thumbnail.getPixel(0, it) == Color.CYAN }))
    }

    @Test
    fun waitUntilDoneReturnsOnceTheLoadHasDeliveredTheVenueAndItsMaps() {
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val data = pointr.dataManager!!
        val venue = pointr.venueFacilityManager!!.getVenue(1)!!
        val loadingAtStart = mutableListOf<Boolean>()
        data.addListener(object : DataManager.Listener {
            override fun onDataManagerStartDataManagementForVenue(venue: Venue, isForced: Boolean) {
                // Records, as the load starts, whether levels 0 and 1 of facility 10 count as
                // loading, with 0 as the last argument.
                loadingAtStart += listOf(0, 1).map { data.isLoadingMapForLevel(10, it, 0) }
                // The load outlasts the caller's next steps unless they wait for it.
                Thread.sleep(100)
            }
            override fun onDataManagerCompleteAllForVenue(venue: Venue, isSuccessful: Boolean, isUpdated: Boolean, errors: List<ErrorMessage>) {}
            override fun onDataManagerBeginProcessingDataForVenue(venue: Venue, dataType: DataType, isForced: Boolean) {}
            override fun onDataManagerEndProcessingDataForVenue(venue: Venue, dataType: DataType, isForced: Boolean, isSuccessful: Boolean, errors: List<ErrorMessage>) {}
            override fun onDataManagerBeginProcessingMapUpdateForVenue(venue: Venue, facility: Facility, level: Level, dataType: DataType, isForced: Boolean) {}
            override fun onDataManagerEndProcessingMapUpdateForVenue(venue: Venue, facility: Facility, level: Level, dataType: DataType, isForced: Boolean, isSuccessful: Boolean, errors: List<ErrorMessage>) {}
            override fun onDataManagerReadyForVenue(venue: Venue) {}
        })

        // An unforced load of the venue that loadSmallVenue gave the shadow.
        data.loadDataForVenue(venue, false)
        // Blocks until the load has ended, including the listener's 100 ms sleep.
        data.waitUntilDone()

        // Both levels counted as loading when the load began.
        assertEquals(listOf(true, true), loadingAtStart)
        // After the wait the content is ready, the data manager is no longer running and neither
        // level is still loading.
        assertEquals(listOf(true, false, false, false), listOf(data.isVenueContentReady(venue, false), data.isRunning,
            data.isLoadingMapForLevel(10, 0, 0), data.isLoadingMapForLevel(10, 1, 0)))
    }
}

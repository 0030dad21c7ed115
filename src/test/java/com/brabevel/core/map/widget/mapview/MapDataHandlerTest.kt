package com.brabevel.core.map.widget.mapview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import com.brabevel.core.management.MapManager
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.management.runningPointr
import com.brabevel.core.positioning.model.PositioningTypes
import com.brabevel.core.util.CppSharedPtr
import com.jalralio.tileview.tiles.Tile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class MapDataHandlerTest {

    /** The map content of one level, 2000 x 1000 pixels, with tiles made at zoom 250, 500 and 1000. */
    private class LevelMaps : MapManager {
        val tiles: MutableList<List<Any>> = Collections.synchronizedList(mutableListOf<List<Any>>())

        override fun hasContentForVenue(venue: Venue, includeOptional: Boolean) = true
        override fun hasTiles(facilityId: Int, levelId: Int) = true
        override fun hasRasterImage(facilityId: Int, levelId: Int) = true
        override fun getMapImage(facilityId: Int, levelId: Int): Bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        override fun getMapImageThumbnail(facilityId: Int, levelId: Int): Bitmap = getMapImage(facilityId, levelId)
        override fun getZoomLevels(facilityId: Int, levelId: Int) = listOf(250, 500, 1000)
        override fun getMapWidthHeight(facilityId: Int, levelId: Int) = listOf(2000, 1000)
        override fun addListener(listener: MapManager.Listener) {}
        override fun removeListener(listener: MapManager.Listener) {}

        override fun getBitmap(tile: Tile, context: Context): Bitmap {
            tiles.add((tile.data as List<*>).map { it!! } + listOf(tile.row, tile.column))
            return Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
        }
    }

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun levelSetOnTheMapShowsItsMapFromTheTilesOfTheMatchingZoom() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val canvas = PTRMapCanvas(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(canvas, 500, 500) })
        canvas.updateZoomParams(0.1f, 4f, 0.25f, 0.5f)
        val maps = LevelMaps()
        canvas.setBitmapProvider(maps)
        shadowOf(Looper.getMainLooper()).idle()
        val handler = MapDataHandler(maps, runningPointr().venueFacilityManager!!, canvas, activity.resources)
        val shown = mutableListOf<Level>()
        handler.addFacilityAndLevelUpdatedListener { shown.add(it) }
        val level = object : Level(CppSharedPtr.create(7)) {
            override val index = 2
            override val facility: Facility? = null
        }

        handler.set(level)
        repeat(100) {
            if (maps.tiles.isEmpty()) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertEquals(listOf<Level>(level), shown)
        assertEquals(2000, canvas.detailLevelManager.baseWidth)
        // Filling the 500 x 500 view, the map is at scale 0.5, so the tiles made at zoom 500 are fetched.
        assertEquals(0.5f, canvas.scale, 0.001f)
        val facility = PositioningTypes.INVALID_FACILITY
        assertTrue(maps.tiles.all { it.take(3) == listOf(facility, 2, 500) })
        // The view and its 100-pixel margin, 600 x 500 pixels of that map, are three columns and
        // two rows of 256-pixel tiles.
        val cells = (0..1).flatMap { row -> (0..2).map { column -> listOf(row, column) } }.toSet()
        repeat(50) {
            if (maps.tiles.size < cells.size) {
                Thread.sleep(20)
            }
        }
        assertEquals(cells, maps.tiles.map { it.drop(3) }.toSet())
    }
}

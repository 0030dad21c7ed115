/*
 * Checks that the map data handler, given a level, tells its listener and makes the canvas show
 * that level's map as tiles the map manager cuts from the level image. shownTiles reads the
 * canvas's private tile set and each tile's bitmap through Robolectric's ReflectionHelpers, so the
 * test depends on those field names. The test polls until tiles exist and each has its bitmap,
 * because decoding finishes later.
 */
package com.brabevel.core.map.widget.mapview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.loadSmallVenue
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.runningPointr
import com.jalralio.tileview.tiles.Tile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MapDataHandlerTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    /** The shown tiles by row and column, with the bitmaps decoded for them (null until decoded). */
    private fun shownTiles(canvas: PTRMapCanvas): Map<Pair<Int, Int>, Bitmap?> =
        ReflectionHelpers.getField<Set<Tile>>(canvas.tileCanvasViewGroup, "mTiles")
            .associate { (it.row to it.column) to ReflectionHelpers.getField<Bitmap?>(it, "mBitmap") }

    @Test
    fun levelSetOnTheMapShowsItsMapFromTheTilesTheMapManagerCutsFromTheLevelImage() {
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val canvas = PTRMapCanvas(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(canvas, 500, 500) })
        canvas.updateZoomParams(0.1f, 4f, 0.25f, 0.5f)
        val maps = pointr.mapManager!!
        // The canvas takes its tile bitmaps from the map manager.
        canvas.setBitmapProvider(maps)
        shadowOf(Looper.getMainLooper()).idle()
        val handler = MapDataHandler(maps, pointr.venueFacilityManager!!, canvas, activity.resources)
        val shown = mutableListOf<Level>()
        handler.addFacilityAndLevelUpdatedListener { shown.add(it) }
        val firstFloor = pointr.venueFacilityManager!!.getFacility(10)!!.levels[1]

        handler.set(firstFloor)
        repeat(100) {
            // Keeps waiting while no tile is shown or any shown tile still lacks its bitmap.
            if (shownTiles(canvas).let { it.isEmpty() || null in it.values }) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertEquals(listOf(firstFloor), shown)
        // The base size is the level image's 400 x 300.
        assertEquals(400 to 300, canvas.detailLevelManager.baseWidth to canvas.detailLevelManager.baseHeight)
        // The 400 x 300 map fills the view beyond scale 1, so the tiles of zoom 1000 are shown: two
        // rows and two columns of 256-pixel tiles, each the part of the level's cyan image it covers
        // (the rest transparent).
        val tiles = shownTiles(canvas)
        // For each tile this records its width and height, then the count of cyan pixels along its
        // top row and along its left column.
        val coloured = tiles.mapValues { (_, bitmap) ->
            listOf(bitmap!!.width, bitmap.height,
                (0 until 256).count { bitmap.getPixel(it, 0) == Color.CYAN },
                (0 until 256).count { bitmap.getPixel(0, it) == Color.CYAN })
        }
        // Column 1 starts at x 256, so 400 − 256 = 144 of its top-row pixels are cyan. Row 1
        // starts at y 256, so 300 − 256 = 44 of its left-column pixels are cyan.
        assertEquals(mapOf(
            (0 to 0) to listOf(256, 256, 256, 256), (0 to 1) to listOf(256, 256, 144, 256),
            (1 to 0) to listOf(256, 256, 256, 44), (1 to 1) to listOf(256, 256, 144, 44)
        ), coloured)
    }
}

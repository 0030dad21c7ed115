/*
 * Drives the map fragment inside a Robolectric activity, with the interface settings that
 * mapFragment installs on the running SDK first. A drawable added to the fragment becomes a marker
 * view, and a tap on it reaches the event handler. A double tap zooms the canvas. The AR button
 * follows the AR controller's ready state unless AR is switched off. A path session puts the
 * destination marker at the path's end in pixels. A POI change clears the map's drawables only for
 * the venue the map shows. Each action is followed by idling the main looper, so posted work runs
 * before anything is asserted.
 */
package com.brabevel.core.map.widget.mapview

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.brabevel.core.R
import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.NativeListenerAdvertiser
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.PoiManager
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.util.CppSharedPtr
import multiplatform.NativeCores
import multiplatform.NativeHeap
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.internal.PositionManagerImpl
import com.brabevel.core.positioning.model.CalculatedLocation
import com.jalralio.tileview.markers.MarkerLayout
import com.brabevel.core.management.runningPointr
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.map.ui.MapDrawableState
import com.brabevel.core.map.ui.SimpleDrawable
import com.brabevel.core.dataaccess.models.poi.ZoomLevel
import com.brabevel.core.map.ui.LineMapDrawable
import com.jalralio.tileview.paths.BasicPathView
import com.brabevel.core.map.widget.drawable.MapDrawableEventHandler
import com.brabevel.core.map.widget.drawable.MapDrawableHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PTRMapFragmentTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    private lateinit var host: FragmentActivity

    /** The map fragment in an activity, behind a running Pointr with the map's interface settings. */
    private fun mapFragment(): PTRMapFragment {
        val configuration = MutableConfiguration()
        configuration.userInterfaceConfiguration.apply {
            setPathColor("#1E3C78")
            setPathWidth(10f)
            // These zoom limits and double-tap scales are the numbers doubleTapOnTheMapZoomsIn
            // derives its expected scale from.
            setMinZoomScale(0.1f)
            setMaxZoomScale(4f)
            setDoubleTapZoomInScale(0.5f)
            setDoubleTapZoomOutScale(0.25f)
        }
        runningPointr().configurationManager!!.updateRuntimeConfiguration(configuration)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The Material Components theme is set before setup, so views that need it can inflate in
        // the fragment.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        host = controller.setup().get()
        val fragment = PTRMapFragment.newInstance(null)
        // commitNow adds the fragment synchronously, and the idle that follows runs whatever it
        // posted to the main looper.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun drawableAddedThroughTheFragmentShowsOnTheCanvasAndItsTapReachesTheEventHandler() {
        val fragment = mapFragment()

        val clicked = mutableListOf<MapDrawable>()
        fragment.setMapDrawableEventHandler(object : MapDrawableEventHandler {
            override fun onMapDrawableClick(mapDrawable: MapDrawable, view: View, drawableState: MapDrawableState?) {
                clicked.add(mapDrawable)
            }

            override fun onMapLineDrawableClick(lineMapDrawable: LineMapDrawable, path: BasicPathView.CustomDrawablePath) {}

            override fun onMapRegionDrawableClick(mapDrawable: MapDrawable, view: View) {}
        })
        val destination = SimpleDrawable(0.5f, 0.5f, ZoomLevel.out, ZoomLevel.`in`, false, true,
            MapDrawableHandler.destinationMarkerKey)
        fragment.addMapDrawable(destination)
        shadowOf(Looper.getMainLooper()).idle()

        val canvas = fragment.getMapCanvas()!!
        // The marker layout's first child is the view made for the drawable just added, and it
        // must be an ImageView.
        val marker = canvas.markerLayout.getChildAt(0)
        assertTrue(marker is ImageView)
        val hit = IntArray(2).also { marker.getLocationInWindow(it) }
        val canvasAt = IntArray(2).also { canvas.getLocationInWindow(it) }
        // The tap point is the marker's centre in canvas coordinates: its window position minus
        // the canvas's, plus half its width and height.
        val x = (hit[0] - canvasAt[0] + marker.width / 2).toFloat()
        val y = (hit[1] - canvasAt[1] + marker.height / 2).toFloat()
        val time = SystemClock.uptimeMillis()
        // Calling the confirmed-tap callback directly skips the gesture detector's wait for a
        // possible second tap.
        canvas.onSingleTapConfirmed(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))

        assertEquals(listOf<MapDrawable>(destination), clicked)
    }

    @Test
    fun doubleTapOnTheMapZoomsIn() {
        val canvas = mapFragment().getMapCanvas()!!
        // Gives the canvas a content size so there is something to zoom. The idle lets layout
        // settle before the starting scale is read.
        canvas.setSize(2000, 1000)
        shadowOf(Looper.getMainLooper()).idle()
        val before = canvas.scale

        val time = SystemClock.uptimeMillis()
        // Two down-up pairs at the same point, 150 ms apart and sharing one down time, which the
        // gesture detector takes as a double tap.
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + at, action, 300f, 300f, 0))
        }
        // A second of looper time lets the zoom animation run to its end before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        // From scale 1, below the middle of the two double-tap scales, to the zoom-in scale: (4 - 0.1) x 0.5.
        assertEquals(1.0f, before, 0f)
        assertEquals(1.95f, canvas.scale, 0.01f)
    }

    @Test
    fun readyArShowsItsButtonWhichStartsTheArActivityForTheCallingActivity() {
        val fragment = mapFragment()
        val arButton = fragment.requireView().findViewById<Button>(R.id.arButton)
        // The button stays hidden until the AR controller reports that it is ready.
        assertEquals(View.GONE, arButton.visibility)

        fragment.onARControllerChangedReadyState(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, arButton.visibility)

        // The camera permission is granted before the click, so the click can go on to start the
        // AR activity.
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        arButton.performClick()

        val started = shadowOf(host).nextStartedActivity
        // The activity is matched by class name only. The intent must carry the calling activity's
        // qualified name and facility id 0.
        assertEquals("com.brabevel.core.augmentedreality.MainUnityActivity", started.component!!.className)
        assertEquals(FragmentActivity::class.qualifiedName, started.getStringExtra("callingActivity"))
        assertEquals(0, started.getIntExtra("BUNDLE_FACILITY_ID", -1))
    }

    @Test
    fun arTurnedOffKeepsItsButtonHiddenWhenArGetsReady() {
        val fragment = mapFragment()
        // Switching AR off first must hold even when a ready report comes afterwards.
        fragment.setAREnabled(false)

        fragment.onARControllerChangedReadyState(true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, fragment.requireView().findViewById<Button>(R.id.arButton).visibility)
    }

    @Test
    fun pathSessionSetOnTheMapMarksTheDestinationAtThePathsEnd() {
        val fragment = mapFragment()
        val pointr = Pointr.getPointr()!!
        (pointr.positionManager as PositionManagerImpl).feedExternalLocation(CalculatedLocation(0.1f, 0.1f, 51.5, -0.1))
        // A path session to one target location, started after a current location was fed to the
        // position manager.
        val session = pointr.pathManager!!.startPathSession(listOf(CalculatedLocation(0.9f, 0.8f, 51.501, -0.1)))!!

        // The map of the level, 2000 x 1000 pixels, as the map data handler sets it once its tiles are there.
        fragment.getMapCanvas()!!.setSize(2000, 1000)

        fragment.setCurrentPathSession(session)
        var destination: View? = null
        // The destination marker appears asynchronously. This polls up to 100 times, sleeping 20
        // ms and idling the looper each round, about two seconds in all, and stops looking once it
        // is found.
        repeat(100) {
            if (destination == null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                destination = fragment.mapDrawableHandler?.mapDrawableMap?.get(MapDrawableHandler.destinationMarkerKey)
            }
        }

        val marker = destination!!.layoutParams as MarkerLayout.LayoutParams
        // The relative target times the map size: 0.9 x 2000 = 1800 and 0.8 x 1000 = 800, within
        // half a pixel.
        assertEquals(1800f, marker.x, 0.5f)
        assertEquals(800f, marker.y, 0.5f)
    }

    /**
     * A venue with a chosen internal identifier over a native pointer whose id also depends on it,
     * so venues 1 and 2 differ in both.
     */
    private class TestVenue(override val internalIdentifier: Int) : Venue(CppSharedPtr.create(9_000_000L + internalIdentifier))

    @Test
    fun poisChangedForTheShownVenueRefreshTheMapsPoisAndForAnotherVenueLeaveThem() {
        val fragment = mapFragment()
        val shown = TestVenue(1)
        /**
         * The facility and level lead back to the shown venue, so setting the level gives the data
         * handler a venue to wait for.
         */
        val facility = object : Facility(CppSharedPtr.create(9_000_011)) {
            override val venue: Venue = shown
        }
        val level = object : Level(CppSharedPtr.create(9_000_012)) {
            override val facility: Facility = facility
        }
        fragment.mapDataHandler!!.set(level)
        /**
         * Polls for up to about two seconds until the data handler reports a venue for the level.
         */
        repeat(100) {
            if (fragment.mapDataHandler!!.venue == null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        /**
         * A marker to watch: it must survive a POI change for another venue and vanish with a
         * refresh for the shown one.
         */
        val marker = SimpleDrawable(0.5f, 0.5f, ZoomLevel.out, ZoomLevel.`in`, false, true,
            MapDrawableHandler.destinationMarkerKey)
        fragment.addMapDrawable(marker)
        shadowOf(Looper.getMainLooper()).idle()
        val drawables = fragment.mapDrawableHandler!!.mapDrawableMap

        // The native core tells the POI manager's listeners, the map among them, which venue's POIs changed.
        val pois = Pointr.getPointr()!!.poiManager as NativeListenerAdvertiser<*>
        /**
         * Notifies every listener held in the POI manager's native listener core. It then sleeps
         * and idles 25 times at 20 ms, about half a second, so the map can act.
         */
        fun poisChangedFor(venue: Venue) {
            NativeHeap.get<NativeCores.ListenerCore>(pois.nativePtr).listeners.notifyEach {
                (it as PoiManager.Listener).onPoiManagerChangedPoisForVenue(venue)
            }
            repeat(25) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        poisChangedFor(TestVenue(2))
        /**
         * Venue 2 is not the venue shown, so the map keeps its drawables.
         */
        assertTrue(drawables.containsKey(MapDrawableHandler.destinationMarkerKey))

        // The level has no POIs in the core (no content is loaded), so the map shows none.
        poisChangedFor(TestVenue(1))
        assertTrue(drawables.isEmpty())
    }
}

/*
 * Checks where the map canvas sends a confirmed single tap. A tap that lands on a marker where it
 * is shown goes to the marker click listener; any other tap goes to the map interaction listener's
 * single tap. canvasWithMarker sets the size, bounds, scale limits, scale, marker and both
 * listeners before laying the canvas out in a 1000 x 1000 view. The fields clickedMarker and
 * singleTaps record what each listener heard.
 */
package com.brabevel.core.map.widget.mapview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.brabevel.core.map.widget.drawable.MarkerClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PTRMapCanvasTest {

    private var clickedMarker: View? = null
    private var singleTaps = 0

    /** A 2000 x 2000 map shown at scale 0.5 in a 1000 x 1000 view, with one 100 x 100 marker. */
    private fun canvasWithMarker(x: Float, y: Float): Pair<PTRMapCanvas, View> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val canvas = PTRMapCanvas(activity)
        canvas.setSize(2000, 2000)
        canvas.defineBounds(0.0, 0.0, 1.0, 1.0)
        canvas.setScaleLimits(0.1f, 4f)
        // At scale 0.5 the 2000-pixel map spans the 1000-pixel view, so relative x 0.75 of bounds
        // 0 to 1 shows at pixel 1500 × 0.5 = 750.
        canvas.scale = 0.5f
        val marker = View(activity).apply { layoutParams = android.view.ViewGroup.LayoutParams(100, 100) }
        // The −0.5 anchors centre the 100 x 100 marker on its point. At (0.75, 0.5) it covers x
        // 700 to 800 and y 450 to 550 on screen.
        canvas.addMarker(marker, x, y, -0.5f, -0.5f, true)
        canvas.markerClickListener = object : MarkerClickListener {
            override fun onMarkerClicked(view: View, event: MotionEvent) {
                clickedMarker = view
            }
        }
        canvas.setMapInteractionListener(object : MapCanvasInteractionListener {
            override fun onSingleTap(event: MotionEvent) {
                singleTaps++
            }

            override fun onDoubleTap(event: MotionEvent) = false

            override fun onScroll(firstEvent: MotionEvent?, finalEvent: MotionEvent, velocityX: Float, velocityY: Float) {}
        })
        activity.setContentView(FrameLayout(activity).apply { addView(canvas, 1000, 1000) })
        shadowOf(Looper.getMainLooper()).idle()
        return canvas to marker
    }

    private fun tap(canvas: PTRMapCanvas, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // Calls the gesture callback directly with an ACTION_UP at view pixel (x, y), without
        // going through a gesture detector.
        canvas.onSingleTapConfirmed(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun tapOnMarkerReachesMarkerListenerAndOtherTapsTheMap() {
        val (canvas, marker) = canvasWithMarker(0.75f, 0.5f)

        tap(canvas, 750f, 500f)
        assertEquals(marker, clickedMarker)
        assertEquals(0, singleTaps)

        clickedMarker = null
        // (200, 200) lies outside the marker, so the tap goes to the map.
        tap(canvas, 200f, 200f)
        assertNull(clickedMarker)
        assertEquals(1, singleTaps)
    }

    @Test
    fun tapOnMarkerOfTurnedMapFindsTheMarkerWhereItIsShown() {
        val (canvas, marker) = canvasWithMarker(0.75f, 0.5f)
        // Rotation is switched on before rotate is called, and each step is idled so the canvas
        // has applied it before the taps.
        canvas.setRotational(true)
        shadowOf(Looper.getMainLooper()).idle()
        canvas.rotate(90)
        shadowOf(Looper.getMainLooper()).idle()

        // Turned a quarter clockwise about the map's centre (500, 500), the marker shows at (500, 750).
        tap(canvas, 750f, 500f)
        // The marker's unturned spot no longer hits it.
        assertNull(clickedMarker)
        tap(canvas, 500f, 750f)
        assertEquals(marker, clickedMarker)
    }
}

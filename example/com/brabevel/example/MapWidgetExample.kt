/*
 * Runs the example activity under Robolectric and reports what its screen shows. Location
 * permission is granted first, then the activity is built and resumed, and the main looper is
 * drained while real time passes. After that the Pointr state is printed, the visible texts are
 * gathered from the content view, and the same view is drawn into a PNG.
 */
package com.brabevel.example

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brabevel.core.management.Pointr
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Runs the example with Robolectric as the host: mvn -B -q test -Dtest=MapWidgetExample
 * Prints the Pointr state and the texts on screen, and draws the screen to target/map-widget-example.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapWidgetExample {
    @Test
    fun run() {
        // The user has allowed location, as the widget asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // setup takes the activity through create, start and resume, so Pointr has been set up and
        // started by the time it returns.
        val activity = Robolectric.buildActivity(MapWidgetExampleActivity::class.java).setup().get()
        // Fifty rounds of a 20 ms sleep give about one second of real time for work on other
        // threads, and each idle runs whatever they posted to the main looper meanwhile.
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // The !! fails the run if Pointr was never set up.
        println("[example] Pointr state: ${Pointr.getPointr()!!.state}")
        val root = activity.findViewById<View>(android.R.id.content)
        // Walks the tree depth first in child order: a view that is not visible hides its whole
        // subtree, and a TextView with blank text adds nothing.
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("[example] on screen: ${texts(root)}")
        // createBitmap rejects a zero width or height, so a root that was never laid out still
        // gets a 1 by 1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist or outputStream throws; PNG is lossless, so the
        // quality value 100 has no effect.
        File("target/map-widget-example.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[example] screen drawn to target/map-widget-example.png")
    }
}

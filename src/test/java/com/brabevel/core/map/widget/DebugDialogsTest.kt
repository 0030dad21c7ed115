package com.brabevel.core.map.widget

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.loadSmallVenue
import com.brabevel.core.management.models.Venue
import com.brabevel.core.management.runningPointr
import com.brabevel.core.util.CppSharedPtr
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugDialogsTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun geofenceDialogOfAVenueWithoutGeofencesOrTriggerPoisSaysSo() {
        runningPointr()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = GeofenceSelectionFragment().apply { venue = Venue(CppSharedPtr.create(3)) }

        dialog.show(host.supportFragmentManager, "geofences")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("No geofences found", (dialog.requireView() as TextView).text.toString())
    }

    @Test
    fun geofenceDialogListsTheVenuesGeofenceAndTriggerPoi() {
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = GeofenceSelectionFragment().apply { venue = pointr.venueFacilityManager!!.getVenue(1)!! }

        dialog.show(host.supportFragmentManager, "geofences")
        shadowOf(Looper.getMainLooper()).idle()

        val rows = dialog.requireView() as RecyclerView
        assertEquals(
            listOf("GEO: Lobby ENTER", "GEO: Lobby EXIT", "POI: Welcome Desk ENTER", "POI: Welcome Desk EXIT"),
            (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        )
    }
}

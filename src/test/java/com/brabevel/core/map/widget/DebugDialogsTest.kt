/*
 * Exercises the debug dialogs that list a venue's geofences and trigger POIs, and each level's
 * beacons. Each dialog is shown as a fragment in a fresh Robolectric activity and its rows are
 * read as text views. Tapping a geofence row must reach the geofence manager's listeners, and
 * tapping a beacon row must move the current calculated location onto that beacon. After show, the
 * main looper is idled because the dialog's view exists only once the posted fragment transaction
 * has run.
 */
package com.brabevel.core.map.widget

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brabevel.core.management.HeardGeofences
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.loadSmallVenue
import com.brabevel.core.management.models.Venue
import com.brabevel.core.management.runningPointr
import com.brabevel.core.positioning.model.CalculatedLocation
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
        // This venue has no geofences or trigger POIs, so the dialog's whole view is a single text
        // view with a message instead of a list.
        val dialog = GeofenceSelectionFragment().apply { venue = Venue(CppSharedPtr.create(3)) }

        dialog.show(host.supportFragmentManager, "geofences")
        // Runs the pending fragment transaction so that requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("No geofences found", (dialog.requireView() as TextView).text.toString())
    }

    /** The dialog's rows, shown in a new host. */
    private fun rowsOf(dialog: DialogFragment): List<TextView> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        dialog.show(host.supportFragmentManager, "dialog")
        shadowOf(Looper.getMainLooper()).idle()
        val rows = dialog.requireView() as RecyclerView
        // Only laid-out children are read, so the result holds every row only while all rows fit
        // in the list.
        return (0 until rows.childCount).map { rows.getChildAt(it) as TextView }
    }

    /** Taps the row of that text in a newly opened geofence dialog of the venue. */
    private fun tapGeofenceRow(pointr: Pointr, text: String) {
        // A new dialog for every tap, so each tap starts from a freshly shown list.
        val dialog = GeofenceSelectionFragment().apply { venue = pointr.venueFacilityManager!!.getVenue(1)!! }
        rowsOf(dialog).single { it.text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun geofenceDialogListsTheVenuesGeofenceAndTriggerPoiAndItsTapsReachTheGeofenceListeners() {
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val rows = rowsOf(GeofenceSelectionFragment().apply { venue = pointr.venueFacilityManager!!.getVenue(1)!! })
        assertEquals(
            listOf("GEO: Lobby ENTER", "GEO: Lobby EXIT", "POI: Welcome Desk ENTER", "POI: Welcome Desk EXIT"),
            rows.map { it.text.toString() }
        )
        val listener = HeardGeofences()
        pointr.geofenceManager!!.addListener(listener)

        // Each geofence tap also feeds a GPS fix at the geofence's centre: the Lobby is entered once.
        listOf("GEO: Lobby ENTER", "GEO: Lobby EXIT", "POI: Welcome Desk ENTER").forEach { tapGeofenceRow(pointr, it) }

        // Each tapped row reaches the listener once, in tap order, as an enter or exit of the
        // named geofence or POI.
        assertEquals(listOf("enter Lobby", "exit Lobby", "enter Welcome Desk"), listener.heard)
    }

    @Test
    fun beaconDialogListsEachLevelsBeaconAndATapPutsThePositionAtIt() {
        val pointr = runningPointr()
        val beacon = loadSmallVenue(pointr).beacons.first()
        val rows = rowsOf(BeaconSelectionFragment())
        assertEquals(
            listOf("Level: Ground Floor", " \u2022 Beacon 1", "Level: First Floor", " \u2022 Beacon 2"),
            rows.map { it.text.toString() }
        )

        // Row 0 is the Ground Floor heading, and row 1 is Beacon 1, the first beacon of the loaded
        // venue.
        rows[1].performClick()

        val position = pointr.positionManager!!.currentCalculatedLocation!!
        // Level index 0 matches the Ground Floor heading that Beacon 1 sits under.
        assertEquals(listOf(beacon.latitude, beacon.longitude, 0.125f, 0.5f, 0, CalculatedLocation.LocationState.ACTIVE),
            listOf(position.latitude, position.longitude, position.x, position.y, position.level!!.index, position.state))
    }
}

/*
 * Drives the whole map widget in a Robolectric activity: its map and search button once Pointr
 * runs, the search sheet and its results, a POI's detail, the route summary and route header,
 * level selection, and the error shown when the licence is refused. widget() puts runtime
 * interface settings on the running Pointr, grants location permission and attaches the widget.
 * widgetShowingTheVenue then hands the widget the small venue and waits until the ground floor
 * shows. The widget finishes its work later and posts back to the main looper, so waitUntil
 * alternates short sleeps with idling that looper rather than relying on a single idle.
 */
package com.brabevel.core.map.widget

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brabevel.core.R
import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.loadSmallVenue
import com.brabevel.core.management.models.LicenseKeyMap
import com.brabevel.core.management.models.PointrEnvironment
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.management.internal.PositionManagerImpl
import com.brabevel.core.management.runningPointr
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import com.brabevel.core.map.widget.search.PTRSearchFragment
import com.brabevel.core.map.widget.search.PTRSearchFragmentListener
import com.brabevel.core.positioning.model.CalculatedLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PTRMapWidgetFragmentTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    /** The widget screen in an activity, behind a running Pointr, location permission granted. */
    private fun widget(): PTRMapWidgetFragment {
        // The zoom limits and path colour are put on the running Pointr before the widget is
        // attached.
        val configuration = MutableConfiguration()
        configuration.userInterfaceConfiguration.apply {
            setPathColor("#1E3C78")
            setMinZoomScale(0.1f)
            setMaxZoomScale(4f)
        }
        runningPointr().configurationManager!!.updateRuntimeConfiguration(configuration)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup creates the activity, because Material views need a
        // MaterialComponents theme when they are inflated.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val host = controller.setup().get()
        // Permission is granted before the widget is attached, so any location permission check it
        // makes already passes.
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val widget = PTRMapWidgetFragment.newInstance()
        // commitNow attaches the widget synchronously, and the idle then runs whatever its
        // start-up posted.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, widget).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        return widget
    }

    @Test
    fun widgetOfRunningPointrShowsTheMapAndTheSearchButtonInsteadOfTheLoadingView() {
        val widget = widget()
        val map = widget.childFragmentManager.findFragmentByTag(PTRMapFragment.TAG) as PTRMapFragment?
        assertNotNull(map?.getMapCanvas())
        // With Pointr running, the loading view is gone. In the licence-refused test it stays
        // visible instead.
        assertEquals(View.GONE, widget.requireView().findViewById<View>(R.id.loadingStatusView).visibility)
        val searchButtons = ArrayList<View>()
        // The search button is found by its content description, and exactly one such view must
        // exist.
        widget.requireView().findViewsWithText(searchButtons, "searchButton", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        assertEquals(1, searchButtons.size)
    }

    @Test
    fun searchButtonOpensTheSearchSheetWhoseTextReachesTheSearchListeners() {
        val search = openSearch(widget())
        val queries = mutableListOf<String>()
        search.addListener(object : PTRSearchFragmentListener {
            override fun onSearchInput(searchQuery: String) {
                queries.add(searchQuery)
            }
        })
        search.requireView().findViewById<EditText>(R.id.searchPoiEditText).setText("coffee")
        shadowOf(Looper.getMainLooper()).idle()

        // The sheet shows as a dialog, and setting the text alone delivered the query to the
        // listener exactly once.
        assertTrue(search.showsDialog && search.dialog!!.isShowing)
        assertEquals(listOf("coffee"), queries)
    }

    /** Runs the main looper, which the widget's background work posts back to, until the condition holds (2 s at most). */
    private fun waitUntil(condition: () -> Boolean) {
        // Runs up to 100 rounds of 20 ms. The sleep gives other threads time, and the idle runs
        // what they posted. Once the condition holds, later rounds do nothing. The helper never
        // fails on its own: it returns after about 2 s at most, and the caller's assertions judge
        // the outcome.
        repeat(100) {
            if (!condition()) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    /** The widget showing the venue loaded behind the licence: the caller hands it over, the widget loads its data and shows its first level. */
    private fun widgetShowingTheVenue(): PTRMapWidgetFragment {
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val widget = widget()
        // The venue finishes loading later, so the level text is polled until it names the first
        // level.
        widget.loadAndSet(pointr.venueFacilityManager!!.getVenue(1)!!)
        val levelText = widget.requireView().findViewById<TextView>(R.id.selectedLevelTextView)
        waitUntil { levelText.text.toString() == "Level Ground Floor" }
        return widget
    }

    /** The search sheet, opened by the widget's search button. */
    private fun openSearch(widget: PTRMapWidgetFragment): PTRSearchFragment {
        val searchButtons = ArrayList<View>()
        widget.requireView().findViewsWithText(searchButtons, "searchButton", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // single fails unless exactly one search button exists.
        searchButtons.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return widget.childFragmentManager.findFragmentByTag(PTRSearchFragment.TAG) as PTRSearchFragment
    }

    /** Types the text into the search sheet and waits for its spinner to go; the listed rows. */
    private fun PTRSearchFragment.searchFor(text: String): List<View> {
        requireView().findViewById<EditText>(R.id.searchPoiEditText).setText(text)
        val spinner = requireView().findViewById<View>(R.id.loadingIndicatorProgressView)
        // The spinner must show straight after typing. This proves a search started, so the wait
        // below is for its end.
        assertEquals(View.VISIBLE, spinner.visibility)
        waitUntil { spinner.visibility != View.VISIBLE }
        assertEquals(View.GONE, spinner.visibility)
        val list = requireView().findViewById<RecyclerView>(R.id.searchResultRecyclerView)
        // Only laid-out rows are returned, which is every row for these short result lists.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun searchOfAWordListsTheMatchingPoisWithTheirTypeIconsAndTappingOneOpensItsDetail() {
        val widget = widgetShowingTheVenue()
        val search = openSearch(widget)

        val rows = search.searchFor("coffee")

        // Two POIs match the word, in this order, and both carry the coffee type icon.
        assertEquals(listOf("Coffee Corner", "Coffee Lounge"), rows.map { it.findViewById<TextView>(R.id.poiNameTextView).text.toString() })
        assertEquals(listOf(R.drawable.coffee, R.drawable.coffee), rows.map { shadowOf(it.findViewById<ImageView>(R.id.poiImageView).drawable).createdFromResId })

        // Tapping the first row must close the sheet and put the Coffee Corner into the map's POI
        // detail view.
        rows[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val detail = widget.mapFragment!!.getPoiDetailView()!!
        assertFalse(search.isAdded)
        assertEquals(View.VISIBLE, detail.visibility)
        assertEquals("Coffee Corner", detail.findViewById<TextView>(R.id.poiNameTextView).text.toString())
    }

    @Test
    fun searchOfAWordNoPoiHasListsNothingAndTheSheetSaysSo() {
        val search = openSearch(widgetShowingTheVenue())
        val noResults = search.requireView().findViewById<TextView>(R.id.noResultsTextView)
        // A first search that finds rows, so the later empty answer has to replace rows already
        // shown rather than fill an empty list.
        assertEquals(2, search.searchFor("coffee").size)
        assertEquals(View.GONE, noResults.visibility)

        search.searchFor("zebra")
        // The list takes an answer once it has compared it with the rows it shows.
        waitUntil { search.poiSearchResultAdapter.itemCount == 0 }

        assertEquals(0, search.poiSearchResultAdapter.itemCount)
        // The sheet stays open on an empty answer and shows the no-results string.
        assertTrue(search.dialog!!.isShowing)
        assertEquals(View.VISIBLE, noResults.visibility)
        assertEquals(search.getString(R.string.search_no_results), noResults.text.toString())
    }

    @Test
    fun routeFromThePoiDetailOpensTheRouteSummaryWithTheStraightPathsDirectionsAndDuration() {
        val widget = widgetShowingTheVenue()
        // The user stands on the ground floor a thousandth of a degree (about 111 m) south of the Coffee Corner.
        val groundFloor = Pointr.getPointr()!!.venueFacilityManager!!.getFacility(10)!!.levels[0]
        (Pointr.getPointr()!!.positionManager as PositionManagerImpl).feedExternalLocation(CalculatedLocation(0.25f, 0.9f, 51.498, -0.099,
            groundFloor.facility!!.venue, groundFloor.facility, groundFloor))
        openSearch(widget).searchFor("coffee")[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        widget.mapFragment!!.getPoiDetailView()!!.findViewById<View>(R.id.startOrFinishPathFindingButton).performClick()
        val summary = widget.routeSummaryFragment!!
        // The summary fills its directions list later, so the test polls until it holds its two
        // rows.
        waitUntil { summary.view?.findViewById<RecyclerView>(R.id.pathNodesRecyclerView)?.childCount == 2 }

        val screen = summary.requireView()
        assertTrue(summary.dialog!!.isShowing)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.destinationPoiInfoContainerConstraintLayout).visibility)
        assertEquals("Coffee Corner", screen.findViewById<TextView>(R.id.destinationNameTextView).text.toString())
        // 111.2 m walked at 1.4 m/s: 79 s.
        assertEquals("1 min", screen.findViewById<TextView>(R.id.estimatedDurationTextView).text.toString())
        // This is the same figure the first direction row and the route header show, so all three
        // come from one path length.
        assertEquals("112 m", screen.findViewById<TextView>(R.id.estimationDistanceTextView).text.toString())
        // The one direction, the arrival 112 m on, then the user's own row.
        val directions = screen.findViewById<RecyclerView>(R.id.pathNodesRecyclerView)
        assertEquals(2, directions.childCount)
        assertEquals("112 m", directions.getChildAt(0).findViewById<TextView>(R.id.distanceView).text.toString())

        // Starting the route must close the summary and fill the route header's direction text
        // with the destination and the distance.
        screen.findViewById<View>(R.id.startPathFindingImageView).performClick()
        val header = widget.mapFragment!!.getRouteHeaderView()!!
        val direction = header.findViewById<TextView>(R.id.currentDirectionTextView)
        waitUntil { header.visibility == View.VISIBLE && direction.text.isNotEmpty() }

        assertEquals("Coffee Corner\nin 112 meters", direction.text.toString())
        assertFalse(summary.isAdded)
    }

    @Test
    fun levelSelectionListsTheLevelsOfTheShownVenueAndTheSecondChosenShowsItsMapAndItsPois() {
        val widget = widgetShowingTheVenue()
        val levelText = widget.requireView().findViewById<TextView>(R.id.selectedLevelTextView)

        // Tapping the level text opens an alert dialog of the venue's levels. Clicking item 1
        // picks the First Floor.
        levelText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val adapter = dialog.listView.adapter
        val choices = (0 until adapter.count).map { adapter.getItem(it).toString() }
        shadowOf(dialog).clickOnItem(1)
        val map = widget.mapFragment!!
        // The names of the POIs the map shows, found by mapping each drawn view back to its POI
        // through the drawable handler.
        fun poiNames() = map.mapDrawableHandler!!.let { drawables ->
            drawables.mapDrawableMap.values.map { (drawables.getMapDrawableFromView(it) as Poi).name }.toSet()
        }
        // The POIs change only after the new level loads, so the test waits for the First Floor's
        // two POIs.
        waitUntil { poiNames() == setOf("Coffee Lounge", "Restroom Upstairs") }

        assertEquals(listOf("Ground Floor", "First Floor"), choices)
        assertEquals("First Floor", map.getCurrentLevel()!!.title)
        // The First Floor's map is its cyan image.
        val background = map.getMapCanvas()!!.tileCanvasViewGroup.background as BitmapDrawable
        // The pixel at (0, 0) is enough, because the whole image is one colour.
        assertEquals(Color.CYAN, background.bitmap.getPixel(0, 0))
        assertEquals(setOf("Coffee Lounge", "Restroom Upstairs"), poiNames())
    }

    @Test
    fun widgetOfPointrWhoseLicenceIsRefusedShowsTheValidationError() {
        // Pointr is built directly with a key that validation refuses, instead of through
        // runningPointr.
        Pointr.with(
            RuntimeEnvironment.getApplication(),
            LicenseKeyMap(mapOf(PointrEnvironment.PROD to "any-key")),
            PointrEnvironment.PROD,
            Plog.LogLevel.DEBUG
        )
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val host = controller.setup().get()
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val widget = PTRMapWidgetFragment.newInstance()
        // The widget is attached before start is called, so it is already showing when validation
        // runs.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, widget).commitNow()

        Pointr.getPointr()!!.start()
        val label = widget.requireView().findViewById<TextView>(R.id.loadingStatusLabelTextView)
        // Validation ends later, so the label is polled.
        waitUntil { label.text.toString() == widget.getString(R.string.message_license_validation_failed) }

        assertEquals(widget.getString(R.string.message_license_validation_failed), label.text.toString())
        assertEquals(View.VISIBLE, widget.requireView().findViewById<View>(R.id.loadingStatusView).visibility)
        // No map fragment is added when the licence is refused.
        assertNull(widget.childFragmentManager.findFragmentByTag(PTRMapFragment.TAG))
    }
}

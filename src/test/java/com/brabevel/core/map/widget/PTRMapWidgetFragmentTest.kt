package com.brabevel.core.map.widget

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brabevel.core.R
import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.loadSmallVenue
import com.brabevel.core.management.models.LicenseKeyMap
import com.brabevel.core.management.models.PointrEnvironment
import com.brabevel.core.management.models.Venue
import com.brabevel.core.util.CppSharedPtr
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.management.runningPointr
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import com.brabevel.core.map.widget.search.PTRSearchFragment
import com.brabevel.core.map.widget.search.PTRSearchFragmentListener
import org.junit.After
import org.junit.Assert.assertEquals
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
        val configuration = MutableConfiguration()
        configuration.userInterfaceConfiguration.apply {
            setPathColor("#1E3C78")
            setMinZoomScale(0.1f)
            setMaxZoomScale(4f)
        }
        runningPointr().configurationManager!!.updateRuntimeConfiguration(configuration)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val host = controller.setup().get()
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val widget = PTRMapWidgetFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, widget).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        return widget
    }

    @Test
    fun widgetOfRunningPointrShowsTheMapAndTheSearchButtonInsteadOfTheLoadingView() {
        val widget = widget()
        val map = widget.childFragmentManager.findFragmentByTag(PTRMapFragment.TAG) as PTRMapFragment?
        assertNotNull(map?.getMapCanvas())
        assertEquals(View.GONE, widget.requireView().findViewById<View>(R.id.loadingStatusView).visibility)
        val searchButtons = ArrayList<View>()
        widget.requireView().findViewsWithText(searchButtons, "searchButton", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        assertEquals(1, searchButtons.size)
    }

    @Test
    fun searchButtonOpensTheSearchSheetWhoseTextReachesTheSearchListeners() {
        val widget = widget()
        val searchButtons = ArrayList<View>()
        widget.requireView().findViewsWithText(searchButtons, "searchButton", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)

        searchButtons.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val search = widget.childFragmentManager.findFragmentByTag(PTRSearchFragment.TAG) as PTRSearchFragment
        val queries = mutableListOf<String>()
        search.addListener(object : PTRSearchFragmentListener {
            override fun onSearchInput(searchQuery: String) {
                queries.add(searchQuery)
            }
        })
        search.requireView().findViewById<EditText>(R.id.searchPoiEditText).setText("coffee")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(search.showsDialog && search.dialog!!.isShowing)
        assertEquals(listOf("coffee"), queries)
    }

    @Test
    fun searchTextOfTheShownVenueIsSearchedThroughThePoiManagerAndItsResultsListed() {
        val widget = widget()
        val searchButtons = ArrayList<View>()
        widget.requireView().findViewsWithText(searchButtons, "searchButton", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        searchButtons.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val search = widget.childFragmentManager.findFragmentByTag(PTRSearchFragment.TAG) as PTRSearchFragment
        // The venue of the level the map shows, as the widget hands it to the search sheet.
        search.selectedVenue = Venue(CppSharedPtr.create(9_000_021))

        search.requireView().findViewById<EditText>(R.id.searchPoiEditText).setText("coffee")
        val spinner = search.requireView().findViewById<View>(R.id.loadingIndicatorProgressView)
        assertEquals(View.VISIBLE, spinner.visibility)
        repeat(100) {
            if (spinner.visibility == View.VISIBLE) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        // No POIs are loaded, so the search found none; the list shows that and the spinner is gone.
        assertEquals(View.GONE, spinner.visibility)
        assertEquals(0, search.poiSearchResultAdapter.itemCount)
    }

    @Test
    fun levelSelectionListsTheLevelsOfTheShownVenueAndTheSecondChosenShowsItsMapAndItsPois() {
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val widget = widget()
        // The caller shows the venue; the widget loads its data and shows its first level.
        widget.loadAndSet(pointr.venueFacilityManager!!.getVenue(1)!!)
        val levelText = widget.requireView().findViewById<TextView>(R.id.selectedLevelTextView)
        repeat(100) {
            if (levelText.text.toString() != "Level Ground Floor") {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        levelText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val adapter = dialog.listView.adapter
        val choices = (0 until adapter.count).map { adapter.getItem(it).toString() }
        shadowOf(dialog).clickOnItem(1)
        val map = widget.mapFragment!!
        fun poiNames() = map.mapDrawableHandler!!.let { drawables ->
            drawables.mapDrawableMap.values.map { (drawables.getMapDrawableFromView(it) as Poi).name }.toSet()
        }
        repeat(100) {
            if (poiNames() != setOf("Coffee Lounge", "Restroom Upstairs")) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertEquals(listOf("Ground Floor", "First Floor"), choices)
        assertEquals("First Floor", map.getCurrentLevel()!!.title)
        // The First Floor's map is its cyan image.
        val background = map.getMapCanvas()!!.tileCanvasViewGroup.background as BitmapDrawable
        assertEquals(Color.CYAN, background.bitmap.getPixel(0, 0))
        assertEquals(setOf("Coffee Lounge", "Restroom Upstairs"), poiNames())
    }

    @Test
    fun widgetOfPointrWhoseLicenceIsRefusedShowsTheValidationError() {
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
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, widget).commitNow()

        Pointr.getPointr()!!.start()
        val label = widget.requireView().findViewById<TextView>(R.id.loadingStatusLabelTextView)
        repeat(100) {
            if (label.text.toString() != widget.getString(R.string.message_license_validation_failed)) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertEquals(widget.getString(R.string.message_license_validation_failed), label.text.toString())
        assertEquals(View.VISIBLE, widget.requireView().findViewById<View>(R.id.loadingStatusView).visibility)
        assertNull(widget.childFragmentManager.findFragmentByTag(PTRMapFragment.TAG))
    }
}

package com.brabevel.core.map.widget

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.brabevel.core.R
import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.runningPointr
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PTRMapWidgetFragmentTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun widgetOfRunningPointrShowsTheMapAndTheSearchButtonInsteadOfTheLoadingView() {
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

        val map = widget.childFragmentManager.findFragmentByTag(PTRMapFragment.TAG) as PTRMapFragment?
        assertNotNull(map?.getMapCanvas())
        assertEquals(View.GONE, widget.requireView().findViewById<View>(R.id.loadingStatusView).visibility)
        val searchButtons = ArrayList<View>()
        widget.requireView().findViewsWithText(searchButtons, "searchButton", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        assertEquals(1, searchButtons.size)
    }
}

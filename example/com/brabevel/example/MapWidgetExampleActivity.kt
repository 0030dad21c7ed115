/*
 * Hosts the map widget fragment full screen. onCreate sets a Material theme, sets up Pointr for
 * the production environment with the licence key, and adds the widget on first creation; onStart
 * then starts Pointr.
 */
package com.brabevel.example

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.models.LicenseKeyMap
import com.brabevel.core.management.models.PointrEnvironment
import com.brabevel.core.map.widget.PTRMapWidgetFragment
import com.brabevel.core.nativecore.wrappers.Plog

/**
 * Example: the map widget screen in an activity, as a caller of the library shows it. Pointr is set
 * up with the caller's licence key, the widget fills the activity, and Pointr is started.
 */
class MapWidgetExampleActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the widget's Material views inflate with
        // it.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        super.onCreate(savedInstanceState)
        Pointr.with(this, LicenseKeyMap(mapOf(PointrEnvironment.PROD to LICENSE_KEY)), PointrEnvironment.PROD, Plog.LogLevel.INFO)
        // On recreation the fragment manager restores the widget itself, so adding it again would
        // stack a second one; commitNow makes it present before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PTRMapWidgetFragment.newInstance())
                .commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        // The started widget follows Pointr's state from here on: loading, then the map or an error.
        Pointr.getPointr()!!.start()
    }

    companion object {
        /** The caller's own licence key goes here. */
        const val LICENSE_KEY = "your-licence-key"
    }
}

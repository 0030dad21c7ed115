package com.brabevel.core.map.widget.drawable

import android.view.View
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.map.ui.LineMapDrawable
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.map.ui.MapDrawableState
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import com.brabevel.core.map.widget.util.internal.showMapViewComponents
import com.brabevel.core.poi.models.PoiContainer
import com.jalralio.tileview.paths.BasicPathView
import java.lang.ref.WeakReference

/**
 * This implementation handles the basic tasks when a map drawable is clicked;
 *  - Normal drawable click toggles the highlight of the drawable itself (and the poi detail view for pois)
 *  - Path (line) and region drawable clicks are ignored
 *  - Nothing is handled while a path session is active
 */
open class DefaultMapDrawableEventHandler(mapFragment: PTRMapFragment) : MapDrawableEventHandler {

    /**
     * Held weakly so this handler does not keep the fragment alive; once it is collected every
     * click becomes a no-op.
     */
    private val mapViewFragment = WeakReference(mapFragment)

    override fun onMapDrawableClick(mapDrawable: MapDrawable, view: View, drawableState: MapDrawableState?) {
        // A missing fragment or path handler counts as no active session, so clicks fall through
        // to the state logic below.
        val isNavigationModeStarted = mapViewFragment.get()?.mapPathHandler?.hasActiveSession() ?: false
        if (isNavigationModeStarted) {
            return
        }

        // Any state other than HIGHLIGHTED, including null, is treated as a request to highlight,
        // so a click toggles between the two.
        when(drawableState) {
            MapDrawableState.HIGHLIGHTED -> {
                mapViewFragment.get()?.unhighlightMapDrawable(mapDrawable)
                if (mapDrawable is Poi) {
                    mapViewFragment.get()?.hidePoiDetailView()
                }
            }
            else -> {
                mapViewFragment.get()?.highlightMapDrawable(mapDrawable, true)
                if (mapDrawable is Poi) {
                    // The fragment is read once here so zoom, component display and detail view
                    // all act on the same instance or none at all.
                    mapViewFragment.get()?.let { fragment ->
                        fragment.zoomTo(mapDrawable)
                        fragment.showMapViewComponents()
                        fragment.showPoiDetailView(PoiContainer(mapDrawable))
                    }
                }
            }
        }
    }

    @Suppress("UnusedPrivateMember")
    override fun onMapLineDrawableClick(lineMapDrawable: LineMapDrawable, path: BasicPathView.CustomDrawablePath) {}

    @Suppress("UnusedPrivateMember")
    override fun onMapRegionDrawableClick(mapDrawable: MapDrawable, view: View) {}
}

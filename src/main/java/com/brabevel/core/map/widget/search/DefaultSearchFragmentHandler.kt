/*
 * Handles a chosen search result by dismissing the search fragment and bringing the map to the
 * first POI of that result. If the map already shows the POI's level, the POI is selected at once.
 * Otherwise the handler asks the map's data handler to switch level and registers a map listener
 * that selects the POI when that level arrives, then removes itself. The map fragment is held
 * weakly, so each map step is skipped once the fragment is gone. Search input is only logged.
 */
package com.brabevel.core.map.widget.search

import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.models.Level
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import com.brabevel.core.map.widget.mapview.PTRMapFragmentListener
import com.brabevel.core.map.widget.util.internal.showMapViewComponents
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.poi.models.PoiContainer

import java.lang.ref.WeakReference

open class DefaultSearchFragmentHandler : PTRSearchFragmentListener  {

    internal val mapViewFragment: WeakReference<PTRMapFragment>

    constructor(mapFragment: PTRMapFragment) {
        this.mapViewFragment = WeakReference(mapFragment)
    }

    override fun onSearchRowEvent(fragment: PTRSearchFragment,
                                  poiContainer: PoiContainer,
                                  event: SearchResultRowEvent) {
        fragment.dismiss()
        // An empty result list leaves only the dismissal, with no map change.
        val firstPoi = poiContainer.poiList.firstOrNull()
        if (firstPoi != null) {
            if (mapViewFragment.get()?.getCurrentLevel() == firstPoi.level) {
                doSelectPoi(firstPoi)
            } else {
                mapViewFragment.get()?.mapDataHandler?.set(firstPoi.level!!)
                // Select the poi once the map has switched to its level
                mapViewFragment.get()?.addListener(object : PTRMapFragmentListener {
                    override fun onMapChanged(mapFragment: PTRMapFragment, level: Level) {
                        // Map changes to other levels are ignored, and the listener stays
                        // registered until the target level is reported.
                        if (level == firstPoi.level) {
                            doSelectPoi(firstPoi)
                            mapViewFragment.get()?.removeListener(this)
                        }
                    }
                })
            }
        }
    }

    /**
     * Highlights the POI, zooms to it, opens its detail view and restores the map view components,
     * in that order.
     */
    private fun doSelectPoi(firstPoi: Poi) {
        mapViewFragment.get()?.let {
            it.highlightMapDrawable(firstPoi, true)
            it.zoomTo(firstPoi)
            it.showPoiDetailView(PoiContainer(firstPoi))
            it.showMapViewComponents()
        }
    }

    override fun onSearchInput(searchQuery: String) {
        Plog.d("Poi searched with query = $searchQuery")
    }
}

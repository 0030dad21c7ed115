/*
 * Callback through which the POI panel reports an event and its container.
 */
package com.brabevel.core.map.widget.poi

import com.brabevel.core.poi.models.PoiContainer

@FunctionalInterface
interface PoiDetailViewListener {
	fun onPoiDetailViewAction(event: PoiDetailViewEvent, poiContainer: PoiContainer)
}

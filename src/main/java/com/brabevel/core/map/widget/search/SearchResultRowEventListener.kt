/*
 * Receives row events with the tapped Poi wrapped; fun interface allows lambdas.
 */
package com.brabevel.core.map.widget.search

import com.brabevel.core.poi.models.PoiContainer

internal fun interface SearchResultRowEventListener {
    fun onSearchResultRowEvent(poi: PoiContainer, event: SearchResultRowEvent)
}

/*
 * Callbacks that PTRSearchFragment advertises for typed queries and result row events; both
 * default to no-ops.
 */
package com.brabevel.core.map.widget.search

import com.brabevel.core.poi.models.PoiContainer

interface PTRSearchFragmentListener {
    fun onSearchInput(searchQuery: String) = Unit
    fun onSearchRowEvent(fragment: PTRSearchFragment, poiContainer: PoiContainer, event: SearchResultRowEvent) = Unit
}

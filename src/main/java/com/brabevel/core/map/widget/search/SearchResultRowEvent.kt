/*
 * Actions a result row can report; the search adapter sends only SHOW_POI.
 */
package com.brabevel.core.map.widget.search

enum class SearchResultRowEvent {
    SHOW_POI,
    NAVIGATE_TO_POI
}

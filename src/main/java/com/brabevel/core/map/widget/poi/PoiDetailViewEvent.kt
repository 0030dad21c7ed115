/*
 * Actions the POI detail panel reports to its receivers.
 */
package com.brabevel.core.map.widget.poi

enum class PoiDetailViewEvent {
	SHOWN,
	HIDDEN,
	NAVIGATE_TO_POI,
	DISMISS,
	SHOW_POI
}

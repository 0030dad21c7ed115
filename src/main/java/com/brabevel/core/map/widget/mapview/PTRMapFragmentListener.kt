package com.brabevel.core.map.widget.mapview

import android.view.MotionEvent
import com.brabevel.core.management.models.Level
import com.brabevel.core.map.widget.maptrackingmode.MapTrackingMode
import com.brabevel.core.map.widget.poi.PoiDetailViewEvent
import com.brabevel.core.map.widget.route.RouteHeaderView
import com.brabevel.core.poi.models.PoiContainer

/**
 * Interface definition for a callback to be invoked when map interactions occurs like action taps,
 * scroll, level changed action.
 */
interface PTRMapFragmentListener {


    /**
     * Callback method to be invoked for the map scroll callback details.
     *
     * @param mapFragment the map fragment in which scroll gesture occurred
     * @param firstEvent The down motion event that started the scrolling.
     * @param finalEvent The final motion event of the scroll.
     * @param velocityX the velocity along the X axis.
     * @param velocityY the velocity along the Y axis.
     */
    fun onScroll(
        mapFragment: PTRMapFragment,
        firstEvent: MotionEvent?,
        finalEvent: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ) { }

    /**
     * Callback method to be invoked for the map level changed callback details.
     *
     * @param mapFragment the map fragment
     * @param level the level changed to
     */
    fun onMapChanged(mapFragment: PTRMapFragment, level: Level) { }

    /**
     * Callback method to be invoked for the map single tapped callback details.
     *
     * @param mapFragment the map fragment
     * @param event the [MotionEvent] for the single tap
     */
    fun onMapSingleTapped(mapFragment: PTRMapFragment, event: MotionEvent) { }

    /**
     * Callback method to be invoked for the handle double tap and pinch to zoom change details.
     *
     * @param mapFragment the map fragment
     * @param zoomScale the zoom scale
     */
    fun onZoom(mapFragment: PTRMapFragment, zoomScale: Float) { }


    /**
     * Callback method to be invoked when the map tracking mode changes.
     */
    fun onMapTrackingModeChangedTo(mapFragment: PTRMapFragment, previousTrackingMode: MapTrackingMode, newTrackingMode: MapTrackingMode) { }

    /**
     * Callback method for events of the route header view.
     */
    fun onRouteHeaderViewEvent(mapFragment: PTRMapFragment, event: RouteHeaderView.Event, view: RouteHeaderView) { }

    /**
     * Callback method for events of the POI detail view.
     */
    fun onPoiDetailViewEvent(mapFragment: PTRMapFragment, event: PoiDetailViewEvent, poiContainer: PoiContainer?) { }
}

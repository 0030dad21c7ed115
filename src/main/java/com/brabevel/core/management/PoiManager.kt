/*
 * Declares the POI queries a manager offers, each scoped to a venue, facility or level, plus
 * listener registration through Advertiser. Scope, name and identifier lookups return nullable
 * results, while every searchPois overload returns a non-null PoiContainer.
 */
package com.brabevel.core.management

import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.poi.models.PoiContainer

interface PoiManager : Advertiser<PoiManager.Listener> {

    /**
     * Listener for changes on the POIs of a venue
     */
    interface Listener : PTRListener {

        fun onPoiManagerChangedPoisForVenue(venue: Venue)

    }

    /**
     * Each overload without a types list is paired with one that takes it, and the implementation
     * forwards the shorter form with an empty list.
     */
    fun getPois(venue: Venue): PoiContainer?
    fun getPois(venue: Venue, types: List<String>): PoiContainer?
    fun getPois(facility: Facility): PoiContainer?
    fun getPois(facility: Facility, types: List<String>): PoiContainer?
    fun getPois(level: Level): PoiContainer?
    fun getPois(level: Level, types: List<String>): PoiContainer?
    fun getPoisWithName(venue: Venue, name: String): PoiContainer?
    fun getPoisWithName(facility: Facility, name: String): PoiContainer?
    fun getPoisWithName(level: Level, name: String): PoiContainer?
    fun getPoiByIdentifier(venue: Venue, poiIdentifier: String): Poi?
    fun searchPois(venue: Venue, searchString: String, types: List<String>): PoiContainer
    fun searchPois(venue: Venue, searchString: String): PoiContainer
    fun searchPois(facility: Facility, searchString: String, types: List<String>): PoiContainer
    fun searchPois(facility: Facility, searchString: String): PoiContainer
    fun getAllPoiTypes(venue: Venue): List<String>
    /**
     * Returns a plain flag rather than a container, so it can be checked before the nullable
     * lookups above.
     */
    fun hasContentForVenue(venue: Venue): Boolean

}

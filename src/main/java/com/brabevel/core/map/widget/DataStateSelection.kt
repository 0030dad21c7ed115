/*
 * Records a selection made at venue, facility or level granularity, filling in the coarser parents
 * from the finer object through non-null-asserted parent links. Fields left null mean that part
 * was not chosen, which the matching and effective-level methods treat as "any" or "first".
 */
package com.brabevel.core.map.widget

import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue

class DataStateSelection {
    val venue: Venue
    val facility: Facility?
    val level: Level?

    constructor(venue: Venue) {
        this.venue = venue
        this.facility = null
        this.level = null
    }

    constructor(facility: Facility) {
        // Throws NullPointerException if the facility has no venue.
        this.venue = facility.venue!!
        this.facility = facility
        this.level = null
    }

    constructor(level: Level) {
        val facility = level.facility!!
        this.venue = facility.venue!!
        this.facility = level.facility
        this.level = level
    }

    fun checkMatches(venueTested: Venue): Boolean {
        return this.venue.hasSameInternalIdentifier(venueTested)
    }

    fun checkMatches(levelTested: Level): Boolean {
        // With no level selected, every level matches.
        if (level == null) {
            return true
        } else {
            // When the selected level has no facility, the safe call yields null, which is not
            // true, so no level matches.
            return level.facility?.hasSameInternalIdentifier(levelTested.facility) == true && level.index == levelTested.index
        }
    }

    override fun toString(): String {
        return "DataStateSelection(venue=$venue, facility=$facility, level=$level)"
    }

    fun getEffectiveLevel(): Level {
        if (level != null) {
            return level
        } else if (facility != null) {
            // first() throws NoSuchElementException when the list of levels or facilities is
            // empty.
            return facility.levels.first()
        } else {
            return venue.facilities.first().levels.first()
        }
    }
}

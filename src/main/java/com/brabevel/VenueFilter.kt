package com.brabevel

import com.brabevel.core.management.models.Venue

/**
 * The purpose of this component is to filter venues manually based on custom business logic.
 */
interface VenueFilter {

    /**
     * This method is to filter venue manually.
     * @param venue is model object to represent a physical location with location data.
     * @return true if venue is accepted or false means the venue is rejected.
     */
    fun accepts(venue: Venue): Boolean
}

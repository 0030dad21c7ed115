package com.brabevel

import com.brabevel.core.management.models.Venue

/**
 * The purpose of this component is; to filter venues to obtain a single venue.
 */
interface VenueMatcher {

    /**
     * This method is implemented to match a venue.
     *
     * @param venue is model object to represent a physical location with location data.
     * @return true if venue is matched or false means the venue is not matched.
     */
    fun accepts(venue: Venue): Boolean
}

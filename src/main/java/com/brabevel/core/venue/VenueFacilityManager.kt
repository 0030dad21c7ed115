package com.brabevel.core.venue

import com.brabevel.core.management.PTRListener
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.MappedBeacon
import com.brabevel.core.management.models.Venue

interface VenueFacilityManager : Advertiser<VenueFacilityManager.Listener> {

    /**
     * Returns null when no venue matches the identifier.
     */
    fun getVenue(venueInternalIdentifier: Int): Venue? // WARNING null

    fun getVenue(venueExternalIdentifier: String): Venue? // WARNING null

    val venues: Set<Venue> // WARNING @NonNull

    fun getFacility(facilityInternalIdentifier: Int): Facility? // WARNING null

    fun getFacility(facilityExternalIdentifier: String): Facility? // WARNING null

    /**
     * The beacons mapped on a level of a facility, or null when there are none.
     */
    fun getMappedBeacons(venueInternalIdentifier: Int, facilityInternalIdentifier: Int, levelIndex: Int): List<MappedBeacon>?

    interface Listener : PTRListener {
        // Fires on listeners registered through Advertiser when venue or facility data changes.
        fun onVenueFacilityManagerDataChanged()
    }
}

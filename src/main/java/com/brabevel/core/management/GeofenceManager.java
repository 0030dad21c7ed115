package com.brabevel.core.management;

import com.brabevel.core.dataaccess.models.geofence.Geofence;
import com.brabevel.core.dataaccess.models.geofence.GeofenceEvent;
import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.management.models.Venue;

import java.util.List;

/**
 * Tracks which venue, facility, geofences and trigger POIs the user is currently inside.
 */
public interface GeofenceManager extends Advertiser<GeofenceManager.Listener> {
    interface Listener extends PTRListener {
        /**
         * Enter and exit callbacks come separately for facilities and trigger POIs.
         */
        void onGeofenceManagerGeofenceTriggered(GeofenceEvent geofenceEvent);

        void onGeofenceManagerEnterFacility(Facility facility);

        void onGeofenceManagerExitFacility(Facility facility);

        void onGeofenceManagerEnterTriggerPoi(Poi poi);

        void onGeofenceManagerExitTriggerPoi(Poi poi);
    }

    /**
     * Venue the user is currently in, as tracked by this manager.
     */
    Venue getCurrentVenue();

    Facility getCurrentFacility();

    /**
     * Geofences currently containing the user.
     */
    List<Geofence> getInsideGeofences();

    List<Geofence> getAllGlobalGeofences();

    /**
     * The venue's POIs whose places trigger events when entered or left.
     */
    List<Poi> getTriggerPois(Venue venue);
}

package com.brabevel;

import android.location.Location;

import com.brabevel.core.dataaccess.models.geofence.Geofence;
import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.management.models.MappedBeacon;
import com.brabevel.core.positioning.model.CalculatedLocation;

/**
 * Takes made-up input for the location data, as the debug dialogs (beacon and geofence selection)
 * hand it: a beacon heard close by, a GPS fix, a geofence or trigger POI entered or left.
 */
public interface GeofenceEventListener {
    /** The beacon is heard as if the device stood next to it. */
    void a(MappedBeacon mappedBeacon);

    /** Starts taking location data, so the made-up input that follows is used. */
    void e();

    /** A GPS fix. */
    void a(Location location);

    /** The geofence is entered or left; the event carries the given timestamp. */
    void a(Geofence geofence, CalculatedLocation calculatedLocation, int timestamp, boolean isEnter);

    /** The trigger POI's place is entered or left; the event carries the given timestamp. */
    void a(Poi poi, int timestamp, boolean isEnter);
}

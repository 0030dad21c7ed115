package com.sellaren.ips;

import com.sellaren.ips.internal.obfuscated.GeoMath;

/**
 * Value type holding geographical location coordinates
 */

public class LocationCoordinates {

    /**
     * The fields are final and have no equals, so two instances compare by identity.
     */
    private final double latitude;

    private final double longitude;

    private final FloorId floorId;

    /**
     * Creates new instance from provided coordinates
     *
     * @param latitude  latitude coordinate of location
     * @param longitude longitude coordinate of location
     * @param floorId   identifier of floor where location is
     */
    public LocationCoordinates(
            double latitude,
            double longitude,
            FloorId floorId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.floorId = floorId;
    }

    /**
     * @return the id of the floor the user was located on
     */
    public FloorId getFloorId() {
        return floorId;
    }

    /**
     * @param other {@link LocationCoordinates} to measure distance against
     * @return horizontal distance to another {@link LocationCoordinates}
     */
    public double getHorizontalDistanceTo(LocationCoordinates other) {
        // Delegates to GeoMath, so any floor difference is left to that method; SimplePathSegment
        // adds height separately.
        return GeoMath.distanceBetween(this, other);
    }

    /**
     * @return the latitude coordinate
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude coordinate
     */
    public double getLongitude() {
        return longitude;
    }

}

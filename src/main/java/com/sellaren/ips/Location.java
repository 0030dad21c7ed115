package com.sellaren.ips;

import java.util.Date;

/**
 * Value object holding all location data
 */
public class Location {

    /**
     * The location is immutable apart from the shared Date reference, and the floor id and source
     * may be null.
     */
    private final Date time;
    private final double latitude;
    private final double longitude;
    private final FloorId floorId;
    private final double uncertaintyRadius;
    private final LocationSource source;

    /**
     * @param latitude          the latitude
     * @param longitude         the longitude
     * @param floorId           the id of the floor the user was located on
     * @param uncertaintyRadius the horizontal confidence or uncertainty of location result
     * @param source            indicator of origin of location estimate
     * @param time              the time at which the location was calculated
     */
    public Location(double latitude, double longitude, FloorId floorId, double uncertaintyRadius, LocationSource source, Date time) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.floorId = floorId;
        this.uncertaintyRadius = uncertaintyRadius;
        this.source = source;
    }

    @Override
    public String toString() {
        return "Location{" +
                "time=" + time +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", floorId=" + floorId +
                ", uncertaintyRadius=" + uncertaintyRadius +
                ", source=" + source +
                '}';
    }

    /**
     * @return the location coordinates
     */
    public LocationCoordinates getCoordinates() {
        // A new coordinates object is built on every call; equality is not defined for it.
        return new LocationCoordinates(latitude, longitude, floorId);
    }

    /**
     * @return the id of the floor the user was located on
     */
    public FloorId getFloorId() {
        return floorId;
    }

    /**
     * @param other {@link Location} to measure distance against
     * @return horizontal distance to another {@link Location} estimate
     */
    public double getHorizontalDistanceTo(Location other) {
        // The distance ignores floors and height, and throws if other is null.
        return getCoordinates().getHorizontalDistanceTo(other.getCoordinates());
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

    /**
     * @return indicator of origin of location estimate
     */
    public LocationSource getSource() {
        return source;
    }

    /**
     * @return the time at which the location was calculated
     */
    public Date getTime() {
        return time;
    }

    /**
     * @return the horizontal confidence or uncertainty of the location
     */
    public double getUncertaintyRadius() {
        return uncertaintyRadius;
    }

}
